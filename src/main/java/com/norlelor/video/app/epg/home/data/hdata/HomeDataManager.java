/*
 * A single shared instance whose release logs and then calls TaskExecutor.clear, which resets the
 * pending task count to zero.
 */
package com.norlelor.video.app.epg.home.data.hdata;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Releases the home data work when the home page exits: the waiting tasks are dropped, so a
 * later start fetches afresh.
 */
public class HomeDataManager {
    private static final HomeDataManager instance = new HomeDataManager();

    public static HomeDataManager getInstance() {
        return instance;
    }

    public void release() {
        LogUtils.i("home/HomeDataManager", "release");
        TaskExecutor.getInstance().clear();
    }
}
