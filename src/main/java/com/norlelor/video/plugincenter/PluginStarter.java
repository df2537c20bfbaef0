package com.norlelor.video.plugincenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.api.StartPluginCallback;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.state.InstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.plugincenter.callback.PingbackStartPluginCallback;
import com.norlelor.video.plugincenter.ipc.IPCBean;
import com.norlelor.video.plugincenter.ipc.IPCPluginNative;
import com.norlelor.video.plugincenter.observer.EmptyPluginObserver;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

import java.util.HashMap;
import java.util.Map;

public class PluginStarter {

    private static final String TAG = "PluginStarter";

    /**
     * Receives every failed start and may veto a launch. If set to null, failures reach no
     * callback at all.
     */
    private static Interceptor sInterceptor = new PluginStarterInterceptorImpl();

    public interface Interceptor {
        void handleException(Context context, Intent intent, String pkgName, IPCBean data, StartPluginCallback callback);

        boolean interceptorStart(Context context, Intent intent, StartPluginCallback callback);
    }

    public static void gotoPluginByScheme(Context context, @NonNull String urlStr, StartPluginCallback callback) {
        PluginDebugLog.log(TAG, "gotoPluginByScheme url:" + urlStr);
        Uri plugin = Uri.parse(urlStr);
        Map<String, String> map = new HashMap<>();
        String packageName = plugin.getQueryParameter("packageName");
        String componentClass = plugin.getQueryParameter("componentClass");
        String pingback = plugin.getQueryParameter("pingback");
        map.put("pingback", pingback);
        // Stays empty when the URL has no packageName.
        String pluginContent = "";
        if (packageName != null) {
            pluginContent = urlStr.replace("packageName=" + packageName + "&", "");
            if (componentClass != null && !TextUtils.isEmpty(pluginContent)) {
                pluginContent = pluginContent.replace("componentClass=" + componentClass + "&", "");
            }
        }
        PingbackStartPluginCallback pluginCallback = new PingbackStartPluginCallback(callback);
        // Reported before the arguments are checked, so invalid arguments still produce a start
        // event.
        pluginCallback.onStartPlugin(packageName);
        PluginStarter.goToPlugin(context, packageName, componentClass, pluginContent, map, pluginCallback);
    }

    /**
     * Sets no component, so only the "packageName" extra identifies the plugin. Runs without a
     * callback.
     */
    public static void goToPluginByReg(Context context, String pkgName, String jumpExtra, Bundle pluginIntent) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            PluginDebugLog.log(TAG, "pluginPkgName:" + pkgName + " just return");

            // 打点-触发/启动失败
            PluginPingbackSender.track(pkgName, "start", "arguments_invalid");

