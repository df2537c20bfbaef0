package com.norlelor.video.lib.share.data.albumprovider.a;

import android.os.Process;
import android.util.Log;

public class AlbumLog {
    private static final String TAG = "AlbumProvider";
    public static boolean enabled = true;

    /**
     * Any exception, including a null obj, is swallowed so logging never throws.
     */
    public static void debug(Object obj) {
        try {
            if (enabled) {
                Log.d(TAG, withThreadId(obj.toString()));
            }
        } catch (Exception e) {
        }
    }

    public static void error(Object obj) {
        try {
            if (enabled) {
                Log.e(TAG, withThreadId(obj.toString()));
            }
        } catch (Exception e) {
        }
    }

    private static String withThreadId(String obj) {
        // For example "[TID 1234] msg".
        return "[TID " + Process.myTid() + "] " + obj;
    }
}
