package com.norlelor.video.share.player.framework;

/**
 * Marks an event that is delivered at once and never held back by the event cache.
 */
public interface UnCacheEvent {
}
