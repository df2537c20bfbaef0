package com.norlelor.video.app.epg.init.task;

import android.os.SystemClock;

import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.video.app.epg.startup.StartUpCostInfoProvider;
import com.norlelor.video.job.WorkJob;

public class CopyCertTask extends WorkJob {
    @Override
    public void doWork() {
        // elapsedRealtime is used so that wall-clock changes do not distort the measured cost.
        long startRealtime = SystemClock.elapsedRealtime();
        ITVApiDataProvider.getInstance().copyCertFile();
        StartUpCostInfoProvider.CopyCertCost = SystemClock.elapsedRealtime() - startRealtime;
    }
}
