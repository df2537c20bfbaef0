package com.norlelor.video.lib.share.utils;

import android.os.Build;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ReflectHelper {

    public static void logReflectionInfo(@SuppressWarnings("rawtypes") Class cls) {
        final String TAG = "ReflectHelper";
        LogUtils.i(TAG, "cls=" + cls);
        // The class loader is logged only on API 14 and later with a non-null class. Exceptions
        // from that call are logged, not thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (cls == null) {
                return;
            }

            try {
                LogUtils.i(TAG, "ClassLoader=" + cls.getClassLoader());
            } catch (Exception e) {
                LogUtils.i(TAG, "", e);
            }
        }
    }

}
