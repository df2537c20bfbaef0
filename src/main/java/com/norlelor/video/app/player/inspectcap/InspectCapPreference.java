package com.norlelor.video.app.player.inspectcap;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Keeps inspection results and methods per key in two separate preference files. A key that was
 * never saved reads as 0.
 */
public class InspectCapPreference {

    public static void saveInspectResult(Context context, String key, int result) {
        LogUtils.d("InspectCapPreference","saveInspectResult type = ",key,"result = ",result);
        AppPreference preference = new AppPreference(context, "inspect_result_save");
        preference.save(key, result);
    }

    public static int getInspectResult(Context context, String key) {
        AppPreference preference = new AppPreference(context, "inspect_result_save");
        return preference.getInt(key, 0);
    }

    public static void saveInspectMethod(Context context, String key, int result) {
        AppPreference preference = new AppPreference(context, "inspect_result_method");
        preference.save(key, result);
    }

    public static int getInspectMethod(Context context, String key) {
        AppPreference preference = new AppPreference(context, "inspect_result_method");
        return preference.getInt(key, 0);
    }

    /**
     * Writes 0 instead of removing the key, which reads the same as never saved. The method file
     * is left untouched.
     */
    public static void clearInspectResult(Context context, String key) {
        AppPreference preference = new AppPreference(context, "inspect_result_save");
        preference.save(key, 0);
    }

    /**
     * Empties both files, so every result and method reads 0 afterwards.
     */
    public static void clearAllInspect(Context context) {
        AppPreference preference = new AppPreference(context, "inspect_result_save");
        preference.clear();
        preference = new AppPreference(context, "inspect_result_method");
        preference.clear();
    }
}
