/*
 * Starts the screensaver image download and then resets mode to 0, so any later run of the same
 * object logs mode 0; mode has no other effect on the download.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;

/**
 * Daily, a minute after start: downloads the screensaver images, so the screensaver has them
 * when it first shows. Mode 1 is a one-shot mode that falls back to 0 after the first run.
 */
public class DelayedDailyTask extends HomeDataTask {
    private int mode;

    public DelayedDailyTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void doWork() {
        LogUtils.i("home/ScreenSaverImageTask", "download screensaver images, mode = ", mode);
        ScreenSaverCreator.getIScreenSaver().startDownloadImage();
        mode = 0;
    }
}
