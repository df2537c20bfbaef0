/*
 * Stores and reads back, as intent extras under the runtime's keys, which plugin package and
 * activity an intent meant for a proxy activity really targets.
 */
package com.norlelor.video.plugincenter.util;

import android.content.Intent;

import com.norlelor.video.plugincenter.sdk.internal.Constants;

/**
 * The plugin target carried by an intent that was pointed at a proxy activity.
 */
public class IntentUtil {

    /**
     * Marks the intent as a plugin start and records its real target (the "target_class" extra
     * set by the caller) under the runtime's keys.
     */
    public static void setProxyInfo(Intent intent, String targetPackage) {
        // The caller must put "target_class" before this call, or the target activity is stored as
        // null.
        intent.putExtra(Constants.KEY_IS_PLUGIN, true)
                .putExtra(Constants.KEY_TARGET_PACKAGE, targetPackage)
                .putExtra(Constants.KEY_TARGET_ACTIVITY, intent.getStringExtra("target_class"));
    }

    /**
     * Null when the intent never went through setProxyInfo.
     */
    public static String getTargetPackage(Intent intent) {
        return intent.getStringExtra(Constants.KEY_TARGET_PACKAGE);
    }

    public static String getTargetClass(Intent intent) {
        return intent.getStringExtra(Constants.KEY_TARGET_ACTIVITY);
    }
}
