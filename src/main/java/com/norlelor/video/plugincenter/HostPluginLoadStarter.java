package com.norlelor.video.plugincenter;

import android.content.Context;

import com.norlelor.basecore.utils.PerformanceUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;
import com.norlelor.video.plugincenter.crash.PluginRuntimeException;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfoManager;
import com.norlelor.video.plugincenter.sdk.PluginManager;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * 宿主插件加载入口
 */
public class HostPluginLoadStarter {
    private static final String TAG = "HostPluginLoadStarter";

    /**
     * On failure the callback gets false first, and then the error is rethrown wrapped, so the
     * caller sees both.
     */
    public static void loadHost(final Context context, final CommonCallback<Boolean> callback) {
        try {
            loadHostPlugin(context, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            loadError(callback, e.toString());
            //throw runtime exception
            throw new PluginRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Every host config entry is checked before anything is loaded. If any entry is null, not
     * installed or lacks lite info, nothing loads and the last error message is thrown.
     */
    private static void loadHostPlugin(Context context, CommonCallback<Boolean> callback) {
        PerformanceUtils.start();
        List<CertainPlugin> plugins = null;
        if (PluginConstance.getLastHostPluginListInfo() != null) {
            plugins = PluginConstance.getLastHostPluginListInfo().certainPlugins;
        }

        // Plugins load in ascending option order. Two infos with an equal option count as one, and
        // only the first one added is kept.
        TreeSet<PluginLiteInfo> liteInfos = new TreeSet<>(new Comparator<PluginLiteInfo>() {
            @Override
            public int compare(PluginLiteInfo o1, PluginLiteInfo o2) {
                return o1.option.compareTo(o2.option);
            }
        });

        //if plugins is null, throw runtime exception
        if (plugins == null) {
            PluginDebugLog.runtimeFormatLog(TAG, "host config error: host config not found.");
            // A missing host list is fatal, and the callback is not called from here.
            throw new PluginRuntimeException("host config not found.");

        }

        boolean valid = true;
        String erroMessage = "";
        List<CertainPlugin> certainPlugins = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), true);
        //load from host config
        for (CertainPlugin plugin : plugins) {
            //if host config item is null, throw runtime exception
            if (plugin == null) {
                valid = false;
                erroMessage = "CertainPlugin is null.";
                continue;
            }
            //check content
            PluginConfigurationInstance pci = plugin.getHighestVersionPluginConfigurationInstance();

            boolean state = PluginPackageInfoManager.getInstance(context).isPackageInstalledDirectly(certainPlugins, pci.packageName,
                    pci.pluginVer);
            PluginDebugLog.runtimeFormatLog(TAG, "host packageName:%s pluginVersion:%s statue:%s", pci.packageName, pci.pluginVer, state);

            if (state) {
                PluginLiteInfo liteInfo = PluginPackageInfoManager.getInstance(context).getPackageInfoDirectly(certainPlugins, pci.packageName,
                        pci.pluginVer);
                if (liteInfo != null) {
                    liteInfos.add(liteInfo);
                } else {
                    valid = false;
                    erroMessage = "version fail.";
                }
            } else {
                valid = false;
                erroMessage = "has plugin not install.";
            }
        }

        //if plugins content error, throw runtime exception
        if (!valid) {
            PluginDebugLog.runtimeFormatLog(TAG, "host config error:" + erroMessage);
            throw new PluginRuntimeException(erroMessage);
        }
        PerformanceUtils.end();
        // The first load failure stops the rest. Plugins loaded before it stay loaded.
        for (PluginLiteInfo liteInfo : liteInfos) {
            try {
                PluginManager.getInstance(context).loadPlugin(liteInfo);
            } catch (Throwable e) {
                //load exception
                throw new PluginRuntimeException(e.getMessage(), e);
            }
        }
        loadSuccess(callback);
    }

    private static void loadError(CommonCallback<Boolean> callback, String reason) {
        PluginDebugLog.log(TAG, "load host error, reason = " + reason);
        loadResult(callback, false);
    }

    private static void loadSuccess(CommonCallback<Boolean> callback) {
        loadResult(callback, true);
    }

    /**
     * callback must be non-null.
     */
    private static void loadResult(CommonCallback<Boolean> callback, boolean loadResult) {
        callback.onCallback(loadResult);
    }
}
