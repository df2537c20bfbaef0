/*
 * Generic single-method callback, where T is the event class handled.
 */
package com.norlelor.video.share.player.framework;

/**
 * Receives the events of one type that an EventRouter posts.
 */
public interface EventReceiver<T> {
    void onReceive(T event);
}
