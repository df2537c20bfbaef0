package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window;

import android.view.View;
import android.widget.PopupWindow;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;

/**
 * PopupWindow that keeps a small key/value store and tells a close by dismissWebWindow apart from
 * one reported through the platform dismiss listener.
 */
public class WebWindow extends PopupWindow {
    public static final int BIND_FINISH_EXIT_WINDOW = 0;
    public static final int BIND_FINISH_SUCCESS = 1;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnWebWindowDismissListener mOnWebWindowDismissListener;
    private HashMap<String, Object> mParams;
    /**
     * Same value as BIND_FINISH_EXIT_WINDOW, which is 0.
     */
    public static final int RESULT_CODE_EXIT_WINDOW = BIND_FINISH_EXIT_WINDOW;

    public interface OnWebWindowDismissListener {
        void onWebWindowDismiss();
    }

    public WebWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * The map is created on the first write. Saving under an existing key replaces the earlier
     * value.
     */
    public void savaData(String key, Object value) {
        if (this.mParams == null) {
            this.mParams = new HashMap<>();
        }
        this.mParams.put(key, value);
    }

    /**
     * Returns defaultValue when nothing was saved, the key is absent, or the value is not an
     * Integer. For example, a stored Long 5 yields defaultValue.
     */
    public int getIntData(String key, int defaultValue) {
        if (this.mParams != null) {
            Object value = this.mParams.get(key);
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Falls back the same way as getIntData. A stored String "true" yields defaultValue.
     */
    public boolean getBooleanData(String key, boolean defaultValue) {
        if (this.mParams != null) {
            Object value = this.mParams.get(key);
            if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue();
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * The listener is kept so dismissWebWindow can put it back after a close that must not report
     * through it.
     */
    @Override // android.widget.PopupWindow
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        super.setOnDismissListener(onDismissListener);
    }

    public void setOnWebWindowDismissListener(OnWebWindowDismissListener onWebWindowDismissListener) {
        this.mOnWebWindowDismissListener = onWebWindowDismissListener;
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        LogUtils.w("WebWindow", "Dismiss called. User of WebWindow should not call it when ", "mOnDismissListener is only used to listen back key");
        super.dismiss();
    }

    public void dismissWebWindow() {
        LogUtils.d("WebWindow", "dismissWebWindow, mOnDismissListener = ", this.mOnDismissListener, ", ", "mOnWebWindowDismissListener = ", this.mOnWebWindowDismissListener);
        // The platform listener is detached for this close only, so it does not fire. It is then
        // reattached, so a later dismiss() still reaches it.
        PopupWindow.OnDismissListener onDismissListener = this.mOnDismissListener;
        super.setOnDismissListener(null);
        super.dismiss();
        super.setOnDismissListener(onDismissListener);
        // Runs after the window has closed and the platform listener has been restored.
        if (this.mOnWebWindowDismissListener != null) {
            this.mOnWebWindowDismissListener.onWebWindowDismiss();
        }
    }
}
