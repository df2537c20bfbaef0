package com.norlelor.video.lib.share.sdk.player.listener;

/**
 * Maps a value of type T to a value of type R.
 */
public interface Transformer<T, R> {
    R transform(T t);
}
