package com.norlelor.video.lib.share.common.lifecycle;

/**
 * Single entry point for registering lifecycle observers.
 */
public interface LifecycleHost {
    void addObserver(com.norlelor.video.lib.share.livedata.LifecycleObserver observer);
}
