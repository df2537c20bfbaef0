package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity;

import android.content.Context;

class SupportChecker {

    /**
     * Always returns true for any context, including null.
     */
    public static boolean isSupported(Context context) {
        return true;
    }
}
