package com.norlelor.video.plugincenter.install;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.module.plugincenter.bean.RelyOnPluginConfigurationInstance;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.install.callback.InstallCallback;
import com.norlelor.video.plugincenter.install.pm.PluginPackageManagerNative;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;

import java.util.Map;

public class PluginInstallationBridge {
    private static final String TAG = "PluginInstallationBridge";
    private Context context;

    public PluginInstallationBridge(Context context) {
        if (context != null) {
            // With a null context, this.context stays null and is still passed on to
            // PluginPackageManagerNative.
            this.context = PluginUtil.ensureCtx(context);
        }
    }

    public void install(@NonNull PluginConfigurationInstance pluginInstance, InstallCallback statusCallback) {
        PluginDebugLog.installFormatLog(TAG, "install %s, plugins status:%s", pluginInstance.packageName, pluginInstance.pluginState);
        // Relied-on plugins go first and recursively, each with its own InstallCallback on the
        // controller's workHandler. Only those whose state canInstall() are installed. The
        // requested plugin is submitted after these calls return.
        if (pluginInstance instanceof RelyOnPluginConfigurationInstance) {
            for (Map.Entry<String, CertainPlugin> e : ((RelyOnPluginConfigurationInstance) pluginInstance).reliedPlugins.entrySet()) {
                PluginConfigurationInstance p = e.getValue().getDisplayedPluginConfigurationInstance();
                if (p.pluginState.canInstall()) {
                    PluginController controller = PluginController.getInstance();
                    install(p, new InstallCallback(p, controller.workHandler, controller));
                }
            }
        }
        // The state moves to installing before the package manager gets the request. The lock
        // keeps the state change and the submission together against other install or uninstall
        // calls on this bridge.
        synchronized (this) {
            PluginPingbackSender.installStart(pluginInstance.packageName, pluginInstance.pluginVer);
            pluginInstance.pluginState.installing();
            PluginPingbackSender.cPIBInstallEnd(pluginInstance.packageName);
            PluginPackageManagerNative.getInstance(this.context).install(pluginInstance.toPackageInfo(), statusCallback);
        }
    }

    public void uninstall(@NonNull PluginConfigurationInstance pluginInstance, IUninstallCallBack uninstallCallBack) {
        PluginDebugLog.installFormatLog(TAG, "uninstall:%s,version:%s", pluginInstance.packageName, pluginInstance.pluginVer);
        // Shares the install lock, so one bridge never interleaves an uninstall state change with
        // an install submission.
        synchronized (this) {
            PluginLiteInfo pluginLiteInfo = pluginInstance.toPackageInfo();
            pluginInstance.pluginState.uninstalling();
            PluginPackageManagerNative.getInstance(this.context).uninstall(pluginLiteInfo, uninstallCallBack);
        }
    }
}
