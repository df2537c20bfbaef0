/*
 * The owner creates a loader for one context, sets the cancel listener, and calls show and later
 * dismiss. Both calls post to the main looper, so a dismiss posted after a show from the same
 * thread runs after the dialog is built. A dismiss that runs before any show does nothing.
 */
package com.norlelor.video.app.player.feature;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * The loading dialog PluginLoadListener shows while the player is being initialized. Back cancels
 * it; the context it was made for tells whether it can be reused. The listener is made on any
 * thread (start-up jobs, the initializer's worker), so the dialog itself is built, shown and
 * dismissed on the main thread.
 */
class PluginLoader {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    /**
     * This is read when show's runnable runs on the main thread, so set it before calling show.
     */
    private DialogInterface.OnCancelListener cancelListener;

    PluginLoader(Context context) {
        this.context = context;
    }

    boolean isSameContext(Context context) {
        // This is a reference comparison: only the very same Context object counts.
        return this.context == context;
    }

    void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    void show() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built inside the posted runnable, so it is only ever created on
                // the main thread.
                dialog = new ProgressDialog(context);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(cancelListener);
                dialog.show();
            }
        });
    }

    void dismiss() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This guards against a dismiss that runs before any show has built a dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
