package com.norlelor.video.app.epg.home.data.hdata.task;

import android.app.Activity;

import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Run on its own thread when the home page is created: starts the startup data requests, so
 * building the tabs does not wait for them.
 */
public class StartTaskRunnable implements Runnable {
    private final int highPriorityPage;
    private final Activity activity;

    public StartTaskRunnable(int highPriorityPage, Activity activity) {
        this.highPriorityPage = highPriorityPage;
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtils.i("home/StartTaskRunnable", "start tasks, high priority page = ", highPriorityPage,
                ", activity = ", activity);
        HomeDataLoader.INSTANCE.requestStartupData();
    }
}
