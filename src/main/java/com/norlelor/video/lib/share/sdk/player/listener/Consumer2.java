package com.norlelor.video.lib.share.sdk.player.listener;

/**
 * One-argument action with no result, used by WeakListenerSet.forEach.
 */
public interface Consumer2<T> {
    void accept(T t);
}
