/*
 * Base of the message dialogs drawn over other apps. The constructor wires show, cancel and
 * dismiss callbacks that forward to the status listener with the current params. Showing starts
 * the auto-close timer on the decor view, and dismissing removes it. Callers set data, listeners
 * and the delay before showing; subclasses supply the confirm and cancel click wiring. Key-down
 * events reach the key listener before normal dispatch.
 */
package com.norlelor.video.pushservice.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.norlelor.video.pushservice.MsgDialogParams;

/**
 * A message dialog shown over other apps. It reports being shown, cancelled and dismissed, its
 * clicks and keys, each with its params, and closes itself after the delay cancel time.
 */
public abstract class HostBaseMsgDialog extends Dialog {

    public interface MsgDialogStatusListener {
        void onShow(Dialog dialog, MsgDialogParams params);

        void onCancel(Dialog dialog, MsgDialogParams params);

        void onDismiss(Dialog dialog, MsgDialogParams params);
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, MsgDialogParams params);
    }

    public interface OnKeyListener {
        void onKey(Dialog dialog, KeyEvent event, MsgDialogParams params);
    }

    protected final Context context;
    protected MsgDialogParams data;
    /**
     * The params' style: 1 horizontal picture, 2 vertical picture and text, 3 picture only, text
     * otherwise.
     */
    protected int dialogType;
    /**
     * Read only when the dialog is shown, so setting it afterwards does not affect the current
     * showing.
     */
    private long mDelayCancelTime;
    private MsgDialogStatusListener mStatusListener;
    private OnKeyListener mKeyListener;

    /**
     * Runs on the decor view's thread after the delay. The isShowing check skips a dialog that is
     * already closed. Because it calls cancel rather than dismiss, the status listener hears
     * onCancel and then onDismiss.
     */
    private final Runnable mDelayCancel = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                cancel();
            }
        }
    };

    public HostBaseMsgDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Zero or a negative delay posts nothing, so the dialog stays until closed by
                // other means.
                if (mDelayCancelTime > 0) {
                    getWindow().getDecorView().postDelayed(mDelayCancel, mDelayCancelTime);
                }
                if (mStatusListener != null) {
                    // Listeners get whatever setData last stored, which is null if it was never
                    // called.
                    mStatusListener.onShow(HostBaseMsgDialog.this, data);
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mStatusListener != null) {
                    mStatusListener.onCancel(HostBaseMsgDialog.this, data);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the pending close here keeps an earlier timer from cancelling a later
                // showing of the same dialog.
                getWindow().getDecorView().removeCallbacks(mDelayCancel);
                if (mStatusListener != null) {
                    mStatusListener.onDismiss(HostBaseMsgDialog.this, data);
                }
            }
        });
    }

    public abstract void setOnConfirmClickListener(OnClickListener listener);

    public abstract void setOnCancelClickListener(OnClickListener listener);

    public void setOnKeyListener(OnKeyListener listener) {
        mKeyListener = listener;
    }

    public void setMsgDialogStatusListener(MsgDialogStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * @param delayCancelTime milliseconds shown before closing by itself; 0 stays
     */
    public void setDelayCancelTime(long delayCancelTime) {
        mDelayCancelTime = delayCancelTime;
    }

    /**
     * params must not be null, because style is read at once. dialogType keeps the value from this
     * call.
     */
    public void setData(MsgDialogParams params) {
        data = params;
        dialogType = params.style;
    }

    /**
     * Prepares the window to show over other apps; subclasses show it once their content is ready.
     */
    public void showDialog() {
        // Selects the window type for overlays: TYPE_APPLICATION_OVERLAY on Android O and later,
        // TYPE_SYSTEM_ALERT before. The type must be set before the window is shown, and drawing
        // over other apps needs the overlay permission.
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is reported, so one press reaches the listener once, not twice. The
        // listener cannot consume the event, which still goes through normal dispatch.
        if (mKeyListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            mKeyListener.onKey(this, event, data);
        }
        return super.dispatchKeyEvent(event);
    }
}
