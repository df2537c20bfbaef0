package com.norlelor.video.plugincenter.install.callback;

import android.os.Looper;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.WorkHandler;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.install.IInstallCallBack;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

/**
 * Binder callback for one plugin install. Both results are handled on the work handler's thread,
 * and nothing at all happens, not even the pingback, when the instance is null.
 */
public class InstallCallback extends IInstallCallBack.Stub {
    private static final String TAG = "InstallCallback";
    private final PluginConfigurationInstance instance;
    private final WorkHandler workHandler;
    private final PluginController controller;

    public InstallCallback(PluginConfigurationInstance instance, WorkHandler workHandler, PluginController controller) {
        this.instance = instance;
        this.workHandler = workHandler;
        this.controller = controller;
    }

    @Override
    public void onPackageInstalled(PluginLiteInfo pluginLiteInfo) {
        // A call arriving on any other thread re-posts itself to the work looper and returns, so
        // plugin state only changes on that one thread.
        if (Looper.myLooper() != workHandler.getWorkHandler().getLooper()) {
            workHandler.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPackageInstalled(pluginLiteInfo);
                }
            });
            return;
        }


        if (instance != null) {
            PluginDebugLog.installFormatLog(TAG, "%s installed, class %s", instance.name, instance);
            PluginPingbackSender.installSuccess(pluginLiteInfo.packageName, pluginLiteInfo.pluginVersion);
            // The controller is registered before combine() and installed(), so it is already an
            // observer when the state changes.
            instance.addPluginObserver(controller);
            instance.combine(pluginLiteInfo);
            instance.pluginState.installed();
        }
    }

    @Override
    public void onPackageInstallFail(PluginLiteInfo info, int failReason) {

        if (Looper.myLooper() != workHandler.getWorkHandler().getLooper()) {
            workHandler.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPackageInstallFail(info, failReason);
                }
            });
            return;
        }

        if (instance != null) {
            PluginDebugLog.installFormatLog(TAG, "%s install failed, class %s", instance.name, instance);
            PluginPingbackSender.installFailed(info.packageName, info.pluginVersion, String.valueOf
                    (failReason));
            // Registered before installFailed() for the same reason as on success.
            instance.addPluginObserver(controller);
            instance.pluginState.installFailed();
        }
    }
}
