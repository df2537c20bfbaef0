package com.norlelor.video.module.internal;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * An event object with an optional action name.
 *
 * @param <T> event type
 */
@Keep
public class EventSpec<T> implements Serializable {

	/**
	 * Both fields are set only through the factories. Serializing a spec also serializes the event
	 * object.
	 */
	private final String mAction;
	private final T mEvent;

	private EventSpec(String action, T event) {
		mAction = action;
		mEvent = event;
	}

	public static <V> EventSpec<V> of(String action, V event) {
		return new EventSpec<>(action, event);
	}

	/**
	 * Without an action, getAction returns null.
	 */
	public static <V> EventSpec<V> of(V event) {
		return new EventSpec<>(null, event);
	}

	/**
	 * Returns the action name
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * Returns the event object
	 */
	public T getEvent() {
		return mEvent;
	}
}
