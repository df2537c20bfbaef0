/*
 * Writes one debug line per request step, as "step: message" under TVApi.
 */
package com.norlelor.video.api.log;

import android.util.Log;

/**
 * Log of the TV API requests.
 */
public class ApiLogger {
    private static final String TAG = "TVApi";

    public static void log(String step, String message) {
        Log.d(TAG, step + ": " + message);
    }
}
