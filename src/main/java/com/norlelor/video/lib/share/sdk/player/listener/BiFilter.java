package com.norlelor.video.lib.share.sdk.player.listener;

/**
 * Two-argument test that returns true when the pair is accepted.
 */
public interface BiFilter<T, U> {
    boolean test(T t, U u);
}
