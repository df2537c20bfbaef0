package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.pingback.PingbackReporter;

public class PingbackInitTask extends HomeDataTask
{
    @Override
    public void doWork() {
        // The reporter is initialised with the application context before the launch is reported.
        PingbackReporter.getInstance().init(AppRuntimeEnv.get().getApplicationContext());

        PingbackReporter.getInstance().reportAppLaunch();
    }

}
