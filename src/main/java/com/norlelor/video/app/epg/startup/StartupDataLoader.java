/*
 * A Loadable that starts the home data fetch. load first sets up the tv api through
 * LazyInitHelper, then asks HomeDataFetcher to fetch. The loaded flag turns later unforced loads
 * into no-ops until stop clears it. stop also clears TaskExecutor. forceLoad is load with the same
 * flag passed through.
 */
package com.norlelor.video.app.epg.startup;

import com.norlelor.video.app.epg.home.data.hdata.HomeDataFetcher;
import com.norlelor.video.app.epg.home.data.hdata.TaskExecutor;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.Loadable;

/**
 * Loads the data the home page starts from (device check, dynamic config, tab info). A load
 * that is not forced runs only once per process; a forced one fetches again.
 */
public class StartupDataLoader extends Loadable.LoadableImpl {
    private static final String TAG = "startup/StartupDataLoader";
    private volatile boolean loaded = false;

    @Override
    public void load(boolean isForce) {
        if (loaded && !isForce) {
            LogUtils.d(TAG, "load, already loaded");
            return;
        }
        // Set before the fetch starts, so an unforced load arriving while it runs returns at once.
        loaded = true;
        LogUtils.i(TAG, "load, isForce = ", isForce);
        // The data tasks call the tv api, which LazyInitHelper sets up once per process.
        LazyInitHelper.get().initTvapi();
        HomeDataFetcher.INSTANCE.fetch();
    }

    @Override
    public void forceLoad(boolean isForce) {
        load(isForce);
    }

    @Override
    public void stop() {
        LogUtils.i(TAG, "stop");
        // Reset so that the next unforced load fetches again.
        loaded = false;
        TaskExecutor.getInstance().clear();
    }
}
