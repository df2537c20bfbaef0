package com.norlelor.video.plugincenter.install.pm;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginVersion;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.module.plugincenter.bean.state.InstallingState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallingState;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.cache.PluginCacheManager;
import com.norlelor.video.plugincenter.install.IActionFinishCallback;
import com.norlelor.video.plugincenter.install.IInstallCallBack;
import com.norlelor.video.plugincenter.install.IUninstallCallBack;
import com.norlelor.video.plugincenter.install.PluginInstaller;
import com.norlelor.video.plugincenter.install.PluginUninstall;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.util.PluginConfig;
import com.norlelor.video.plugincenter.util.PluginInstallUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginPackageInfoManager {
    private static final String TAG = "PluginPackageInfoManager";
    public static final int DELETE_SUCCEEDED = 1;
    public static final int INSTALL_FAILED = -2;
    public static final int INSTALL_SUCCESS = 2;
    public static final int UNINSTALL_FAILED = -3;
    public static final int UNINSTALL_SUCCESS = 3;

    private static final String PLUGIN_INSTALL_SP_NAME = "plugin_install";
    private static final String PLUGIN_INSTALL_KEY = "install_status";

    private Context context;
    private PluginInfoManager pim;
    private List<String> installingList = Collections.synchronizedList(new LinkedList<String>());
    private ConcurrentHashMap<String, PluginLiteInfo> installedPlugins = new ConcurrentHashMap<String, PluginLiteInfo>();
    private ConcurrentHashMap<String, HashMap<String, PluginPackageInfo>> mPackageInfoCache = new ConcurrentHashMap<String, HashMap<String, PluginPackageInfo>>();
    private List<PackageAction> packageActions = new LinkedList<PackageAction>();
    private Map<String, IInstallCallBack> listenerMap = new HashMap<String, IInstallCallBack>();
    private ConcurrentHashMap<String, IActionFinishCallback> mActionFinishCallbacks = new ConcurrentHashMap<String, IActionFinishCallback>();

    private PluginPackageInfoManager(Context context) {
        init(context);
    }

    private static volatile PluginPackageInfoManager sInstance = null;

    /**
     * Double-checked locking on a volatile field. The context is used only by the first call.
     */
    public static PluginPackageInfoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginPackageInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginPackageInfoManager(context);
                }
            }
        }
        return sInstance;
    }

    private void init(Context context) {
        // The application context is kept so the singleton holds no shorter-lived context.
        this.context = context.getApplicationContext();
        // pim is created before the restore thread starts.
        pim = new PluginInfoManager();
        startRestorePluginLiteInfo();
    }

    void install(final PluginLiteInfo info, final IInstallCallBack installCallBack) {
        PluginPingbackSender.cPPIMInstall(info.packageName, info.pluginVersion);
        // The key combines package and version, e.g. "a.b" and "1.0" give "a.b_1.0". It must match
        // packagePrefix in both result handlers so the listener is removed. A second install of
        // the same package and version replaces the stored callback.
        final String packageInfoName = info.packageName + "_" + info.pluginVersion;
        listenerMap.put(packageInfoName, installCallBack);
        // installingList holds names only, so while any version of a package installs,
        // isPackageInstalling is true for every version.
        add2InstallList(info.packageName);
        PluginDebugLog.installLog(TAG, "install plugin: " + info);
        PluginInstaller.startInstall(context, info, new IInstallCallBack.Stub() {

            @Override
            public void onPackageInstalled(PluginLiteInfo pluginInfo) {
                PluginPackageInfoManager.this.onPackageInstalled(pluginInfo, installCallBack);
            }

            @Override
            public void onPackageInstallFail(PluginLiteInfo pluginInfo, int errorCode) {
                PluginPackageInfoManager.this.onPackageInstallFail(pluginInfo, errorCode, installCallBack);
            }
        });
    }

    private void onPackageInstallFail(PluginLiteInfo info, int errorCode, IInstallCallBack back) {
        PluginDebugLog.installFormatLog(TAG, "plugin install fail:%s,reason:%d ", info.packageName, errorCode);
        final String packagePrefix = info.packageName + "_" + info.pluginVersion;
        // statusCode is set before the callbacks so they receive the error code inside info as
        // well.
        info.statusCode = errorCode;
        if (back != null) {
            try {
                back.onPackageInstallFail(info, errorCode);
            } catch (RemoteException e) {

            } finally {
                // The listener is removed even if the remote call throws.
                listenerMap.remove(packagePrefix);
            }
        }
        // Order matters here. The installing mark is cleared first, then queued actions for this
        // package are answered, then every process-level finish callback.
        installingList.remove(info.packageName);
        executePackageAction(info, false, errorCode);
        onActionFinish(info, INSTALL_FAILED);
    }


    private void onPackageInstalled(PluginLiteInfo info, IInstallCallBack back) {
        PluginDebugLog.installFormatLog(TAG, "plugin install success: %s", info.packageName);
        // The plugin is recorded and persisted before any callback runs, so a callback that
        // queries this manager already sees it installed.
        installedPlugins.put(info.packageName, info);
        saveInstallPluginLiteInfo();

        final String packagePrefix = info.packageName + "_" + info.pluginVersion;
        if (back != null) {
            try {
                back.onPackageInstalled(info);
            } catch (RemoteException e) {
            } finally {
                listenerMap.remove(packagePrefix);
            }
        }
        installingList.remove(info.packageName);
        executePackageAction(info, true, 0);
        onActionFinish(info, INSTALL_SUCCESS);
    }

    private void executePackageAction(PluginLiteInfo lpi, boolean ok, int errorCode) {
        // Matches are collected first and removed in a second pass, so the LinkedList is never
        // changed while it is being iterated. The callbacks run while this monitor is held, so
        // other threads calling packageAction wait until they return.
        List<PackageAction> moveList = new ArrayList<PackageAction>();
        synchronized (this) {
            // An empty package name matches no queued action. Such actions stay queued until
            // clearExpiredPkgAction fails them after 60 s.
            if (!TextUtils.isEmpty(lpi.packageName)) {
                for (PackageAction action : packageActions) {
                    if (lpi.packageName.equals(action.packageName)) {
                        moveList.add(action);
                    }
                }
            }
            for (PackageAction action : moveList) {
                if (action != null) {
                    packageActions.remove(action);
                    // An action without a callback is still removed from the queue, so it cannot
                    // be reported again when it expires.
                    if (action.callBack == null) {
                        continue;
                    }
                    try {
                        if (ok) {
                            action.callBack.onPackageInstalled(lpi);
                        } else {
                            action.callBack.onPackageInstallFail(lpi, errorCode);
                        }
                    } catch (RemoteException e) {

                    }
                }
            }
        }
    }

    /**
     * This rewrites the whole installed map as a JSON array of {"pkgName", "info"} objects under
     * install_status. An entry whose serialization throws is left out.
     */
    private void saveInstallPluginLiteInfo() {
        JSONArray jSONArray = new JSONArray();
        for (Map.Entry<String, PluginLiteInfo> entry : installedPlugins.entrySet()) {
            String key = entry.getKey();
            PluginLiteInfo info = entry.getValue();
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("pkgName", key);
                jSONObject.put("info", info.toJson());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
            }
        }
        PluginCacheManager.getInstance().put(PLUGIN_INSTALL_KEY, jSONArray.toString());
    }

    private void restorePluginLiteInfo() {

        String liteInfoString = PluginCacheManager.getInstance().getString(PLUGIN_INSTALL_KEY);
        PluginDebugLog.log(TAG, "liteInfoString -> " + liteInfoString);
        if (!TextUtils.isEmpty(liteInfoString)) {
            try {
                JSONArray listJsonArray = new JSONArray(liteInfoString);
                for (int i = 0; i < listJsonArray.length(); i++) {
                    JSONObject jo = listJsonArray.optJSONObject(i);
                    if (jo != null) {
                        String pkgName = jo.optString("pkgName");
                        String infoStr = jo.optString("info");
                        // An entry is kept only if both fields are present and the stored key
                        // equals the parsed packageName. This keeps map keys equal to
                        // info.packageName.
                        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(infoStr)) {
                            PluginLiteInfo info = new PluginLiteInfo(infoStr);
                            if (!TextUtils.isEmpty(info.packageName)
                                    && TextUtils.equals(info.packageName, pkgName)) {
                                PluginDebugLog.log(TAG, "installedPlugins, packageName -> " + pkgName);
                                installedPlugins.put(pkgName, info);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The restore runs on its own thread at raised OS and Java priority. Until it finishes,
     * installedPlugins may be missing persisted entries.
     */
    private void startRestorePluginLiteInfo() {
        Thread th = new Thread("ppm-rpli") {
            @Override
            public void run() {
                // This is a Linux nice value, where lower means higher priority. The Java priority
                // below is set separately because one does not set the other.
                android.os.Process.setThreadPriority(-19);
                restorePluginLiteInfo();
            }
        };
        th.setPriority(Thread.MAX_PRIORITY);
        th.start();
    }

    /**
     * The contains check keeps each name at most once, so the single remove in a result handler
     * clears it.
     */
    private synchronized void add2InstallList(String packageName) {
        if (!installingList.contains(packageName)) {
            PluginDebugLog.installFormatLog(TAG, "add2InstallList with %s", packageName);
            installingList.add(packageName);
        }
    }

    /**
     * Returns true only if the requested version is in InstallingState. When an installed instance
     * exists in InstalledState, the requested version must also compare as newer.
     */
    public boolean canInstallPackage(PluginLiteInfo pkgInfo) {
        if ((pkgInfo == null) || TextUtils.isEmpty(pkgInfo.packageName)) {
            return false;
        }
        boolean canInstall = false;
        PluginController pc = PluginController.getInstance();
        PluginConfigurationInstance iInsanse =
                pc.getInstalledInstance(pkgInfo.packageName);
        PluginConfigurationInstance instance =
                pc.getPluginInstance(pkgInfo.packageName, pkgInfo.pluginVersion);
        if (iInsanse != null && iInsanse.pluginState instanceof InstalledState && instance != null) {
            int iret = comparePluginVersion(iInsanse, instance);
            if (iret < 0 && instance.pluginState instanceof InstallingState) {
                canInstall = true;
            }
        } else {
            if ((instance != null) && (instance.pluginState instanceof InstallingState)) {
                canInstall = true;
            }
        }
        return canInstall;
    }

    /**
     * The sign follows PluginVersion.versionCompare. canInstallPackage treats a negative result as
     * ins1 being older than ins2.
     */
    public int comparePluginVersion(PluginConfigurationInstance ins1, PluginConfigurationInstance ins2) {

        return PluginVersion.versionCompare(ins1.pluginVer, ins2.pluginVer);
    }

    boolean isPackageInstalled(String packageName) {
        boolean iret = false;
        if (pim != null) {
            iret = pim.isPackageInstalled(packageName);
        } else {
            iret = installedPlugins.containsKey(packageName);
        }
        return iret;
    }

    public boolean isPackageInstalledDirectly(String pkgName) {
        boolean iret = false;
        if (pim != null) {
            iret = pim.isPackageInstalledDirectly(pkgName);
        } else {
            iret = installedPlugins.containsKey(pkgName);
        }
        return iret;
    }

    public boolean isPackageInstalledDirectly(String pkgName, String version) {
        boolean iret = false;
        if (pim != null) {
            iret = pim.isPackageInstalledDirectly(pkgName, version);
        }

        return iret;
    }

    public boolean isPackageInstalledDirectly(List<CertainPlugin> plugins,String pkgName, String version) {
        boolean iret = false;
        PluginDebugLog.runtimeLog(TAG, "pim = " + pim);
        if (pim != null) {
            PluginDebugLog.log(TAG, "PluginInfoManager is not null");
            iret = pim.isPackageInstalledDirectly(plugins,pkgName, version,false);
        } else {
            PluginDebugLog.log(TAG, "PluginInfoManager is null");
        }
        return iret;
    }

    public List<PluginLiteInfo> getInstalledPackageDirectly() {
        List<PluginLiteInfo> infos = Collections.emptyList();
        if (pim != null) {
            infos = pim.getInstalledPackagesDirectly();
        } else {
            PluginDebugLog.runtimeLog(TAG, "pim is null");
            infos.addAll(installedPlugins.values());
        }
        return infos;
    }

    public PluginLiteInfo getPackageInfo(String pkgName) {
        PluginLiteInfo info = null;
        if (TextUtils.isEmpty(pkgName)) {
            PluginDebugLog.log(TAG, "getPackageInfo packageName empty");
            return info;
        }
        boolean getFromPIM = false;
        if (pim == null) {
            PluginDebugLog.log(TAG, "PluginInfoProvider is null");
        } else {
            if (pim.isPackageInstalled(pkgName)) {
                info = pim.getPackageInfo(pkgName);
                if (info == null) {
                    PluginDebugLog.log(TAG, "getPackageInfo " + pkgName + " do not installed");
                } else {
                    getFromPIM = true;
                }
            } else {
                PluginDebugLog.log(TAG, "getPackageInfo " + pkgName + " do not installed");
            }
        }
        // The in-memory map is used when pim is null, does not report the package, or returns null
        // for it.
        if (!getFromPIM) {
            info = installedPlugins.get(pkgName);
        }

        return info;
    }

    public PluginLiteInfo getPackageInfoDirectly(String pkgName) {
        PluginLiteInfo info = null;
        if (TextUtils.isEmpty(pkgName) || pim == null) {
            PluginDebugLog.runtimeLog(TAG, "pim is null");
            info = installedPlugins.get(pkgName);
        } else {
            info = pim.getPackageInfoDirectly(pkgName);
        }
        return info;

    }

    public PluginLiteInfo getPackageInfoDirectly(String pkgName, String version) {
        PluginLiteInfo info = null;
        if (TextUtils.isEmpty(pkgName) || pim == null) {
            PluginDebugLog.runtimeLog(TAG, "pim is null");
        } else {
            info = pim.getPackageInfoDirectly(pkgName, version);
        }
        return info;

    }

    public PluginLiteInfo getPackageInfoDirectly(List<CertainPlugin> plugins,String pkgName, String version) {
        PluginLiteInfo info = null;
        if (TextUtils.isEmpty(pkgName) || pim == null) {
            PluginDebugLog.runtimeLog(TAG, "pim is null");
        } else {
            info = pim.getPackageInfoDirectly(plugins,pkgName, version);
        }
        return info;

    }

    public PluginPackageInfo getPluginPackageInfo(String pkgName) {
        PluginLiteInfo info = getPackageInfo(pkgName);
        // This may fill srcApkPath on the info object returned by getPackageInfo.
        updateSrcApkPath(context, info);
        PluginPackageInfo ppi = null;
        if (info != null && !TextUtils.isEmpty(info.srcApkPath)) {
            ppi = getPluginPackageInfo(new File(info.srcApkPath), pkgName, info.pluginVersion);
        }
        return ppi;
    }

    /**
     * The cache is keyed by package name, then version. A null result is not cached, so a missing
     * package is looked up again on every call.
     */
    public PluginPackageInfo getPluginPackageInfo(File apk, String pkgName, String pluginVersion) {
        HashMap<String, PluginPackageInfo> maps = mPackageInfoCache.get(pkgName);
        if (maps == null) {
            maps = new HashMap<String, PluginPackageInfo>();
        } else {
            PluginPackageInfo packageInfo = maps.get(pluginVersion);
            if (packageInfo != null) {
                return packageInfo;
            }
        }
        PluginPackageInfo packageInfo = PluginInstallUtils.getPackageInfo(pkgName, pluginVersion);
        // The APK is parsed only when PluginInstallUtils has no info for this package and version
        // and the file exists.
        if (packageInfo == null && apk != null && apk.exists()) {
            packageInfo = new PluginPackageInfo(context, apk, pluginVersion);
        }
        if (packageInfo != null) {
            maps.put(pluginVersion, packageInfo);
            mPackageInfoCache.put(pkgName, maps);
        }
        return packageInfo;
    }

    /**
     * srcApkPath is filled only when it is empty and the file at the default save path exists. An
     * existing path is never overwritten.
     */
    public static void updateSrcApkPath(Context context, PluginLiteInfo pkgInfo) {
        if (context == null || pkgInfo == null) {
            return;
        }
        String srcApkPath = pkgInfo.srcApkPath;
        if (TextUtils.isEmpty(srcApkPath)) {
            String savePath = PluginConfig.getFullSavePluginPath(pkgInfo.packageName, pkgInfo.pluginVersion);
            File file = new File(savePath);
            if (file.exists()) {
                srcApkPath = file.getAbsolutePath();
                pkgInfo.srcApkPath = srcApkPath;
            }
        }
    }

    public List<PluginDependency> getPluginDependency(String pkgName) {
        // Empty names get an immutable empty list. The fallback path returns a new mutable list
        // when there are no dependencies.
        List<PluginDependency> dependencies = Collections.emptyList();
        if (TextUtils.isEmpty(pkgName)) {
            return dependencies;
        }
        if (pim != null) {
            dependencies = pim.getPluginDependency(pkgName);
        } else {
            PluginLiteInfo depInfo = installedPlugins.get(pkgName);
            if (depInfo == null || CollectionsUtil.isEmpty(depInfo.dependencies)) {
                dependencies = new ArrayList<PluginDependency>();
            } else {
                dependencies = depInfo.dependencies;
            }
        }
        return dependencies;
    }

    public List<PluginDependency> getPluginDependencyDirectly(String pkgName) {
        List<PluginDependency> dependencies;

        if (pim != null) {
            dependencies = pim.getPluginDependencyDirectly(pkgName);
        } else {
            PluginLiteInfo depInfo = installedPlugins.get(pkgName);
            if (depInfo == null || CollectionsUtil.isEmpty(depInfo.dependencies)) {
                dependencies = new ArrayList<PluginDependency>();
            } else {
                dependencies = depInfo.dependencies;
            }
        }
        return dependencies;
    }

    public List<PluginLiteInfo> getInstalledApps() {
        if (pim != null) {
            return pim.getInstalledPackages();
        }
        return new ArrayList<PluginLiteInfo>(installedPlugins.values());
    }

    /**
     * An installed package that is not being installed is answered at once. Otherwise the request
     * is queued until the install result arrives or it expires.
     */
    public void packageAction(PluginLiteInfo lpi, IInstallCallBack callBack) {
        boolean installed = isPackageInstalled(lpi.packageName);
        boolean installing = isPackageInstalling(lpi.packageName);
        PluginDebugLog.installLog(TAG, "packageAction , " + lpi.packageName + installed + " installing :" + installing);
        if (installed && !installing) {
            if (callBack != null) {
                try {
                    callBack.onPackageInstalled(lpi);
                } catch (RemoteException e) {
                }
            }
        } else {
            PackageAction action = new PackageAction();
            action.pkgInfo = lpi;
            action.packageName = lpi.packageName;
            action.timestamp = System.currentTimeMillis();
            action.callBack = callBack;
            synchronized (this) {
                // The queue is capped at 1000 entries. An action arriving while the queue is full
                // is dropped, and its callback is never called.
                if (packageActions.size() < 1000) {
                    packageActions.add(action);
                }
            }
        }
        // Expiry is checked only here, on each packageAction call. Nothing else fails stale
        // actions if no further calls arrive.
        clearExpiredPkgAction();
    }

    /**
     * 等待超过1分钟的安装请求直接回调失败并移除
     */
    private void clearExpiredPkgAction() {
        long currentTs = System.currentTimeMillis();
        List<PackageAction> moveList = new ArrayList<PackageAction>();
        synchronized (this) {
            for (PackageAction action : packageActions) {
                // 60 * 1000 ms is 60 s. Expired actions are reported as failed with code 4300.
                if (action != null && (currentTs - action.timestamp) >= 60 * 1000) {
                    moveList.add(action);
                }
            }
            for (PackageAction action : moveList) {
                if (action != null) {
                    packageActions.remove(action);
                    try {
                        if (action.callBack != null) {
                            action.callBack.onPackageInstallFail(action.pkgInfo, 4300);
                        }
                    } catch (RemoteException e) {

                    }
                }
            }
        }
    }

    /**
     * Callbacks are keyed by process name, so a new registration from the same process replaces
     * the old one. A callback with an empty name, or one that throws, is not registered.
     */
    public void setActionFinishCallback(IActionFinishCallback callback) {
        if (callback == null) {
            return;
        }
        String pName = null;
        try {
            pName = callback.getProcessName();
            if (!TextUtils.isEmpty(pName)) {
                PluginDebugLog.log(TAG, "setActionFinishCallback with process name: " + pName);
                mActionFinishCallbacks.put(pName, callback);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Every registered process is notified. A RemoteException from one does not stop the others.
     */
    private void onActionFinish(PluginLiteInfo info, int result) {
        for (Map.Entry<String, IActionFinishCallback> entry : mActionFinishCallbacks.entrySet()) {
            IActionFinishCallback callback = entry.getValue();
            if (callback != null) {
                try {
                    callback.onActionComplete(info, result);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * A queued install request, answered when its package's install finishes or after 60 s.
     */
    private class PackageAction {
        PluginLiteInfo pkgInfo;
        String packageName;
        long timestamp;
        IInstallCallBack callBack;
    }

    /**
     * Returns true only if this exact version's instance is in UninstallingState.
     */
    public boolean canUninstallPackage(PluginLiteInfo info) {
        if ((info == null) || TextUtils.isEmpty(info.packageName)) {
            return false;
        }

        PluginController pc = PluginController.getInstance();
        PluginConfigurationInstance instance =
                pc.getPluginInstance(info.packageName, info.pluginVersion);
        if ((instance != null) && (instance.pluginState != null)) {
            PluginDebugLog.log(TAG, instance.packageName + " needUninstallPci instance state level:" + instance.pluginState.stateLevel + " version:" + instance.pluginVer);
        }
        if ((instance != null) && (instance.pluginState instanceof UninstallingState)) {
            return true;
        }

        return false;
    }

    /**
     * The private overload gets no callback and forceSaveData false, so it does not report. This
     * method reports UNINSTALL_SUCCESS itself once the deletion steps return.
     */
    public void deletePackage(@NonNull PluginLiteInfo pkgInfo, IUninstallCallBack callBack) {
        deletePackage(pkgInfo, null, false);
        if (callBack != null) {
            try {
                callBack.onPackageUninstalled(pkgInfo, UNINSTALL_SUCCESS);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        onActionFinish(pkgInfo, UNINSTALL_SUCCESS);
    }

    private void deletePackage(@NonNull PluginLiteInfo pkgInfo, @Nullable IUninstallCallBack callBack, boolean forceSaveData) {
        String packageName = pkgInfo.packageName;
        PluginDebugLog.installLog(TAG, "delete plugin :" + packageName);
        PluginUninstall.deleteInstallerPackage(context, pkgInfo);
        // Plugin data is deleted only when forceSaveData is true.
        if (forceSaveData) {
            PluginUninstall.deletePluginData(context, pkgInfo.packageName);
        }
        // Cached package info for all versions is dropped, then the persisted installed list is
        // rewritten without this package.
        mPackageInfoCache.remove(packageName);
        installedPlugins.remove(packageName);
        saveInstallPluginLiteInfo();
        if (callBack != null) {
            try {
                callBack.onPackageUninstalled(pkgInfo, UNINSTALL_SUCCESS);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This checks by name only, so it ignores the version.
     */
    public synchronized boolean isPackageInstalling(String packageName) {
        return installingList.contains(packageName);
    }
}
