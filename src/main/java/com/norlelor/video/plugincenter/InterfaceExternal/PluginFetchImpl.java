package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.module.plugincenter.api.IPluginFetch;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.PluginPersistenceManager;
import com.norlelor.video.plugincenter.observer.EmptyPluginObserver;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

/**
 * 插件中心对外接口
 */
@Keep
@com.norlelor.annotation.module.Module(api = IPluginFetch.class, value = "PluginFetch", process = "MAIN", v2 = true)
public class PluginFetchImpl extends BasePluginFetchModule {
    private static final String TAG = "PluginFetchImpl";

    private static volatile PluginFetchImpl sInstance;

    @SingletonMethod(false)
    public static PluginFetchImpl getInstance() {
        if (sInstance == null) {
            synchronized (PluginFetchImpl.class) {
                if (sInstance == null) {
                    sInstance = new PluginFetchImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void fetch(final IPluginInstallCallback callback) {
        // Both fetch methods do nothing outside the host process, and the callback is then never
        // called.
        if (ProcessHelper.isHostProcess(PluginEnv.getApplicationContext())) {
            if (PluginController.getInstance().hasInitialized()) {
                PluginDebugLog.runtimeLog(TAG, "invokePlugin plugin center init success");
                fetchHostPluginList(PluginEnv.getApplicationContext(), callback);
            } else {
                // Registered before init starts so the init-over broadcast cannot be missed. The
                // receiver unregisters on first delivery and acts only on the expected action.
                PluginEnv.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        context.unregisterReceiver(this);
                        if ("plugin_center_module_init_over".equals(intent.getAction())) {
                            fetchHostPluginList(context, callback);
                        }
                    }
                }, new IntentFilter("plugin_center_module_init_over"));
                PluginController.getInstance().init(PluginEnv.getApplicationContext());
                PluginDebugLog.runtimeLog(TAG, "PluginController has not initialized, wait to init over");
            }
        }
    }

    @Override
    public void fetchRemotePlugin(IPluginInstallCallback callback) {
        if (ProcessHelper.isHostProcess(PluginEnv.getApplicationContext())) {
            // Same wait-for-init pattern as fetch, but with no callback; only the common plugin
            // list fetch is triggered.
            if (PluginController.getInstance().hasInitialized()) {
                PluginDebugLog.runtimeLog(TAG, "fetchRemotePlugin, initialize");
                PluginController.getInstance().fetchCommonPluginList("");
            } else {
                PluginEnv.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        context.unregisterReceiver(this);
                        if ("plugin_center_module_init_over".equals(intent.getAction())) {
                            PluginController.getInstance().fetchCommonPluginList("");
                        }
                    }
                }, new IntentFilter("plugin_center_module_init_over"));
                PluginController.getInstance().init(PluginEnv.getApplicationContext());
                PluginDebugLog.runtimeLog(TAG, "fetchRemotePlugin: PluginController has not initialized, wait to init over.");
            }
        }
    }

    private void fetchHostPluginList(final Context context, final IPluginInstallCallback callback) {
        // The observer is added before the fetch starts so the result cannot arrive unobserved.
        PluginController.getInstance().addPluginObserver(new EmptyPluginObserver() {
            @Override
            public void onHostPluginAllInstalledChange(@NonNull PluginListInfo hostPluginListInfo) {
                // A notification with a null list is ignored and the observer stays registered for
                // the next one.
                if (hostPluginListInfo.pluginListJson != null) {
                    PluginController.getInstance().removePluginObserver(this);
                    PluginDebugLog.runtimeLog(TAG, "fetchHostPluginList");
                    // Order matters: config saved, then the HOST_INSTALLED flag that
                    // DynamicLoaderImpl.isOneApk reads to leave single-package mode, then the
                    // main-process load file, then callback and pingback. The callback only ever
                    // receives true here.
                    PluginPersistenceManager.setHostPluginsConfig(context, hostPluginListInfo.pluginListJson.toString());
                    PluginPersistenceManager.setHostAllInInstalled(context, PluginConstance.HOST_INSTALLED);
                    PluginPersistenceManager.createMainProcessLoadFile(context);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    PluginPingbackSender.pluginFetchSuccess(true);
                }
            }

            @Override
            public boolean careAboutStateChange(@NonNull PluginConfigurationInstance instance) {
                return true;
            }
        });
        PluginController.getInstance().fetchHostPluginList();
    }
}
