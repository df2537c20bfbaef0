/*
 * Tells whether starting the app with the device is switched on, reading the stored setting
 * through ChildrenShareData.
 */
package com.norlelor.video.lib.share.autostart;

import android.content.Context;

import com.norlelor.video.lib.share.ifimpl.share.ChildrenShareData;

/**
 * Whether the user switched starting the app with the device on (the "boot" preference, off
 * until set).
 */
public final class AutoStartHelper {
    private AutoStartHelper() {
    }

    public static boolean isAutoStartEnabled(Context context) {
        // A null context reads as off without reaching the stored preference.
        return context != null && ChildrenShareData.isAutoStartEnabled(context);
    }
}
