/*
 * finish and cancel race on one AtomicBoolean. Whichever flips it first gets true and the other
 * gets false, so the two never both succeed. cancel interrupts the stored Future when setFuture
 * has already run, then runs onCancel on the calling thread.
 */
package com.norlelor.imageprovider.internal;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The pending result of a download. The listener hears of it once: the result, or a
 * CancellationException when it was cancelled first.
 */
public class ResultFuture<T> {
    private final AtomicBoolean done = new AtomicBoolean();
    /**
     * volatile, so a cancel on another thread sees a future that was set after construction.
     */
    private volatile Future<?> future;
    private final Runnable onCancel;

    ResultFuture(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    void setFuture(Future<?> future) {
        this.future = future;
    }

    /**
     * Marks the download finished; false when it was cancelled (and its listener told) before.
     */
    boolean finish() {
        return done.compareAndSet(false, true);
    }

    boolean isCanceled() {
        return done.get();
    }

    /**
     * Stops the download; false when it had already finished.
     */
    public boolean cancel() {
        if (!done.compareAndSet(false, true)) {
            return false;
        }
        if (future != null) {
            future.cancel(true);
        }
        onCancel.run();
        return true;
    }
}
