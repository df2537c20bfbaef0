/*
 * Persists the log record's switches and the details of the last crash or ANR in one private
 * SharedPreferences file, one key per value, so each save replaces what the previous crash left.
 * Writes use apply, so a value can be read at once while the disk write happens in the background.
 * The switch methods reach the file through the application context from AppRuntimeEnv; the crash
 * methods use the context they are given.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;

/**
 * What the log record keeps between runs: whether it records, and the last crash or ANR (its type,
 * exception, reason, memory, mode, event id, page, report file) with the crash counts of the day
 * and of all time.
 */
public class LogRecordStore {
    private static final String TAG = "LogRecordStore";
    /**
     * Name of the preference file that every method reads and writes.
     */
    private static final String PREF = "log_record";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // Any earlier value of the key is replaced, so only the latest crash's details survive.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setEnabled(boolean enabled) {
        prefs(AppRuntimeEnv.get().getApplicationContext()).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isEnabled() {
        // A device that never wrote the switch reads as off.
        return prefs(AppRuntimeEnv.get().getApplicationContext()).getBoolean("enabled", false);
    }

    /** Whether the log core writes the log to its file directly. */
    public static void setDirectWriteLog(boolean direct) {
        prefs(AppRuntimeEnv.get().getApplicationContext()).edit().putBoolean("direct_write_log", direct).apply();
    }

    public static void saveCrashType(Context context, String crashType) {
        save(context, "crash_type", crashType);
    }

    public static void saveExceptionName(Context context, String name) {
        save(context, "exception_name", name);
    }

    public static void saveMemoryPrint(Context context, String memory) {
        save(context, "memory_print", memory);
    }

    public static void saveMemoryInfo(Context context, String memory) {
        save(context, "memory_info", memory);
    }

    public static void saveErrorReason(Context context, String reason) {
        save(context, "error_reason", reason);
    }

    public static void saveExtraInfo(Context context, String info) {
        save(context, "extra_info", info);
    }

    public static void saveModeTag(Context context, String modeTag) {
        save(context, "mode_tag", modeTag);
    }

    public static void saveEventId(Context context, String eventId) {
        save(context, "event_id", eventId);
    }

    /** The page (activity or scene) the crash or ANR happened on. */
    public static void saveActivity(Context context, String activity) {
        save(context, "activity", activity);
    }

    public static void saveReportFilePath(Context context, String path) {
        save(context, "report_file_path", path);
    }

    /** The crash count of the day saved with savePreDate; each save also counts to the total. */
    public static void saveCrashCount(Context context, int count) {
        SharedPreferences prefs = prefs(context);
        // The total grows by one per call, whatever count is passed: with all_crash_count 4,
        // saveCrashCount(ctx, 2) stores crash_count 2 and all_crash_count 5. Both values are put
        // in one edit, so they are applied together.
        prefs.edit().putInt("crash_count", count).putInt("all_crash_count", prefs.getInt("all_crash_count", 0) + 1).apply();
    }

    public static int getCrashCount(Context context, int defaultValue) {
        // defaultValue is returned only when no count was ever saved.
        return prefs(context).getInt("crash_count", defaultValue);
    }

    /** How many crashes were counted on this device. */
    public static int getAllCrashCount(Context context, int defaultValue) {
        return prefs(context).getInt("all_crash_count", defaultValue);
    }

    /** The day of the last counted crash. */
    public static void savePreDate(Context context, String date) {
        save(context, "pre_date", date);
    }

    public static String getPreDate(Context context, String defaultValue) {
        return prefs(context).getString("pre_date", defaultValue);
    }

    /** Deletes a crash log file once it was reported. */
    public static void deleteLogFile(Context context, String path) {
        if (path != null && path.length() > 0) {
            File file = new File(path);
            // A missing file is left alone without a message; only a file that exists but won't
            // delete is logged. A null or empty path does nothing.
            if (file.exists() && !file.delete()) {
                LogUtils.w(TAG, "could not delete ", path);
            }
        }
    }
}
