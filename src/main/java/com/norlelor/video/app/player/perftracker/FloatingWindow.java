/*
 * Puts one view into a window of its own through the WindowManager and takes it out again. It
 * tracks whether the view is added, so repeated show or hide calls do nothing. The constructor
 * fixes the layout once: wrap-content size, translucent, anchored at the top left, and neither
 * focusable nor touchable, so keys and touches still reach the app underneath. An Activity context
 * gets a panel window bound to its window token at show time. Other contexts get an overlay type
 * chosen by API level.
 */
package com.norlelor.video.app.player.perftracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * A view shown above the app in its own window (a panel of the activity's window, or an overlay
 * window for an application context), not focusable nor touchable.
 */
public class FloatingWindow {
    private final Context context;
    private final View view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing;

    public FloatingWindow(Context context, View view) {
        this.context = context;
        this.view = view;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        if (context instanceof Activity) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * Only takes effect on the next show, because params are handed to the WindowManager in
     * addView alone.
     */
    public void setGravity(int gravity) {
        params.gravity = gravity;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (context instanceof Activity) {
            // Read at each show, because the decor view has a token only once it is attached. A
            // null token makes addView throw, and the catch below logs it and leaves showing
            // false.
            params.token = ((Activity) context).getWindow().getDecorView().getWindowToken();
        }
        try {
            windowManager.addView(view, params);
            // Set only after addView succeeds, so hide never removes a view that was never added.
            showing = true;
        } catch (RuntimeException e) {
            LogUtils.e("FloatingWindow", "show failed: ", e);
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }
}
