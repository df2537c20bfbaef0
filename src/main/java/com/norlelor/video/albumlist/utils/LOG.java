/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.norlelor.video.albumlist.utils;

import android.util.Log;

/**
 * Debug log of the list widgets.
 */
public class LOG {
    private static final String TAG = "BlocksView";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
