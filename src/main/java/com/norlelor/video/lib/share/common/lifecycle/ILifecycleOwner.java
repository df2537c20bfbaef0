package com.norlelor.video.lib.share.common.lifecycle;

/**
 * Exposes the host that lifecycle observers register with.
 */
public interface ILifecycleOwner {
    LifecycleHost getLifecycle();
}
