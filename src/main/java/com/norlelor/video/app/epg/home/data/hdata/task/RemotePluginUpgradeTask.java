package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.module.plugincenter.api.IPluginFetch;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Asks the PluginFetch module for a remote plugin fetch, passing itself as the callback, and only
 * logs the outcome.
 */
public class RemotePluginUpgradeTask extends HomeDataTask implements IPluginInstallCallback{

    @Override
    public void doWork() {
        LogUtils.d("RemotePluginUpgradeTask", "invoke remote plugin upgrade request task");

        IPluginFetch iPluginFetch = ModuleManager.getModule("PluginFetch", IPluginFetch.class);
        // If no PluginFetch module is registered, nothing is fetched and onResult is never called.
        if (iPluginFetch != null) {
            iPluginFetch.fetchRemotePlugin(this);
        }

    }

    @Override
    public void onResult(boolean isSuccess) {
        LogUtils.d("RemotePluginUpgradeTask", "RemotePluginUpgradeTask finish, " + isSuccess);
    }
}
