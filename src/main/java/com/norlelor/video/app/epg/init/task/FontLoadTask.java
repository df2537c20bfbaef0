package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.FontManager;

public class FontLoadTask extends WorkJob
{

    public FontLoadTask()
    {
    }

    @Override
    public void doWork()
    {
        LogUtils.d("startup/LoadFondInitTask", ">>gala application font start load.");
        // Replaces the system default font with one from assets; the two logs bracket the call to
        // show its duration.
        FontManager.getInstance().replaceSystemDefaultFontFromAsset();
        LogUtils.d("startup/LoadFondInitTask", "<<gala application font end load.");
    }
}
