package com.norlelor.video.plugincenter.install.callback;

import android.os.Looper;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.WorkHandler;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.install.IUninstallCallBack;

/**
 * Binder callback for one plugin uninstall; the result is always applied on the work handler's
 * thread.
 */
public class UninstallCallBack extends IUninstallCallBack.Stub {
    private static final String TAG = "UninstallCallBack";
    private final PluginConfigurationInstance instance;
    private final WorkHandler workHandler;
    private final PluginController controller;

    public UninstallCallBack(PluginConfigurationInstance instance, WorkHandler workHandler, PluginController controller) {
        this.instance = instance;
        this.workHandler = workHandler;
        this.controller = controller;
    }

    @Override
    public void onPackageUninstalled(PluginLiteInfo info, int resultCode) {

        // A call from another thread re-posts itself to the work looper, and the return keeps it
        // from running twice.
        if (Looper.myLooper() != workHandler.getWorkHandler().getLooper()) {
            workHandler.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPackageUninstalled(info, resultCode);
                }
            });

            return;
        }

        // The controller is registered before either state transition, so it observes whichever
        // one follows.
        instance.addPluginObserver(controller);
        // result code 3 means the uninstall succeeded
        if (resultCode == 3) {
            instance.pluginState.uninstalled();
        } else {
            PluginDebugLog.installFormatLog(TAG, "%s,uninstall fail,code %d", instance.packageName,
                    resultCode);
            instance.pluginState.uninstallFailed();
        }
    }
}
