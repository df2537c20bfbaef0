package com.norlelor.video.plugincenter.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageManagerNative;
import com.norlelor.video.plugincenter.ipc.ProcessManager;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;
import com.norlelor.video.plugincenter.util.IntentUtil;

import java.util.List;

public class ComponentFinder {
    /**
     * 默认启动的ActivityProxy Activity名称前缀
     */
    public static final String DEFAULT_ACTIVITY_PROXY_PREFIX = "com.norlelor.video.plugincenter.component.InstrActivityProxy";
    /**
     * 默认启动的横屏ActivityProxy Activity名称前缀
     */
    public static final String DEFAULT_LANDSCAPE_ACTIVITY_PROXY_PREFIX = "org.gala.pluginlibrary.component.InstrActivityProxyLandscape";
    /**
     * 默认启动的taskAffinity ActivityProxy Activity名称前缀
     */
    public static final String DEFAULT_TASK_AFFINITY_ACTIVITY_PROXY_PREFIX = "org.gala.pluginlibrary.component.InstrActivityProxySingleTask";

    private static final String TAG = "ComponentFinder";

    public static Intent switchToActivityProxy(Context context, String currentPlugin, Intent srcIntent, PluginManager pluginManager) {
        ActivityInfo targetActivity = null;
        if (srcIntent == null) {
            PluginDebugLog.runtimeLog(TAG, "handleStartActivityIntent intent is null");
            return null;
        }
        //含有代理组件，直接返回，不再二次代理
        if (TextUtils.isEmpty(currentPlugin) || hasProxyActivity(srcIntent)) {
            // An empty plugin name, or an intent already aimed at a proxy with target extras, is
            // returned unchanged so it is never proxied twice.
            return srcIntent;
        } else {
            PluginLoadedApk currentPluginLoadedApk = pluginManager.getLoadedPlugin(currentPlugin);
            // For an explicit component, look in the current plugin when the package is that
            // plugin or its host, otherwise in the named plugin's package info. Both branches need
            // the current plugin to be loaded.
            if (srcIntent.getComponent() != null && !TextUtils.isEmpty(srcIntent.getComponent().getClassName())) {
                ComponentName targetComponentName = srcIntent.getComponent();
                String targetPackageName = targetComponentName.getPackageName();
                String targetClassName = targetComponentName.getClassName();
                if (currentPluginLoadedApk != null && (TextUtils.equals(targetPackageName,currentPlugin)
                        || TextUtils.equals(targetPackageName, currentPluginLoadedApk.getHostPackageName()))) {//CompomentName 指定为当前插件或者为宿主App
                    targetActivity = currentPluginLoadedApk.getPluginPackageInfo().getActivityInfo(targetClassName);
                    if (targetActivity != null) {
                        PluginDebugLog.runtimeLog(TAG, "switchToActivityProxy find targetActivity in current currentPlugin!");
                    }
                } else if (currentPluginLoadedApk != null && !TextUtils.isEmpty(targetPackageName)) {
                    PluginPackageInfo pluginPackageInfo = PluginPackageManagerNative.getInstance(context).getPluginPackageInfo(targetPackageName);
                    if (null != pluginPackageInfo) {
                        targetActivity = pluginPackageInfo.getActivityInfo(targetClassName);
                        if (targetActivity != null) {
                            PluginDebugLog.runtimeFormatLog(TAG, "switchToActivityProxy find targetActivity in plugin %s!", targetPackageName);
                        }
                    }
                }
            } else if (currentPluginLoadedApk != null) {
                PluginPackageInfo pluginPackageInfo = currentPluginLoadedApk.getPluginPackageInfo();
                if (pluginPackageInfo != null) {
                    targetActivity = pluginPackageInfo.resolveActivity(srcIntent);
                }
            } else if (context != null) {
                List<PluginLiteInfo> pluginArray = PluginPackageManagerNative.getInstance(context).getInstalledApps();
                if (pluginArray != null) {
                    for (PluginLiteInfo pluginInfo : pluginArray) {
                        PluginPackageInfo pluginPackageInfo = PluginPackageManagerNative.getInstance(context).getPluginPackageInfo(context, pluginInfo);
                        if (pluginPackageInfo != null) {
                            targetActivity = pluginPackageInfo.resolveActivity(srcIntent);
                            if (targetActivity != null) {
                                PluginDebugLog.runtimeFormatLog(TAG, "switchToActivityProxy find targetActivity in plugin %s!", pluginInfo.packageName);
                                break;
                            }
                        }
                    }
                }
            }

            PluginDebugLog.runtimeLog(TAG, "handleStartActivityIntent: " + currentPlugin + " intent:" + srcIntent + " targetActivity:" + targetActivity);
            /** 到这里，也只有targetActivity 是在插件中的情况 */
            if (targetActivity != null) {
                setActivityProxy(srcIntent, targetActivity, pluginManager);
            }
            /** 添加插件开发者自定义的某些 Activity launchMode 的处理 */
            if (currentPluginLoadedApk != null) {
                // Runs even when no plugin target was found.
                currentPluginLoadedApk.getActivityStackSupervisor().dealLaunchMode(srcIntent);
            }
        }
        return srcIntent;
    }

