/*
 * Answers, for the message dialogs, whether the app's main process is alive and whether the app is
 * in front, and reads dimensions and message order through a context saved by init. init must run
 * before getDimen or getMsgOrderArray, which use that saved context.
 */
package com.norlelor.video.pushservice;

import android.app.ActivityManager;
import android.content.Context;

import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.pushservice.hostprocessdb.HostProcessDaoHelper;

import java.util.List;

/**
 * State the message dialogs depend on: whether the app runs and whether it is in front.
 */
public class HostMsgUtils {
    /**
     * Whether message dialogs may show over other apps (a setting of the host process).
     */
    public static boolean isDialogOutAPP = true;

    /**
     * The application context when there is one, so a short-lived context passed to init is not
     * held.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int getDimen(int resId) {
        return sContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Message types in order of importance, for a new user on the day after the first start or
     * for everyone else.
     */
    public static int[] getMsgOrderArray() {
        // The order and interval record comes from the host process database, and the new-user
        // test picks which order it returns.
        return HostProcessDaoHelper.getInstance().fetchMsgOrderInterval(sContext)
                .getOrderMsgType(MsgTimeUtils.isNewUserNextDay(sContext));
    }

    /**
     * Whether the app's main process is running.
     */
    public static boolean isAppLive(Context context) {
        // Alive means a process named after the package has a positive pid.
        return ProcessHelper.getProcessPid(context, context.getPackageName()) > 0;
    }

    /**
     * Whether no process of the app is in front, so another app is.
     */
    public static boolean isAppOutside(Context context) {
        // Any process with this app's uid at foreground importance means the app is in front.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.uid == android.os.Process.myUid()
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        // With no activity manager or no process list, the app counts as outside.
        return true;
    }
}
