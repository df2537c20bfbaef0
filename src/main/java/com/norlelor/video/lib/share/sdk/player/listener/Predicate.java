package com.norlelor.video.lib.share.sdk.player.listener;

/**
 * One-argument test that returns true when the value matches.
 */
public interface Predicate<T> {
    boolean test(T t);
}
