package com.norlelor.video.lib.share.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Dialog that gives the framework weak wrappers around its listeners. Its own fields keep the
 * listeners strongly reachable while the dialog exists.
 */
public class GalaCompatDialog extends Dialog {
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnShowListener showListener;

    public GalaCompatDialog(@NonNull Context context) {
        super(context);
    }

    public GalaCompatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GalaCompatDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Whatever holds the wrapper does not keep the listener reachable by itself; null clears
        // the listener.
        super.setOnDismissListener(listener == null ? null : new DismissListenerWrapper(listener));
        // This field is what keeps the wrapped listener reachable, so it must be set alongside the
        // wrapper.
        dismissListener = listener;
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener == null ? null : new CancelListenerWrapper(listener));
        cancelListener = listener;
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener == null ? null : new ShowListenerWrapper(listener));
        showListener = listener;
    }

    /**
     * The wrapper is itself the weak reference, and it forwards only while the referent is alive.
     */
    public static class DismissListenerWrapper extends WeakReference<DialogInterface.OnDismissListener>
            implements DialogInterface.OnDismissListener {

        public DismissListenerWrapper(DialogInterface.OnDismissListener referent) {
            super(referent);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogInterface.OnDismissListener listener = get();

            // Once the referent has been collected, the callback is silently dropped.
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    public static class CancelListenerWrapper extends WeakReference<DialogInterface.OnCancelListener>
            implements DialogInterface.OnCancelListener {

        public CancelListenerWrapper(DialogInterface.OnCancelListener referent) {
            super(referent);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogInterface.OnCancelListener listener = get();

            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    public static class ShowListenerWrapper extends WeakReference<DialogInterface.OnShowListener>
            implements DialogInterface.OnShowListener {

        public ShowListenerWrapper(DialogInterface.OnShowListener referent) {
            super(referent);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            DialogInterface.OnShowListener listener = get();

            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }
}
