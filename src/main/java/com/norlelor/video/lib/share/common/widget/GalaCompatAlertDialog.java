package com.norlelor.video.lib.share.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

/**
 * Alert dialog with the same weak listener wrapping as GalaCompatDialog, reusing its wrapper
 * classes.
 */
public class GalaCompatAlertDialog extends AlertDialog {
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    protected GalaCompatAlertDialog(Context context) {
        super(context);
    }

    protected GalaCompatAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected GalaCompatAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The framework gets only a weak wrapper; null passes through to clear the listener.
        super.setOnDismissListener(listener == null ? null : new GalaCompatDialog.DismissListenerWrapper(listener));
        // This strong reference keeps the listener alive for as long as the dialog. Without it the
        // wrapper could lose its referent and skip the callback.
        dismissListener = listener;
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener == null ? null : new GalaCompatDialog.CancelListenerWrapper(listener));
        cancelListener = listener;
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener == null ? null : new GalaCompatDialog.ShowListenerWrapper(listener));
        showListener = listener;
    }
}
