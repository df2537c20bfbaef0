package com.norlelor.video.app.epg.home.eldermode.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.ads.exit.ExitAppDialog;
import com.norlelor.video.app.epg.ads.exit.ExitPingbackModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

/**
 * Exit dialog with the cancel button relabelled and a cancel listener that this class keeps and
 * calls itself.
 */
public class ElderModeExitAppDialog extends ExitAppDialog {

    private ExitAppListener exitListener;

    private OnCancelListener cancelListener2;

    public ElderModeExitAppDialog(Context context) {
        super(context);
        // Both pingback fields are set at construction, before the show pingback goes out.
        ExitPingbackModel.setRpage("exitAged");
        ExitPingbackModel.setQtcurl("exitAged");
    }

    @Override
    protected void findViews() {
        super.findViews();
        cancelButton.setText(R.string.elder_mode_back_to_normal);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        setGiftVisible(false);
        exitButton.requestFocus();
        // With the key listener cleared, the exit button acts only through confirmListener on
        // click.
        exitButton.setOnKeyListener(null);
        exitButton.setOnClickListener(confirmListener);
        // Enter or center released on the cancel button dismisses the dialog and reports
        // onExitKey.
        cancelButton.setOnKeyListener(keyListener);
    }

    @Override
    protected void sendExitShowPingback() {
        presenter.onDialogCreate(null);
    }

    /**
     * Left empty, so this dialog sends no back pingback.
     */
    @Override
    protected void sendBackPingback() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The dismiss listener is called after the base dismissal has run.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // The listener sits in cancelListener2, not in the base class, so it is called only from
        // here.
        if (cancelListener2 != null) {
            cancelListener2.onCancel(this);
        }
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LogUtils.i("ElderModeExitAppDialog", "exit app for click");
            if (exitListener != null) {
                exitListener.onExitClick();
            } else {
                LogUtils.i("ElderModeExitAppDialog", "exit btn click listener is null");
            }
            // Runs whether or not an exit listener is set.
            dismiss();

        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Every key on the cancel button goes to the presenter first, including the one that
            // then dismisses.
            presenter.dispatchKeyEvent((ViewGroup) decorView, v, event);
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                    && event.getAction() == KeyEvent.ACTION_UP) {
                // Dismisses before calling onExitKey; only key-up of enter or center is consumed,
                // and key-down returns false.
                dismiss();
                if (exitListener != null) {
                    exitListener.onExitKey();
                }
                return true;
            }

            return false;
        }
    };

    public void setExitListener(ExitAppListener listener) {
        exitListener = listener;
    }

    public interface ExitAppListener {
        void onExitKey();

        void onExitClick();
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener2 = listener;
    }

}
