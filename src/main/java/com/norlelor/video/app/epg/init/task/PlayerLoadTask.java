/*
 * A WorkJob that initializes the player provider with the application context from AppRuntimeEnv.
 * The call sits between a start and an end log line, so its duration can be read from the log.
 */
package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Startup job that loads the player ahead of the first play, with no callback and no loading
 * indicator.
 */
public class PlayerLoadTask extends WorkJob {
    @Override
    public void doWork() {
        LogUtils.d("startup/PlayerLoadTask", "load player start");
        GetInterfaceTools.getPlayerProvider().initialize(AppRuntimeEnv.get().getApplicationContext(), null, false);
        LogUtils.d("startup/PlayerLoadTask", "load player end");
    }
}
