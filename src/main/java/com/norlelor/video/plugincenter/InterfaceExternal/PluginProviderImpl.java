package com.norlelor.video.plugincenter.InterfaceExternal;

import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.plugincenter.api.IPluginProvider;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.PluginPersistenceManager;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.Constants;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;

@Keep
@com.norlelor.annotation.module.Module(api = IPluginProvider.class, value = "PluginProvider", process = "MAIN", v2 = true)
public class PluginProviderImpl extends BasePluginProviderModule {
    private final static String TAG = "PluginProviderImpl";

    private static volatile PluginProviderImpl sInstance;

    private PluginProviderImpl() {

    }

    @SingletonMethod(false)
    public static PluginProviderImpl getInstance() {
        if (sInstance == null) {
            synchronized (PluginProviderImpl.class) {
                if (sInstance == null) {
                    sInstance = new PluginProviderImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getHostPluginVersion(String packageName) {
        String epgVersion = "";
        // A null or empty package name yields an empty string without any lookup.
        if (packageName != null && !"".equals(packageName)) {
            PluginLoadedApk loadedPlugin = PluginManager.getInstance(PluginEnv.getApplicationContext()).getLoadedPlugin(packageName);
            // A loaded plugin's own version takes priority; otherwise the version from the saved
            // host plugin config is used.
            if (loadedPlugin != null) {
                epgVersion = loadedPlugin.getVersion();
            }else{
                epgVersion = getPluginVersion(packageName);
            }
            Log.d(TAG, "plugin version = " + epgVersion + "，by pkg name : " + packageName);
        }
        return epgVersion;
    }

    @Override
    public String getAppVersion() {
        String appVersion;
        // In plugin mode the app version is the EPG plugin's, in single-package mode the host
        // build's. This may be the first isOneApk call, which fixes the cached mode for the
        // process.
        if (!DynamicLoaderImpl.getInstance().isOneApk(PluginEnv.getApplicationContext())) {
            PluginLoadedApk loadedPlugin = PluginManager.getInstance(PluginEnv.getApplicationContext()).getLoadedPlugin(Constants.EPG_PKG_NAME);
            if (loadedPlugin != null) {
                appVersion = loadedPlugin.getVersion();
            }else{
                appVersion = getPluginVersion(Constants.EPG_PKG_NAME);
            }
        } else {
            appVersion = ModuleManager.getModule("HostBuild", IHostBuild.class).getHostVersion();
        }
        Log.d(TAG, "app version = " + appVersion);
        return appVersion;
    }

    /**
     * 从宿主插件配置中获取插件版本，找不到时返回空串
     */
    private String getPluginVersion(String packageName) {
        String versionName = "";
        if (packageName != null && !"".equals(packageName)) {
            PluginListInfo info = PluginPersistenceManager.getHostPluginJson(PluginEnv.getApplicationContext());
            // Only each plugin's highest-version configuration is compared and the first match
            // wins; a missing config or empty list leaves the result empty.
            if (info != null && !CollectionsUtil.isEmpty(info.certainPlugins)) {
                for (CertainPlugin certainPlugin : info.certainPlugins) {
                    if (packageName.equals(certainPlugin.getHighestVersionPluginConfigurationInstance().packageName)) {
                        versionName = certainPlugin.getHighestVersionPluginConfigurationInstance().pluginVer;
                        break;
                    }
                }
            }
            Log.d(TAG, "epg version = " + versionName);
        }
        return versionName;
    }
}
