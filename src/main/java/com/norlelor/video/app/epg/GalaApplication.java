/*
 * onCreate hands the application context to initialize, which brackets the AppInitializer init4
 * call with start and end log lines so the log shows how long initialisation took.
 */
package com.norlelor.video.app.epg;

import android.app.Application;
import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The app's own application class. ApplicationBinder builds it by name and calls
 * initialize(Context); on its own it does the same from onCreate.
 */
public class GalaApplication extends Application {
    private static final String TAG = "GalaApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(getApplicationContext());
    }

    public void initialize(Context context) {
        LogUtils.i(TAG, "initialize() start");
        AppInitializer.getInstance().init4(context);
        LogUtils.i(TAG, "initialize() end");
    }
}
