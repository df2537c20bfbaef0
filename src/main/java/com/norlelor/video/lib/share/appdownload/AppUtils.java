/*
 * Answers questions about apps installed on the device through the package manager, and starts
 * screens for them. Lookups that find no package return false instead of throwing. Opening and
 * installing both start activities with NEW_TASK, so callers can pass a non-activity context.
 */
package com.norlelor.video.lib.share.appdownload;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/** What the app downloader asks of the installed apps: is one there (new enough), open it, install one. */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /** Whether the package is installed at that version code or newer. */
    public static boolean isInstalledWithVersion(Context context, String packageName, String versionName, int versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Equal codes count as installed: asking for code 5 with code 5 installed gives true,
            // and code 4 installed gives false.
            return info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package is installed at all (false for an empty name). */
    public static boolean isInstalled(Context context, String packageName) {
        // Null or empty input gives false without asking the package manager.
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        // This is null when the package has no launchable activity or is not installed; then
        // nothing is opened.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.w(TAG, "no launcher page in ", packageName);
            return;
        }
        // Starting an activity from a context that is not an activity needs NEW_TASK on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the page that installs the downloaded apk of the package. */
    public static void startEmptyActivity(Context context, String packageName, String savePath) {
        Intent intent = new Intent(context, EmptyActivity.class);
        // The package and the apk path travel to EmptyActivity as extras under these two keys.
        intent.putExtra("extra-args-intent-package", packageName);
        intent.putExtra("extra-args-intent-data", savePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
