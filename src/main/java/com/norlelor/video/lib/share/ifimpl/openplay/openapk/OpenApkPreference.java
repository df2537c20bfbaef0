package com.norlelor.video.lib.share.ifimpl.openplay.openapk;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Holds no state. Each call opens a new AppPreference on the "openapk_pref" store.
 */
public class OpenApkPreference {

    private static final String key_apk_mode = "apk_mode";
    private static final String key_first_start_app = "first_start_app";
    private static final String key_force_apk_mode = "force_apk_mode";

    private static final String name_openapk_pref = "openapk_pref";

    public static boolean isFirstStartApp(Context ctx) {
        // Reads true until setNotFirstStartApp has written false, so a fresh install counts as a
        // first start.
        boolean isFirst = new AppPreference(ctx, name_openapk_pref).getBoolean(key_first_start_app, true);

        LogUtils.i("OpenApkPreference", "OpenApkDebug isFirstStartApp = ", Boolean.valueOf(isFirst));
        return isFirst;
    }

    public static void setNotFirstStartApp(Context ctx) {
        new AppPreference(ctx, name_openapk_pref).save(key_first_start_app, false);

        LogUtils.i("OpenApkPreference", "OpenApkDebug setNotFirstStartApp");
    }

    public static void setApkMode(Context ctx, int mode) {
        new AppPreference(ctx, name_openapk_pref).save(key_apk_mode, mode);

        LogUtils.i("OpenApkPreference", "OpenApkDebug setApkMode = ", Integer.valueOf(mode));
    }

    public static String getForceApkMode(Context ctx) {
        // When the key was never saved this returns the four-letter text "null", not a null
        // reference, so callers must compare against that text.
        return new AppPreference(ctx, name_openapk_pref).get(key_force_apk_mode, "null");
    }

    public static void setForceApkMode(Context ctx, String mode) {
        new AppPreference(ctx, name_openapk_pref).save(key_force_apk_mode, mode);

        LogUtils.i("OpenApkPreference", "OpenApkDebug setForceApkMode = ", mode);
    }
}
