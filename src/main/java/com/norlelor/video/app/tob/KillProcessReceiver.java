package com.norlelor.video.app.tob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Ends this app's own process as soon as any broadcast that matches its registered filter arrives.
 */
public class KillProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("KillProcessReceiver", "onReceive, -->>> kill process. Intent is " + intent);
        int pid = android.os.Process.myPid();
        // The process dies here, so nothing after this call would run.
        android.os.Process.killProcess(pid);
    }
}
