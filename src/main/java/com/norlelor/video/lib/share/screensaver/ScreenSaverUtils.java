/*
 * Answers two questions for the screen saver. The first is whether this app's process has left the
 * foreground, found by looking up its own pid among the running processes the ActivityManager
 * reports. The second closes the saver by starting the home activity of this package through an
 * action name that HomeActivityUtils builds. Both methods tolerate missing services or a failed
 * start: they fall back to a fixed answer or log the failure without throwing.
 */
package com.norlelor.video.lib.share.screensaver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;

import java.util.List;

/**
 * The screen saver's questions about the app: whether it went to the background, and leaving the
 * saver on a home-version (launcher) build by bringing the home to the front.
 */
final class ScreenSaverUtils {
    private static final String TAG = "ScreenSaverUtils";
    private static final String HOME_ACTIVITY = "com.norlelor.video.HomeActivity";

    private ScreenSaverUtils() {
    }

    /** Whether no screen of the app is in the foreground (its process isn't foreground). */
    static boolean isApplicationBroughtToBackground() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no context or service, the app is treated as still in the foreground.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as background.
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Any importance other than foreground, e.g. visible or service, counts as
                // background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // A process that is not in the list is treated as background.
        return true;
    }

    /** Leaves the saver by bringing the home page to the front. */
    static void exitHomeVersionScreenSaver(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(HomeActivityUtils.getActionName(HOME_ACTIVITY));
        // Limits the intent to this app's own package, so another app's activity with the same
        // action cannot answer it.
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start it. REORDER_TO_FRONT brings an existing home
        // instance forward instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "home not started: ", e);
        }
    }
}
