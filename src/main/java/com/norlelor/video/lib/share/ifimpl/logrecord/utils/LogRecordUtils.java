/*
 * Small static helpers for the log record: per-object log tags, a check for the monkey test tool,
 * and the device IP from the runtime environment.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/** Small helpers of the log record: log tags, the monkey test, the public address. */
public class LogRecordUtils {

    /** A log tag naming the object too, e.g. "SearchResultFragment@1a2b3c". */
    public static String buildLogTag(Object object, String name) {
        // identityHashCode ignores an overridden hashCode, so two instances with the same name
        // still get different tags.
        return name + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    /** Whether the user is the monkey test tool. */
    public static boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }

    /** The device's address as the servers see it. */
    public static String getPublicIp(Context context) {
        // Read from AppRuntimeEnv's device IP.
        return AppRuntimeEnv.get().getDeviceIp();
    }
}
