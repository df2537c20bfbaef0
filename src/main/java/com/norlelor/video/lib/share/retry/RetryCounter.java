/*
 * Counts retries with one counter shared by the whole process. The counter is atomic, so threads
 * may increment, read or reset it without locking. It starts at 0, and reset returns it to 0.
 */
package com.norlelor.video.lib.share.retry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the retries of the current request round (sent with the recommendation requests so the
 * server can tell a retry from a first ask); reset when a round succeeds.
 */
public final class RetryCounter {
    private static final RetryCounter INSTANCE = new RetryCounter();

    /**
     * Atomic, so two threads retrying at once count 2 instead of losing one.
     */
    private final AtomicInteger count = new AtomicInteger();

    private RetryCounter() {
    }

    public static RetryCounter getInstance() {
        return INSTANCE;
    }

    public int getRetryCount() {
        return count.get();
    }

    /** One more retry; the new count. */
    public int increment() {
        // After reset, two calls return 1 and then 2.
        return count.incrementAndGet();
    }

    public void reset() {
        count.set(0);
    }
}
