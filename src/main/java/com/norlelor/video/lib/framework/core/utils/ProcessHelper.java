/*
 * Finds pids of this app's processes: its own through Process.myPid, and another one by matching
 * its exact name in ActivityManager's list of running app processes. One instance is created
 * eagerly and shared through getInstance; it holds no state.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.List;

/**
 * This app's processes: the current one's pid, and the pid of another of its processes by name
 * (e.g. "&lt;package&gt;:player").
 */
public class ProcessHelper {

    private static final ProcessHelper sInstance = new ProcessHelper();

    public static ProcessHelper getInstance() {
        return sInstance;
    }

    /** The pid of this process. */
    public int getProcessPid() {
        return Process.myPid();
    }

    /** The pid of the app's process named processName, 0 when it isn't running. */
    public int getProcessPid(String processName) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // A missing context or name returns 0, the same value as "not running", so callers can't
        // tell these cases apart.
        if (context == null || processName == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am == null ? null : am.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo info : running) {
                // Matching is exact and case-sensitive on the full process name, and the first
                // match in the list is returned.
                if (processName.equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return 0;
    }
}
