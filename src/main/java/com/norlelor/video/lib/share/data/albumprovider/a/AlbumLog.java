package com.norlelor.video.lib.share.data.albumprovider.a;

import android.os.Process;
import android.util.Log;

public class AlbumLog {
    private static final String TAG = "AlbumProvider";
    public static boolean enabled = true;

    /**
     * Any exception, including a null message, is swallowed so logging never throws.
     */
    public static void debug(Object message) {
        try {
            if (enabled) {
                Log.d(TAG, withThreadId(message.toString()));
            }
        } catch (Exception e) {
        }
    }

    public static void error(Object message) {
        try {
            if (enabled) {
                Log.e(TAG, withThreadId(message.toString()));
            }
        } catch (Exception e) {
        }
    }

    private static String withThreadId(String message) {
        // For example "[TID 1234] msg".
        return "[TID " + Process.myTid() + "] " + message;
    }
}
