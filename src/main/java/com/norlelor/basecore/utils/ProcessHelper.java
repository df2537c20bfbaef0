package com.norlelor.basecore.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers that identify the app's own processes by name and kill them by pid or uid. Process names
 * come from the ActivityManager's running-process list.
 */
public class ProcessHelper {
    private static final String PUSH_SERVICE_PROCESS = ".pushdaemonservice";
    private static final String TAG = "ProcessHelper";
    private static final String[] REMOTE_PROCESS = {":plugin1", ":plugin2"};
    private static boolean isHostProcess = false;

    /**
     * A null argument is ignored, and an IOException from close is only printed, so callers can
     * use this in every exit path.
     */
    public static void silentlyCloseCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches this pid in the running-process list first, then falls back to /proc. Any exception
     * in the first lookup, including a null list, is swallowed so the fallback still runs. The
     * result can be null if both lookups fail.
     */
    public static String getCurrentProcessName(@NonNull Context context) {
        String currentProcessName = null;
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        try {
            Iterator<ActivityManager.RunningAppProcessInfo> it = activityManager.getRunningAppProcesses().iterator();
            while (true) {
                if (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo pi = it.next();
                    if (pi.pid == pid) {
                        currentProcessName = pi.processName;
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (currentProcessName == null) {
            // Fall back to reading the process name from /proc/<pid>/cmdline
            FileReader fileReader = null;
            BufferedReader reader = null;
            try {
                fileReader = new FileReader(String.format("/proc/%d/cmdline", Integer.valueOf(android.os.Process.myPid())));
                reader = new BufferedReader(fileReader);
                // trim() strips every leading and trailing char at or below U+0020, which includes
                // the NUL that ends cmdline. An empty file makes readLine return null, and the
                // NullPointerException leaves the name null.
                currentProcessName = reader.readLine().trim();
                if (reader != null) {
                    silentlyCloseCloseable(reader);
                }
                if (fileReader != null) {
                    silentlyCloseCloseable(fileReader);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (reader != null) {
                    silentlyCloseCloseable(reader);
                }
                if (fileReader != null) {
                    silentlyCloseCloseable(fileReader);
                }
            } catch (Throwable th) {
                if (reader != null) {
                    silentlyCloseCloseable(reader);
                }
                if (fileReader != null) {
                    silentlyCloseCloseable(fileReader);
                }
                throw th;
            }
        }
        return currentProcessName;
    }

    public static boolean isHostProcess() {
        return isHostProcess(PluginEnv.getApplicationContext());
    }

    /**
     * Only a true result is cached, so once this is the host process it is never checked again. A
     * false result is recomputed on every call, and a null context returns false without caching.
     */
    public static boolean isHostProcess(Context context) {
        if (!isHostProcess) {
            if (context == null) {
                return false;
            }
            // The host process is the one whose name equals the package name, with no ":suffix".
            if (TextUtils.equals(getCurrentProcessName(context), context.getPackageName())) {
                isHostProcess = true;
            } else {
                isHostProcess = false;
            }
        }
        return isHostProcess;
    }

    public static boolean isRemoteProcess() {
        return isRemoteProcess(PluginEnv.getApplicationContext());
    }

    public static boolean isRemoteProcess(Context context) {
        String currentProcessName = getCurrentProcessName(context);
        PluginDebugLog.log(TAG, "isRemoteProcess: currentProcessName -> " + currentProcessName);
        // Substring match, so any process name containing ":plugin1" or ":plugin2" counts as
        // remote.
        for (String processName : REMOTE_PROCESS) {
            if (currentProcessName.contains(processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPushService() {
        return isPushService(PluginEnv.getApplication());
    }

    public static boolean isPushService(Context context) {
        String processName = getCurrentProcessName(context);
        // Exact match only. The value is the same as PUSH_SERVICE_PROCESS.
        return ".pushdaemonservice".equals(processName);
    }

    public static void killMyself(Context context) {
        String processName = getCurrentProcessName(context);
        killProcess(context, processName);
    }

    public static void killProcess(int pid) {
        android.os.Process.killProcess(pid);
    }

    /**
     * The pid lookup returns -1 when the name is not running, and then nothing is killed.
     */
    public static void killProcess(Context context, String processName) {
        int pid = getProcessPid(context, processName);
        if (pid > 0) {
            killProcess(pid);
        }
    }

    /**
     * Returns the pid of the first process whose name equals processName exactly, or -1.
     */
    public static int getProcessPid(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.processName.equals(processName)) {
                return processInfo.pid;
            }
        }
        return -1;
    }

    /**
     * Kills every running process with this app's uid. The calling process is in that set, so
     * later code may not run.
     */
    public static void killAllProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo running : appProcessInfos) {
                if (running.uid == android.os.Process.myUid()) {
                    android.os.Process.killProcess(running.pid);
                }
            }
        }
    }

    /**
     * Same as killAllProcess, but it spares the process named after the package.
     */
    public static void killProcessExceptMain(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo running : appProcessInfos) {
                if (running.uid == android.os.Process.myUid() && !running.processName.equals(context.getPackageName())) {
                    android.os.Process.killProcess(running.pid);
                }
            }
        }
    }
}
