package com.norlelor.video.lib.framework.core.utils;

import android.os.Process;

public class ProcessHelper {

    private static final ProcessHelper sInstance = new ProcessHelper();

    public static ProcessHelper getInstance() {
        return sInstance;
    }

    public int getProcessPid() {
        return Process.myPid();
    }
}
