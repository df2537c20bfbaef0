package com.norlelor.video.player.feedback.crash;

import android.content.Context;

import com.norlelor.video.player.utils.PrefStore;

/**
 * 用于读取保存的崩溃日志
 */
public class CrashLogReader {
    private static boolean verbose = false;
    private static boolean enabled = true;

    /**
     * Each getter opens the "logrecord" preference store anew and reads one key from it. Nothing
     * here writes these keys.
     */
    public static String getCrashMeminfo(Context context) {
        PrefStore prefStore = new PrefStore(context, "logrecord");
        return prefStore.getString("crashMeminfo");
    }

    public static String getCrashType(Context context) {
        PrefStore prefStore = new PrefStore(context, "logrecord");
        return prefStore.getString("crashType");
    }

    public static String getException(Context context) {
        PrefStore prefStore = new PrefStore(context, "logrecord");
        return prefStore.getString("exception");
    }

    public static String getCrashDetail(Context context) {
        PrefStore prefStore = new PrefStore(context, "logrecord");
        return prefStore.getString("crashDetail");
    }
}
