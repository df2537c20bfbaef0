/*
 * Re-reads the default user id from DeviceUtils on the task's thread and stores it in
 * AppRuntimeEnv, replacing whatever was there; nothing compares the old and new values.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Reads the default user id again in the background, as the network may have changed the MAC
 * it is made from.
 */
public class BackgroundIdTask extends HomeDataTask {
    /**
     * Used only in the log line, to tell runs apart.
     */
    private final int taskId;

    public BackgroundIdTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void doWork() {
        String userId = DeviceUtils.getDefaulUserId();
        LogUtils.d("home/BackgroundIdTask", "task ", taskId, " default user id updated");
        AppRuntimeEnv.get().setDefaultUserId(userId);
    }
}
