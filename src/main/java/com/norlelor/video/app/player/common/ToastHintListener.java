package com.norlelor.video.app.player.common;

import android.content.Context;
import android.widget.Toast;

import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.gitvfoxconn.video.R;

/**
 * 卡顿等提示处理
 */
public class ToastHintListener implements OnShowHintListener {

    private Context context;
    private boolean bufferLagToastEnabled = true;
    private boolean absBufferLagToastEnabled = true;

    /**
     * The context is kept for the listener's lifetime and used for string resources and toasts.
     */
    public ToastHintListener(Context context) {
        this.context = context;
    }

    public void setBufferLagToastEnabled(boolean enabled) {
        bufferLagToastEnabled = enabled;
    }

    public void setAbsBufferLagToastEnabled(boolean enabled) {
        absBufferLagToastEnabled = enabled;
    }

    @Override
    public void onShowHint(HintType type) {
        switch (type) {
            case BUFFER_LAG:
                if (bufferLagToastEnabled) {
                    String text = context.getResources().getString(R.string.player_toast_lag);
                    ToastManager.getInstance().showUnqueuedToast2(context, text, Toast.LENGTH_SHORT);
                }
                break;
            case ABS_BUFFER_LAG:
                if (absBufferLagToastEnabled) {
                    String text = context.getResources().getString(R.string.player_abs_toast_lag);
                    ToastManager.getInstance().showUnqueuedToast2(context, text, Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }
}
