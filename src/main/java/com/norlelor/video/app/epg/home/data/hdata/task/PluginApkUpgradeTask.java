package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.module.plugincenter.api.IPluginFetch;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Starts a plugin apk fetch through the PluginFetch module and records completion in
 * HomeConstants.
 */
public class PluginApkUpgradeTask extends HomeDataTask {

    @Override
    public void doWork() {
        LogUtils.d("PluginApkUpgradeTask", "invoke plugin apk request task");

        IPluginFetch iPluginFetch = ModuleManager.getModule("PluginFetch", IPluginFetch.class);
         // With no module registered, no callback runs and sPluginApkInstallSuccess keeps its
         // current value.
         if (iPluginFetch != null) {
            iPluginFetch.fetch(new IPluginInstallCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    LogUtils.d("PluginApkUpgradeTask", "PluginApkUpgrade finish, " + isSuccess);
                    HomeConstants.sPluginApkInstallSuccess = true;
                }
            });
        }
    }
}
