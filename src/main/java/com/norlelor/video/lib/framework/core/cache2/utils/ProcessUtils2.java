package com.norlelor.video.lib.framework.core.cache2.utils;

/**
 * Android 进程工具类
 */

public class ProcessUtils2 {

    /**
     * 获取进程的pid后缀
     */
    public static String getProcessSuffix() {
        int pid = android.os.Process.myPid();
        // Example: pid 1234 yields "_1234", giving per-process names.
        return "_" + pid;
    }
}
