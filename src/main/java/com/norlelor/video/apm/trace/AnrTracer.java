/*
 * Base of the ANR tracers: subclasses supply onStart and onStop, and the final start and stop call
 * them under the instance lock, only when the state changes.
 */
package com.norlelor.video.apm.trace;

/**
 * A way of noticing that this process stopped responding. start and stop act once each way.
 */
public abstract class AnrTracer {
    protected String tag = "Apm/AnrTracer";
    /**
     * The process id, read once at construction.
     */
    protected final int pid = android.os.Process.myPid();
    private volatile boolean started;

    public final synchronized void start() {
        if (!started) {
            started = true;
            onStart();
        }
    }

    public final synchronized void stop() {
        if (started) {
            started = false;
            onStop();
        }
    }

    protected abstract void onStart();

    protected abstract void onStop();
}
