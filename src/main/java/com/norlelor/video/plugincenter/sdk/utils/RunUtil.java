/*
 * Runs a task on the main thread through one handler bound to the main looper, either at once,
 * posted without waiting, or posted while the calling thread waits on a latch until it finishes.
 */
package com.norlelor.video.plugincenter.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.util.concurrent.CountDownLatch;

/**
 * Runs work on the main thread.
 */
public class RunUtil {
    private static final String TAG = "RunUtil";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once on the main thread; from another thread it is posted, and with wait the caller
     * blocks until it has run.
     */
    public static void runOnUiThread(final Runnable runnable, boolean wait) {
        // On the main thread the task runs inline, so waiting can never block the thread that must
        // run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        if (!wait) {
            sHandler.post(runnable);
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The countdown sits in finally so that a task that throws still releases the
                // waiting caller, while the exception is raised on the main thread.
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            PluginDebugLog.warn(TAG, "runOnUiThread interrupted");
            Thread.currentThread().interrupt();
        }
    }
}
