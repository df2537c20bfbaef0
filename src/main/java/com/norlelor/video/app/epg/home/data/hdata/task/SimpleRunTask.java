/*
 * Calls the fingerprint helper with the application context and a null second argument, and logs
 * only whether a fingerprint came back; the value itself is dropped here.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Computes the device fingerprint off the UI thread, so the login and pingback requests find it
 * ready.
 */
public class SimpleRunTask extends HomeDataTask {
    @Override
    public void doWork() {
        String fingerPrint = GetInterfaceTools.getFingerPrintHelper().getFingerPrint(AppRuntimeEnv.get().getApplicationContext(), null);
        LogUtils.d("home/SimpleRunTask", "fingerprint ready: ", fingerPrint != null);
    }
}
