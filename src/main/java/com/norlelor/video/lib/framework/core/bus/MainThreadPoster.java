package com.norlelor.video.lib.framework.core.bus;

/**
 * Posts one event to the corresponding thread.
 */
interface MainThreadPoster {
    /**
     * The event is queued or handed off, never delivered on the caller's thread.
     */
    void post(SubscriptionInfo subscription, Object event);
}
