/*
 * Clears the child share data helper obtained from GetInterfaceTools; it reads nothing and posts
 * no event.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Syncs the data shared with the child mode, after the task it depends on.
 */
public class DependentTask extends HomeDataTask {
    @Override
    public void doWork() {
        GetInterfaceTools.getChildShareDataHelper().clear();
    }
}
