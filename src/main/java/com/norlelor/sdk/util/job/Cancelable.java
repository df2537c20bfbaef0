package com.norlelor.sdk.util.job;

/**
 * An interface used to cancel a Job.
 *
 */
public interface Cancelable {
    /**
     * Checks to see if the computation is cancelled.
     *
     * @return boolean cancelled status of the producer, true if it was cancelled;
     *         false otherwise
     */
    boolean isCancelled();

    /** Cancels the computation. */
    void cancel();
}
