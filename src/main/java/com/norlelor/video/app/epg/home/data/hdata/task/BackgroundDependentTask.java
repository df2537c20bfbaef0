/*
 * Each run asks the history cache manager to start its delayed cloud sync of the play history
 * list.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Syncs the play history from the cloud in the background, after the task it depends on.
 */
public class BackgroundDependentTask extends HomeDataTask {
    @Override
    public void doWork() {
        GetInterfaceTools.getIHistoryCacheManager().synchronizeHistoryListFromCloudDelay();
    }
}
