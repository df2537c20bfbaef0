package com.norlelor.video.lib.share.sdk.player.listener;

/**
 * Callback that receives one item of type T per call.
 */
public interface Callback2<T> {
    void notifyItem(T t);
}
