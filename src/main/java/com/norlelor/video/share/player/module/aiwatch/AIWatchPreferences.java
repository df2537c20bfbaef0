package com.norlelor.video.share.player.module.aiwatch;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.norlelor.data.DataPreference;

/**
 * From API 23 strings go to DataPreference, below that to Settings.System. Reads use the same
 * version check, so a value is only found on the path it was written to.
 */
public class AIWatchPreferences {
    // From API 23 on, values are kept in app data; older versions use Settings.System
    public static void saveValue(Context context, String name, String key, String value) {
        if (Build.VERSION.SDK_INT >= 23) {
            putDataString(context, name, key, value);
        } else {
            putSystemString(context, key, value);
        }
    }

    public static String getValueOrEmpty(Context context, String name, String key) {
        String value;
        if (Build.VERSION.SDK_INT >= 23) {
            value = getDataStringOrEmpty(context, name, key);
        } else {
            value = getSystemString(context, key);
        }
        // Never returns null; a missing value comes back as an empty string.
        return value != null ? value : "";
    }

    public static void putSystemString(Context context, String key, String value) {
        Settings.System.putString(context.getContentResolver(), key, value);
    }

    public static String getSystemString(Context context, String key) {
        return Settings.System.getString(context.getContentResolver(), key);
    }

    public static void putDataString(Context context, String name, String key, String value) {
        new DataPreference(context, name).save(key, value);
    }

    public static String getDataString(Context context, String name, String key, String defaultValue) {
        return new DataPreference(context, name).get(key, defaultValue);
    }

    public static String getDataStringOrEmpty(Context context, String name, String key) {
        return getDataString(context, name, key, "");
    }
}
