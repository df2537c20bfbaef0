/*
 * Stand-in for the native log hook (a JNI library that hooks the process's log writes so they go
 * straight to the log file; the library is not in the project). There is no hook here: every call
 * only notes itself in the log, and XLogCore's logcat reader is what records.
 */
package com.norlelor.video.hooklog;

import android.content.Context;
import android.util.Log;

public class XHookLog {
    private static final String TAG = "XHookLog";
    private static final XHookLog INSTANCE = new XHookLog();

    public static XHookLog getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init: no native log hook");
    }

    public void register() {
        Log.i(TAG, "register: no native log hook");
    }

    public void enableDebug(boolean debug) {
    }

    public void enableSigSegvProtection(boolean protect) {
    }

    public void refresh(boolean async) {
    }

    public void stopWriteLog() {
    }
}
