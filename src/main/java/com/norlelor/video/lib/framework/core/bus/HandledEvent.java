package com.norlelor.video.lib.framework.core.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * One data change event
 */
final class HandledEvent {
    /**
     * Spent events for reuse by obtain. recycle caps the pool at 10000 entries and drops the rest.
     */
    private final static List<HandledEvent> pool = new ArrayList<>();

    Object event;
    SubscriptionInfo subscription;
    HandledEvent next;

    private HandledEvent(Object event, SubscriptionInfo subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static HandledEvent obtain(SubscriptionInfo subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                HandledEvent handledEvent = pool.remove(size - 1);
                handledEvent.event = event;
                handledEvent.subscription = subscription;
                // Clears next so a reused object never carries a stale link into a PostQueue
                // chain.
                handledEvent.next = null;
                return handledEvent;
            }
        }
        return new HandledEvent(event, subscription);
    }

    /**
     * Only call this once nothing reads the object any more: its fields are nulled before it is
     * pooled.
     */
    static void recycle(HandledEvent pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }

    @Override
    public String toString() {
        return "subscription: " + subscription + "event: " + event;
    }
}
