package com.norlelor.video.lib.share.helper;

import android.os.Looper;

/**
 * 主线程判断类
 */
public class MainThreadChecker {

    /**
     * 判断当前线程是否为主线程。
     */
    public static boolean isMainThread() {
        // Compares thread identity, so it can be called from any thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
