/*
 * A WorkJob whose doWork only logs and hands a config task from InitTaskRegistry to the shared
 * JobScheduler. The config work therefore runs as its own queued job, not inside this one.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.app.epg.init.InitTaskRegistry;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Runs once the home page has loaded: queues the home startup config job (tvapi, ui kit,
 * pingback and history sync) that nothing else starts.
 */
public class HomeLoadTask extends WorkJob {
    @Override
    public void doWork() {
        LogUtils.d("startup/HomeLoadTask", "home loaded, enqueue config task");
        JobScheduler.getInstance().enqueue(InitTaskRegistry.createConfigTask());
    }
}
