package com.norlelor.video.job;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.util.Log;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class JobLogger {
    private static JobLogger instance;
    private static final String tagPrefix = "JM-";
    /**
     * Android log tags are limited to 23 characters. With the 3-character prefix, 20 are left for
     * the name.
     */
    private static final int maxTagLength = 23 - tagPrefix.length();
    public static String buildTag(@NonNull String tag) {
        int length = tag.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append(tagPrefix);
        // A 25-character tag keeps its first 20 characters; "JobRecorder" becomes
        // "JM-JobRecorder".
        if (length >= maxTagLength) {
            sb.append(tag.substring(0, maxTagLength));
        } else {
            sb.append(tag);
        }

        return sb.toString();
    }

    /**
     * Created lazily at DEBUG level and shared by the whole process.
     */
    public static synchronized JobLogger getInstance() {
        if (instance == null) {
            instance = new AndroidJobLogger(Log.DEBUG);
        }

        return instance;
    }

    /**
     * The base class ignores the level.
     */
    public JobLogger(int level) {
    }

    public abstract void debug(String tag, String message, Throwable... tr);

    public abstract void info(String tag, String message, Throwable... tr);

    public abstract void error(String tag, String message, Throwable... tr);

    public static class AndroidJobLogger extends JobLogger {
        private int level;

        public AndroidJobLogger(int androidLevel) {
            super(androidLevel);
            this.level = androidLevel;
        }

        @Override
        public void debug(String tag, String message, Throwable... tr) {
            // A message is dropped when the configured level is above its own. DEBUG passes all
            // three kinds.
            if (this.level > Log.DEBUG)
                return;
            // Only the first throwable is logged.
            if (tr != null && tr.length >= 1) {
                Log.d(tag, message, tr[0]);
            } else {
                Log.d(tag, message);
            }
        }

        @Override
        public void info(String tag, String message, Throwable... tr) {
            if (this.level > Log.INFO)
                return;

            if (tr != null && tr.length >= 1) {
                Log.i(tag, message, tr[0]);
            } else {
                Log.i(tag, message);
            }
        }

        @Override
        public void error(String tag, String message, Throwable... tr) {
            if (this.level > Log.ERROR)
                return;
            if (tr != null && tr.length >= 1) {
                Log.e(tag, message, tr[0]);
            } else {
                Log.e(tag, message);
            }
        }
    }
}
