package com.norlelor.video.lib.share.sdk.player.listener;

/**
 * Separate callbacks for events of type E and results of type T.
 */
public interface Dispatcher<T, E> {
	void onEvent(E event);

	void onResult(T result);
}
