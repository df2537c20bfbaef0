package com.norlelor.video.lib.framework.core.cache2.utils;

import android.util.Log;

public class CacheLog {

    /**
     * Off by default; when true, logs go out tagged "Cache2-" plus the module.
     */
    public static boolean enabled = false;

    public static void debug(String module, String msg) {
        if (enabled) Log.d("Cache2-" + module, msg);
    }

    public static void logError(String module, String msg) {
        if (enabled) Log.e("Cache2-" + module, msg);
    }

}
