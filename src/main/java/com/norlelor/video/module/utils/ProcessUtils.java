package com.norlelor.video.module.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Process工具类
 */

public final class ProcessUtils {

    private static final String UNKNOWN_PROCESS_NAME = "unknown_process_name";

    @SuppressLint("WrongConstant")
    public static boolean isProcessAlive(Context context, String packageName) {
        boolean isAlive = false;
        if (context == null) {
            return isAlive;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return isAlive;
            }
            for (RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (TextUtils.equals(processInfo.processName, packageName)) {
                    return true;
                }
            }
        }
        return isAlive;
    }

    @SuppressLint({"WrongConstant", "DefaultLocale"})
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();

        // 优先通过ActivityManager获取
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
                if (appProcessInfoList != null) {
                    for (RunningAppProcessInfo appProcess : appProcessInfoList) {
                        if (appProcess.pid == pid) {
                            return appProcess.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {//NOSONAR
            // ignore
        }

        // 通过读/proc/进程Id/cmdline读取当前进程名
        String processName = null;
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content. trim() strips the trailing NUL bytes because they are below a space. An
            // empty file gives null, so readLine().trim() throws, is caught, and falls back to the
            // unknown name.
            fileReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            reader = new BufferedReader(fileReader);
            processName = reader.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader; the second close is harmless.
            if (reader != null) {
                silentlyCloseCloseable(reader);
            }
            if (fileReader != null) {
                silentlyCloseCloseable(fileReader);
            }
        }

        if (TextUtils.isEmpty(processName)) {
            processName = UNKNOWN_PROCESS_NAME;
        }
        return processName;
    }

    private static void silentlyCloseCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {//NOSONAR
                e.printStackTrace();
            }
        }
    }

}
