package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.plugincenter.api.IPluginLoadCallback;
import com.norlelor.video.module.plugincenter.api.StartPluginCallback;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.state.BasePluginState;
import com.norlelor.video.module.plugincenter.event.LifecycleApplicationLaunchBefore;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.BizPluginLoadStarter;
import com.norlelor.video.plugincenter.PluginCenterInitializer;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.PluginStarter;
import com.norlelor.video.plugincenter.ipc.IPCPluginNative;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 插件中心对外接口
 */
@com.norlelor.annotation.module.Module(api = IPluginCenterApi.class, value = "plugincenter", process = "MAIN", v2 = true)
public class PluginCenterModule extends BaseplugincenterModule {
    private final PluginCenterInitializer mPluginCenterInitHelper = new PluginCenterInitializer();

    private PluginCenterModule() {
        // The instance subscribes itself here, which is how initPluginCenter receives the launch
        // event.
        ModuleManager.registerEventSubscriber(this);
    }

    @SingletonMethod(registerSubscriber = false, value = false)
    public static PluginCenterModule getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built, and subscribes, on the first getInstance call, and
     * class loading guarantees a single construction.
     */
    private static class SingletonHolder{
        static PluginCenterModule instance = new PluginCenterModule();
    }

    /**
     * Runs on the main thread when the launch event is posted, passing the event's application and
     * process name to the init helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initPluginCenter(LifecycleApplicationLaunchBefore event) {
        mPluginCenterInitHelper.initPluginCenter(event.application, event.processName);
    }

    @Override
    public String getModuleName() {
        return "plugincenter";
    }

    @Override
    public void downloadPlugin(String packageName) {
        PluginController pluginController = PluginController.getInstance();
        PluginConfigurationInstance instance = pluginController.getPluginConfigurationInstance(packageName);
        // The looked-up configuration is handed on as is; this method adds no check of its own.
        PluginController.getInstance().downloadPlugin(instance, "background download");
    }

    @Override
    public void startPlugin(Context ctx, String packageName, Intent intent) {
        startPlugin(ctx, packageName, intent, null);
    }

    @Override
    public BasePluginState getPluginState(String packageName) {
        return PluginController.getInstance().getPluginState(packageName);
    }

    @Override
    public boolean isPluginInstalled(final String packageName, final IPluginInstallCallback callback) {
        final PluginController instance = PluginController.getInstance();
        // When the controller is ready, the answer comes back both as the return value and through
        // the callback.
        if(instance.hasInitialized()) {
            boolean res = instance.isPackageInstalled(packageName);
            if(callback != null) {
                callback.onResult(res);
            }
            return res;
        }
        // Not yet initialized: the receiver is registered before init starts so the init-over
        // broadcast cannot be missed, and it unregisters itself so the callback fires only once.
        PluginEnv.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                boolean res = instance.isPackageInstalled(packageName);
                if(callback != null) {
                    callback.onResult(res);
                }
            }
        }, new IntentFilter("plugin_center_module_init_over"));
        PluginController.getInstance().init(PluginEnv.getApplicationContext());
        PluginDebugLog.runtimeLog("plugincenterModule", "isPluginInstalled: PluginController has not initialized, wait to init over.");
        // This return value is computed before initialization finishes; the settled answer arrives
        // through the callback.
        return instance.isPackageInstalled(packageName);
    }

    @Override
    public void registerObserver(IPluginObserver pluginObserver) {
        // A null observer is ignored here and in unregisterObserver.
        if (pluginObserver != null) {
            PluginController.getInstance().addPluginObserver(pluginObserver);
        }
    }

    @Override
    public void unregisterObserver(IPluginObserver pluginObserver) {
        if (pluginObserver != null) {
            PluginController.getInstance().removePluginObserver(pluginObserver);
        }
    }

    @Override
    public void goToPluginByReg(@NonNull Context context, String packageName, String regName, Bundle bundle) {
        PluginStarter.goToPluginByReg(context, packageName, regName, bundle);
    }

    @Override
    public void goToPluginBySchema(@NonNull Context context, String strSchema, StartPluginCallback callback) {
        PluginStarter.gotoPluginByScheme(context, strSchema, callback);
    }

    /**
     * A non-empty package name is written into the intent under "packageName"; otherwise the
     * package is parsed from the intent. Both happen only when the intent is not null; without one
     * nothing is started.
     */
    public <V> void startPlugin(Context ctx, String packageName, Intent intent, CommonCallback<V> callback) {
        if(!TextUtils.isEmpty(packageName) && intent != null) {
            intent.putExtra("packageName", packageName);
        }else{
            if(intent != null) {
                PluginStarter.parserPkgName(ctx, intent);
            }
        }

        PluginStarter.invokePlugin(ctx, intent, null);
    }

    /**
     * isFast selects the controller's fast installed check instead of the full one.
     */
    public boolean isPluginInstalled(String packageName, boolean isFast) {
        if(isFast) {
            return PluginController.getInstance().isPackageInstalledFast(packageName);
        }else{
            return PluginController.getInstance().isPackageInstalled(packageName);
        }
    }

    @Override
    public void loadPluginByPackageName(Context context, String packageName, IPluginLoadCallback callback) {
        BizPluginLoadStarter.loadPluginByPackageName(context, packageName, callback);
    }

    @Override
    public boolean isPluginLoaded(Context context, String packageName) {
        // Loaded means present in the plugin manager's loaded list, which is separate from being
        // installed.
        PluginLoadedApk plugin = PluginManager.getInstance(context).getLoadedPlugin(packageName);
        return plugin != null;
    }

    @Override
    public String getAppVersion() {
        return PluginProviderImpl.getInstance().getAppVersion();
    }

    @Override
    public void killPluginProcess(Context context, final CommonCallback<Object> callback) {
        // The callback receives null once the plugin process has exited; a null callback is
        // allowed.
        IPCPluginNative.getInstance().killPluginProcess(context, new IPCPluginNative.IPluginProcessExitListener() {
            @Override
            public void onExitFinished() {
                if(callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    @Override
    public String getPluginVersion(String packageName) {
        PluginConfigurationInstance pluginInstance = PluginController.getInstance().getPluginInstance(packageName);
        // Returns an empty string, not null, when the package has no configuration.
        if(pluginInstance != null) {
            return pluginInstance.pluginVer;
        }
        return "";
    }
}
