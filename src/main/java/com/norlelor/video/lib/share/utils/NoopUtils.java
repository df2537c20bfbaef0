package com.norlelor.video.lib.share.utils;

import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
public class NoopUtils {
    // Does nothing, so calls to it cost nothing.
    public static void trace(String message) {
    }

    public static void clear() {
    }
}
