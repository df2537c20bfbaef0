/*
 * Each time fetch runs, it posts four first-stage tasks through HomeDataLoader.postTask, so a
 * second call posts them again. The ids given to the device check and dynamic tasks are the ones
 * that HomeDataLoader's later tasks pass as their second argument.
 */
package com.norlelor.video.app.epg.home.data.hdata;

import com.norlelor.video.app.epg.home.data.util.TaskFactory;
import com.gitvfoxconn.video.R;

/**
 * Fetches the data the home page needs first: network check, device check, dynamic config and
 * the tab info. Run at startup and again when the network comes back.
 */
public enum HomeDataFetcher {
    INSTANCE;

    public void fetch() {
        HomeDataLoader.postTask(TaskFactory.createNetWorkCheckTask(R.id.task_network_check, 0));
        HomeDataLoader.postTask(TaskFactory.createDeviceCheckTask(R.id.task_device_check, 0));
        HomeDataLoader.postTask(TaskFactory.createDynamicRequestTask(R.id.task_dynamic));
        HomeDataLoader.postTask(TaskFactory.createTaskTabInfo());
    }
}
