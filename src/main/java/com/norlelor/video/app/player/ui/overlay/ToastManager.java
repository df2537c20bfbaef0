package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;

/**
 * Process-wide singleton that gates player toasts behind one shared flag.
 */
public class ToastManager {
    /**
     * While this is false, both show methods drop the toast. The cancel methods are unaffected.
     */
    private static boolean canShow = true;
    public static volatile ToastManager instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    public void setCanShow(boolean able) {
        LogUtils.d("Player/ui/IToast", "setCanShow canShow=", Boolean.valueOf(able));
        canShow = able;
    }

    public synchronized void showEnqueuedToast2(Context context, CharSequence log, int duration) {
        LogUtils.d("Player/ui/IToast", "showEnqueuedToast canShow=", Boolean.valueOf(canShow), " massage=", log);
        if (canShow) {
            QToast.get(context).showEnqueuedToast(context, log, duration);
        }
    }

    public synchronized void showUnqueuedToast2(Context con, CharSequence log, int duration) {
        LogUtils.d("Player/ui/IToast", "showUnqueuedToast canShow=", Boolean.valueOf(canShow), " massage=", log);
        if (canShow) {
            QToast.get(con).showUnqueuedToast(con, log, duration);
        }
    }

    /**
     * Uses the application context, so pending toasts can be cancelled without an activity.
     */
    public void cancelAll() {
        QToast.get(AppRuntimeEnv.get().getApplicationContext()).cancelAll();
    }

    public void cancelAll2() {
        QToast.get(AppRuntimeEnv.get().getApplicationContext()).cancelAll();
    }
}
