package com.norlelor.video.plugincenter.observer;

import android.support.annotation.NonNull;

import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;

import java.util.Map;

/**
 *
 * IPluginObserver的空实现
 *
 */
public class EmptyPluginObserver implements IPluginObserver {

    /**
     * Every callback is a no-op, so this can stand in wherever an observer is required.
     */
    @Override
    public void onPluginListChanged(@NonNull Map<String, CertainPlugin> hostPluginList, @NonNull Map<String, CertainPlugin> plugins) {

    }

    @Override
    public void onPluginStateChanged(@NonNull PluginConfigurationInstance instance) {

    }

    @Override
    public void onPluginListFetched(boolean needHost, boolean fail, Map<String, CertainPlugin> data) {

    }

    /**
     * Returning false declares no interest in any plugin state change.
     */
    @Override
    public boolean careAboutStateChange(@NonNull PluginConfigurationInstance instance) {
        return false;
    }

    @Override
    public void onHostPluginAllInstalledChange(@NonNull PluginListInfo planDownloadingItems) {

    }

}