            return;
        }
        Intent intent = new Intent();
        intent.putExtra("packageName", pkgName);
        intent.putExtra("plugin_intent_jump_extra", jumpExtra);
        if (pluginIntent != null) {
            intent.putExtras(pluginIntent);
        }
        PluginDebugLog.runtimeLog(TAG, "goToPlugin intent: " + intent.toString());
        invokePlugin(context, intent, null);
    }

    /**
     * 跳转插件
     */
    public static void goToPlugin(Context context, String pluginPkgName,
                                  String componentClass, String jumpExtra, Map<String, String> extraParamsMap,
                                  StartPluginCallback callback) {
        if (context == null || TextUtils.isEmpty(pluginPkgName)) {
            PluginDebugLog.log(TAG, "pluginPkgName:" + pluginPkgName + " just return");

            // 打点-触发/启动失败
            PluginPingbackSender.track(pluginPkgName, "start", "arguments_invalid");

            return;
        }

        Intent intent = new Intent();
        // Without componentClass no component is set; ComponentName rejects a null class name.
        if (!TextUtils.isEmpty(componentClass)) {
            intent.setComponent(new ComponentName(pluginPkgName, componentClass));
        }
        intent.putExtra("packageName", pluginPkgName);
        intent.putExtra("plugin_intent_jump_extra", jumpExtra);

        if (extraParamsMap != null && extraParamsMap.size() > 0) {
            PluginDebugLog.log(TAG, "extraParams: " + extraParamsMap.toString());
            // Added after the fixed extras, so a map entry named "packageName" or
            // "plugin_intent_jump_extra" replaces them.
            for (Map.Entry<String, String> entry : extraParamsMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        PluginDebugLog.log(TAG, "goToPlugin intent:" + intent);
        invokePlugin(context, intent, callback);
    }

    public static void invokePlugin(Context context, Intent pluginIntent, final StartPluginCallback callback) {
        invokePlugin(context, pluginIntent, null, callback);
    }

    public static void invokePlugin(Context context, Intent pluginIntent, IPCBean data, StartPluginCallback callback) {
        if (pluginIntent == null) {
            return;
        }

        invokeInternalAfterControllerInit(context, pluginIntent, data, callback);
    }

    private static void invokeInternalAfterControllerInit(final Context context,
                                                          final Intent pluginIntent, final IPCBean data, final StartPluginCallback callback) {
        final boolean hasInitialized = PluginController.getInstance().hasInitialized();
        // 打点-插件启动
        PluginPingbackSender.track(parserPkgName(context, pluginIntent), "invokeInternalAfterControllerInit", "" + hasInitialized);

        // Without an initialized controller, the start waits for the init-over broadcast.
        if (hasInitialized) {
            invokePluginInternal(context, pluginIntent, data, callback);
        } else {
            // 等插件中心初始化完成的广播后再启动插件
            IntentFilter filter = new IntentFilter();
            filter.addAction("plugin_center_module_init_over");
            // The receiver is registered before init is called, so a broadcast sent while init
            // runs is not missed. It unregisters itself on the first broadcast, so each waiting
            // start runs once.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    receiverContext.unregisterReceiver(this);
                    PluginStarter.invokePluginInternal(receiverContext, pluginIntent, data, callback);
                }
            }, filter);
            PluginController.getInstance().init(PluginEnv.getApplicationContext());
        }
    }

    /**
     * Lookup order: the "packageName" extra, then the intent package, then the component package.
     * A fallback value equal to the host's own package counts as empty. The result is never null.
     */
    public static String parserPkgName(Context context, Intent pluginIntent) {
        String pkgName = pluginIntent.getStringExtra("packageName");
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = pluginIntent.getPackage();
            if (TextUtils.isEmpty(pkgName)) {
                ComponentName componentName = pluginIntent.getComponent();
                if (componentName != null) {
                    pkgName = componentName.getPackageName();
                }
            }

            if (TextUtils.isEmpty(pkgName) || TextUtils.equals(pkgName, context.getPackageName())) {
                pkgName = "";
            }
        }
        return pkgName;
    }

    /**
     * Checks run in order: package, known configuration, minVersion, then launch, install, or
     * failure. Every failure goes through the interceptor's handleException.
     */
    public static void invokePluginInternal(final Context context, final Intent pluginIntent, IPCBean data, StartPluginCallback callback) {
        String pkgName = parserPkgName(context, pluginIntent);
        if (TextUtils.isEmpty(pkgName)) {
            PluginDebugLog.runtimeLog(TAG, "pkgName is empty, invoke return");
            // 打点-插件启动
            PluginPingbackSender.track(pkgName, "invoke", "pkgName_empty");
            return;
        }
        PluginConfigurationInstance pci = PluginController.getInstance().getPluginConfigurationInstance(pkgName);
        if (pci == null) {
            PluginDebugLog.runtimeFormatLog(TAG, "launch plugin but plugin not in list");

            // 打点-插件启动
            PluginPingbackSender.track(pkgName, "invoke", "pci_empty");

            handleException(context, pluginIntent, pkgName, data, callback);

            return;
        }

        // 只依赖 minVersion 判断插件能否运行
        if (!pci.isSupportMinVersion()) {
            PluginDebugLog.runtimeFormatLog(TAG, "Plugin %s is not support min version", pci.packageName);

            // 版本不匹配，打点
            PluginPingbackSender.track(pkgName, "invoke", "pci_invalid");

            handleException(context, pluginIntent, pkgName, data, callback);

            return;
        }

        if (pci.pluginState.canLaunch()) {
            PluginDebugLog.runtimeFormatLog(TAG, "plugin can launch");

            // 打点-触发/启动成功
            PluginPingbackSender.track(pkgName, "invoke", "can_launch");

            launchPlugin(context, pkgName, pluginIntent, data, callback);
        } else {
            // The observer is added before installPlugin, so a state change during the install
            // call is still seen.
            if (pci.pluginState.canInstall()) {
                PluginController.getInstance().addPluginObserver(new EmptyPluginObserver() {
                    @Override
                    public void onPluginStateChanged(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
                        // A disposed callback cancels the wait. The observer is removed and
                        // nothing is launched.
                        if (callback != null && callback.isDisposed()) {
                            PluginController.getInstance().removePluginObserver(this);

                            // 打点-取消安装
                            PluginPingbackSender.cancel(pkgName, "install");

                        } else if (pci.pluginState instanceof InstalledState) {
                            // Launches before reporting completion to the callback.
                            PluginStarter.launchPlugin(context, pkgName, pluginIntent, data, callback);
                            PluginController.getInstance().removePluginObserver(this);

                            if (callback != null) {
                                callback.onPhases1Complete();
                            }
                        } else if (pci.pluginState instanceof InstallFailedState) {
                            PluginController.getInstance().removePluginObserver(this);

                            if (callback != null) {
                                callback.onPhases1Error(1);
                            }
                        }
                    }

                    @Override
                    public boolean careAboutStateChange(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
                        // Only state changes of this exact package and version (compareTo equal)
                        // are handled.
                        return pci.packageName.equals(pluginConfigurationInstance.packageName)
                                && pci.compareTo(pluginConfigurationInstance) == 0;
                    }
                });
                PluginController.getInstance().installPlugin(pci);

                // 打点-插件触发
                PluginPingbackSender.track(pkgName, "invoke", "can_install");

                if (callback != null) {
                    // Reported after installPlugin returns; the install may already have finished
                    // by then.
                    callback.onPhases1Ongoing();
                }
            } else {
                PluginDebugLog.runtimeFormatLog(TAG, "launch plugin %s, but not install", pci.packageName);

                // 打点-插件未下载
                PluginPingbackSender.track(pkgName, "invoke", "not_download");

                handleException(context, pluginIntent, pkgName, data, callback);
            }
        }
    }

    private static void handleException(Context context, Intent pluginIntent, String pkgName, IPCBean data, StartPluginCallback callback) {
        if (sInterceptor != null) {
            sInterceptor.handleException(context, pluginIntent, pkgName, data, callback);
        }
    }

    /**
     * The interceptor may take over the start; when it returns true, no IPC launch happens.
     */
    private static void launchPlugin(Context context, String pkgName, Intent pluginIntent, IPCBean data, StartPluginCallback callback) {
        boolean intercept = false;
        if (sInterceptor != null) {
            intercept = sInterceptor.interceptorStart(context, pluginIntent, callback);
        }

        if (!intercept) {
            // Caller-supplied data is reused, but its pkgName and intent are always overwritten.
            if (data == null) {
                data = new IPCBean();
            }
            data.pkgName = pkgName;
            data.intent = pluginIntent;
            IPCPluginNative.getInstance().launchPlugin(context, data);
        }
    }
}
