/*
 * Selects the thread a task runs on; both UI values count as the UI thread.
 */
package com.norlelor.video.job;

/**
 * Where a task runs: posted to the UI thread, on the UI thread at once when already there, on a
 * background pool, or on the single background thread that runs such tasks one after another.
 */
public enum RunningThread {
    UI_THREAD,
    UI_THREAD_SYNC,
    BACKGROUND_THREAD,
    SINGLE_BACKGROUND_THREAD;

    /**
     * True for the posted and the immediate UI variants alike.
     */
    public boolean isRunningInUIThread() {
        return this == UI_THREAD || this == UI_THREAD_SYNC;
    }
}