    private static void setActivityProxy(Intent srcIntent, ActivityInfo targetActivity, PluginManager pluginManager) {
        String targetPackage = targetActivity.packageName;
        String targetClass = targetActivity.name;
        PluginLoadedApk targetPlugin = pluginManager.getLoadedPlugin(targetActivity.packageName);
        // If the target plugin is not loaded, the intent is left with its original component.
        if (targetPlugin == null) {
            PluginDebugLog.runtimeFormatLog(TAG, "setActivityProxy failed, %s, pluginLoadedApk is null", targetActivity.packageName);
            return;
        }
        // The component becomes the host's proxy class, and the real target travels in the
        // category and extras.
        ComponentName proxyActivity = new ComponentName(targetPlugin.getHostPackageName(), findActivityProxy(targetPlugin, targetActivity));

        // Adding the target class as a category makes intents for different targets differ under
        // Intent.filterEquals even with the same proxy component.
        srcIntent.setComponent(proxyActivity)
                .addCategory(targetClass)
                .putExtra("isPlugin", true)
                .putExtra("target_package", targetPackage)
                .putExtra("target_class", targetClass);
        IntentUtil.setProxyInfo(srcIntent, targetPackage);
    }

    /**
     * 获取对应的 ActivityProxy
     */
    public static String findActivityProxy(PluginLoadedApk packageInfo, ActivityInfo activityInfo) {
        boolean isTaskAffinity = false;
        // Only a singleTask activity whose taskAffinity is exactly the plugin package plus
        // ":container1" gets the task-affinity proxy.
        if (activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            String packageName = packageInfo.getPluginPackageName();
            if (TextUtils.equals(activityInfo.taskAffinity, packageName + ":container1"))
                isTaskAffinity = true;
        }
        return matchActivityProxyByFeature(isTaskAffinity, packageInfo.getProcessName());
    }

    /**
     * Plugin的android:taskAffinity属性要设置为
     * "插件包名:container1" 才能正确命中
     */
    private static String matchActivityProxyByFeature(boolean taskAffinity, String procName) {
        int index = ProcessManager.getProcessIndex(procName);
        // Indices outside 0..2 fall back to 1. Example: process index 2 gives
        // DEFAULT_ACTIVITY_PROXY_PREFIX + "2", ending in "InstrActivityProxy2".
        if (index < 0 || index > 2) { //判断代理的定义，最多定义了三个
            PluginDebugLog.log(TAG, "matchActivityProxyByFeature index is out of bounds!");
            index = 1;
        }
        String proxy;
        if (taskAffinity) {
            proxy = DEFAULT_TASK_AFFINITY_ACTIVITY_PROXY_PREFIX + index;
        } else {
            proxy = DEFAULT_ACTIVITY_PROXY_PREFIX + index;
        }
        PluginDebugLog.runtimeFormatLog(TAG, "matchActivityProxyByFeature: %s", proxy);
        return proxy;
    }

    /**
     * 是否是已经代理的Intent
     */
    private static boolean hasProxyActivity(Intent intent) {
        // Only class names beginning with DEFAULT_ACTIVITY_PROXY_PREFIX count, and both target
        // extras must be non-empty. A proxy component alone is not enough.
        return  intent != null
                && intent.getComponent() != null
                && !TextUtils.isEmpty(IntentUtil.getTargetClass(intent))
                && !TextUtils.isEmpty(IntentUtil.getTargetPackage(intent))
                && intent.getComponent().getClassName().startsWith(DEFAULT_ACTIVITY_PROXY_PREFIX);
    }

}
