/*
 * Runs a Runnable either straight away or through View.post, and ignores a null runnable. When the
 * view is null or detached, the runnable runs synchronously on the caller's own thread, which need
 * not be the main thread.
 */
package com.norlelor.video.lib.share.helper;

import android.view.View;

/**
 * Runs work on a view's thread: at once when the view isn't attached to a window (its post would
 * wait for an attach that may not come), else posted to it.
 */
public final class ViewRunnableHelper {
    private ViewRunnableHelper() {
    }

    public static void post(View view, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (view == null || view.getWindowToken() == null) {
            runnable.run();
        } else {
            view.post(runnable);
        }
    }
}
