package com.norlelor.video.app.epg.api;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.startup.StartPerformance;
import com.norlelor.video.lib.share.modulemanager.api.ITabModelApi;

/**
 * Registered under "TabModel", the same name getModuleName returns.
 */
@Module(api = {ITabModelApi.class}, v2 = true, value = {"TabModel"})
@Keep
public class TabModelManager extends BaseTabModelModule {
    @SuppressLint({"StaticFieldLeak"})
    private static TabModelManager sInstance;

    private TabModelManager() {
    }

    // Lazily created singleton; the lock is taken only while the instance is still null.
    @SingletonMethod(false)
    public static TabModelManager getInstance() {
        if (sInstance == null) {
            synchronized (TabModelManager.class) {
                if (sInstance == null) {
                    sInstance = new TabModelManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int addChannel(int type) {
        return TabModelTool.addChannel(type);
    }

    @Override
    public boolean isResultSuccess(int result) {
        // Only 0 counts as success; every other code, negative or positive, is a failure.
        return result == 0;
    }

    @Override
    public int canAddChannel(int type) {
        return TabModelTool.canAddChannel(type);
    }

    @Override
    public long getHomeBuildEndTime() {
        return StartPerformance.getHomeEndTime();
    }
}
