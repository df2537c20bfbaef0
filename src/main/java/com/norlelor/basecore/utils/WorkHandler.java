/*
 * Owns one HandlerThread and a Handler bound to its looper; work sent through getWorkHandler runs
 * there one message at a time until quit.
 */
package com.norlelor.basecore.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler on a thread of its own (started at construction), for work kept off the main
 * thread in order.
 */
public class WorkHandler {
    private final HandlerThread mThread;
    private final Handler mHandler;

    /** callback may be null (then only posted runnables run). */
    public WorkHandler(String threadName, Handler.Callback callback) {
        mThread = new HandlerThread(threadName != null ? threadName : "WorkHandler");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // yet alive.
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), callback);
    }

    public Handler getWorkHandler() {
        return mHandler;
    }

    public Looper getLooper() {
        return mThread.getLooper();
    }

    /** Stops the thread once the queued work is done. */
    public void quit() {
        // Messages that are already due still run; delayed ones due later are dropped.
        mThread.quitSafely();
    }
}
