package com.norlelor.video.module.plugincenter.bean;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginVersion;
import com.norlelor.video.module.plugincenter.api.IPluginConfig;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.plugincenter.bean.download.PluginPlatmodel;
import com.norlelor.video.module.plugincenter.bean.state.BasePluginState;
import com.norlelor.video.module.plugincenter.bean.state.DownloadFailedState;
import com.norlelor.video.module.plugincenter.bean.state.DownloadedState;
import com.norlelor.video.module.plugincenter.bean.state.DownloadingState;
import com.norlelor.video.module.plugincenter.bean.state.InstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.module.plugincenter.bean.state.InstallingState;
import com.norlelor.video.module.plugincenter.bean.state.OffLineState;
import com.norlelor.video.module.plugincenter.bean.state.OriginalState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.UninstalledState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallingState;
import com.norlelor.video.module.v2.ModuleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration and lifecycle record for one plugin. It holds the fields read from the plugin list
 * or from its own saved JSON, plus the current state object, which is replaced on every transition
 * and reported to a single observer.
 */
public class PluginConfigurationInstance implements IPluginObservable, Serializable, Comparable<PluginConfigurationInstance> {
    private static final String TAG = "PluginConfigurationInstance";
    private static transient IPluginAppProxy DEFAULT_APP_PROXY;
    private static final String PLUGIN_TYPE = "pluginType";
    /**
     * Keep this value unchanged, or instances written with Java serialization will no longer
     * deserialize.
     */
    private static final long serialVersionUID = 2636739057051901354L;
    public static final String PLUGIN_STATE_CLASS_NAME = "PluginState.class_name";
    public static final String PLUGIN_STATE_STATE_LEVEL = "PluginState.stateLevel";
    private static final String PACKAGE_NAME = "pkg";
    protected static final String SELF_CLASS_NAME = "self_class.name";
    private static final String JSON_RULE = "jsonRule";
    private static final String DEPENDENCIES = "dependencies";
    private static final String URL = "url";
    private static final String TYPE = "type";
    private static final String ICON = "icon";
    private static final String OPTION = "option";
    private static final String ORDER = "order";
    private static final String MD5 = "md5";
    private static final String PLUGIN_VER = "pluginVer";
    private static final String PLAT_MODEL = "platModel";
    private static final String CHIP_VER = "chipVer";
    private static final String OS_VER = "osVer";
    private static final String MAC = "mac";
    private static final String ACTION = "action";
    private static final String SRC_APK_PATH = "srcApkPath";
    private static final String SRC_APK_PKG_NAME = "srcApkPkgName";
    private static final String SRC_APK_VERSION = "srcApkVersion";
    private static final String PLUGIN_PATH = "plugin_path";
    private static final String SUPPORT_MIN_VERSION = "supportMinVersion";
    private static final String URI = "uri";
    private static final String VERSION = "version";
    private static final String PLUGIN_ID = "pluginId";
    private static final String PLUGIN_NAME = "pluginName";
    private static final String PKG = "pkg";
    private static final String VER = "ver";
    private static final String SIZE = "size";
    private static final String DESC = "desc";
    private static final String MIN_HOST_VER = "minHostVer";
    private static final String MIN_HOST_PLUGIN_VER = "minHostPluginVer";
    private static final String INSTALL_MODE = "install_mode";
    private static final String MULTI_PROGRESS = "multiProgress";
    private static final String PRIORITY = "priority";
    private static final String DOWNLOAD_PRIORITY = "download_priority";
    private static final String TARGET_VERSION = "targetVersion";

    protected static final String CLASS_NAME = "class.name";

    /**
     * 插件位置
     */
    public String pluginPath;
    public int pluginType = 0;

    public int fromSource;
    public String id;
    /**
     * 支持的最小版本
     */
    public String support_min_version;
    /**
     * 当前插件的状态对象
     */
    public BasePluginState pluginState;
    /**
     * 插件状态观察者
     */
    public transient IPluginObserver pluginObserver;

    public String srcApkPath;
    public String srcApkPkgName;
    public String srcApkVersion;

    public int type;
    public int action;

    public String name;
    public String icon;
    public String url;
    public String md5;
    /**
     * 插件的包名
     */
    public String packageName;
    /**
     * 插件的版本信息
     */
    public String pluginVer;
    public String option;
    public String order;
    public long size;
    /**
     * 插件的描述信息
     */
    public String desc;
    /**
     * 插件需要的主程序最小版本
     */
    public String minHostVer;
    public String minHostPluginVer;
    /**
     * 安装方式
     */
    public int installMode;
    /**
     * 下载进度安装进度是否为多进度
     */
    public boolean multiProgress;
    public int priority;
    public int downloadPriority;
    public List<PluginDependency> dependencies;
    public PluginPlatmodel platmodel;
    public PluginPlatmodel chipVer;
    public PluginPlatmodel osVer;
    public PluginPlatmodel mac;

    public CertainPlugin certainPlugin;

    public PluginListInfo hostPluginInformation;
    public DownloadItem downloadItem;

    //保留策略
    public int keepStrategy;

    /**
     * Copied from DEFAULT_APP_PROXY only when an instance is constructed, so a later
     * setDefaultAppProxy call does not reach existing instances. Being transient, it is null after
     * Java deserialization, and then the proxy-free branches of isSupportMinVersion and
     * isCompatible apply.
     */
    protected transient IPluginAppProxy appProxy = DEFAULT_APP_PROXY;

    public String targetVersion;

    /**
     * Orders instances by pluginVer alone, using PluginVersion.versionCompare.
     */
    @Override
    public int compareTo(@NonNull PluginConfigurationInstance o) {
        return comparePluginVersion(this, o);
    }

    /**
     * Uses only its two arguments and never reads this.
     */
    public int comparePluginVersion(PluginConfigurationInstance oldPlugin, PluginConfigurationInstance newPlugin) {
        return PluginVersion.versionCompare(oldPlugin.pluginVer, newPlugin.pluginVer);
    }
    /**
     * 根据json中记录的类名创建对应的实例
     */
    public static PluginConfigurationInstance create(CertainPlugin certainPlugin, JSONObject jsonObject) {
        return create(certainPlugin, jsonObject, CLASS_NAME);
    }

    /**
     * Picks the concrete type from the class name stored under classPropertyName. Callers can pass
     * SELF_CLASS_NAME to rebuild the real runtime type instead of the type recorded under
     * CLASS_NAME. A missing key reads as "" and throws, like any unlisted class, so a new subclass
     * must be added here before its JSON can be restored.
     */
    public static PluginConfigurationInstance create(CertainPlugin certainPlugin, JSONObject jsonObject, String classPropertyName) {
        String className = jsonObject.optString(classPropertyName);
        if (TextUtils.equals(className, PluginConfigurationInstance.class.getName())) {
            return new PluginConfigurationInstance(certainPlugin, jsonObject);
        } else if (TextUtils.equals(className, RelyOnPluginConfigurationInstance.class.getName())) {
            return new RelyOnPluginConfigurationInstance(certainPlugin, jsonObject);
        } else if (TextUtils.equals(className, BuiltInInstance.class.getName())) {
            return new BuiltInInstance(certainPlugin, jsonObject);
        } else {
            throw new IllegalArgumentException("unknown class name");
        }
    }

    /**
     * 从toJsonObject生成的json中恢复
     */
    public PluginConfigurationInstance(CertainPlugin certainPlugin, JSONObject jsonObject) {
        // Mirror of toJsonObject: name comes from "uri" and pluginVer from "version". Android's
        // JSONObject.put drops null values, so a null string field saved there comes back as ""
        // here, while targetVersion keeps its null fallback. For example, {"class.name": ...,
        // "version": "1.2"} gives pluginVer "1.2", name "", size 0 and targetVersion null.
        this(certainPlugin);
        action = jsonObject.optInt(ACTION);
        name = jsonObject.optString(URI);
        packageName = jsonObject.optString(PACKAGE_NAME);
        icon = jsonObject.optString(ICON);
        pluginVer = jsonObject.optString(VERSION);
        option = jsonObject.optString(OPTION);
        order = jsonObject.optString(ORDER);
        md5 = jsonObject.optString(MD5);
        url = jsonObject.optString(URL);
        JSONArray jsonArray = jsonObject.optJSONArray(DEPENDENCIES);
        List<PluginDependency> tempDependencies = new ArrayList<>();
        // Non-object array entries become null elements, and serializedDependency writes them back
        // as nulls, so the list length survives a round trip.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            tempDependencies.add(parseDependency(jsonArray.optJSONObject(i)));
        }
        dependencies = tempDependencies;
        platmodel = parsePlatModel(jsonObject.optJSONObject(PLAT_MODEL));
        chipVer = parsePlatModel(jsonObject.optJSONObject(CHIP_VER));
        osVer = parsePlatModel(jsonObject.optJSONObject(OS_VER));
        mac = parsePlatModel(jsonObject.optJSONObject(MAC));
        // The delegated constructor has already set OriginalState. It is replaced only when a
        // state can be built from the saved class name, so an unknown or missing name leaves the
        // plugin in its original state.
        BasePluginState state = BasePluginState.create(this, jsonObject.optString(PLUGIN_STATE_CLASS_NAME));
        if (state != null) {
            pluginState = state;
        }
        srcApkPath = jsonObject.optString(SRC_APK_PATH);
        srcApkPkgName = jsonObject.optString(SRC_APK_PKG_NAME);
        srcApkVersion = jsonObject.optString(SRC_APK_VERSION);
        pluginPath = jsonObject.optString(PLUGIN_PATH);
        support_min_version = jsonObject.optString(SUPPORT_MIN_VERSION);
        pluginType = jsonObject.optInt(PLUGIN_TYPE);
        size = jsonObject.optLong(SIZE);
        desc = jsonObject.optString(DESC);
        minHostVer = jsonObject.optString(MIN_HOST_VER);
        minHostPluginVer = jsonObject.optString(MIN_HOST_PLUGIN_VER);
        installMode = jsonObject.optInt(INSTALL_MODE);
        multiProgress = jsonObject.optBoolean(MULTI_PROGRESS);
        priority = jsonObject.optInt(PRIORITY);
        downloadPriority = jsonObject.optInt(DOWNLOAD_PRIORITY);
        keepStrategy = jsonObject.optInt("keepStrategy");
        targetVersion = jsonObject.optString(TARGET_VERSION, null);
        type = jsonObject.optInt(TYPE);
    }

    /**
     * 从ver、url以及jsonRule中解析属性
     */
    public PluginConfigurationInstance(JSONObject jsonObject, CertainPlugin certainPlugin) {
        // Reads the plugin-list format. ver and url sit on the outer object, and the rest comes
        // from the nested jsonRule string. dependencies is not set here and stays null.
        this(certainPlugin);
        pluginVer = jsonObject.optString(VER);
        url = jsonObject.optString(URL);
        // When jsonRule is non-empty, its "version" overwrites the ver read above, becoming "" if
        // the rule has no "version" key.
        parseJsonRule(jsonObject.optString(JSON_RULE));
    }

    private void parseJsonRule(String jsonRule) {
        // Only the JSONObject constructor can throw here, because the opt* getters do not. A
        // malformed rule therefore leaves every field except pluginVer and url at its default.
        try {
            if(!TextUtils.isEmpty(jsonRule)){
                JSONObject jsonObject = new JSONObject(jsonRule);
                name = jsonObject.optString(URI);
                packageName = jsonObject.optString(PACKAGE_NAME);
                pluginVer = jsonObject.optString(VERSION);
                md5 = jsonObject.optString(MD5);
                icon = jsonObject.optString(ICON);
                size = jsonObject.optLong(SIZE);
                desc = jsonObject.optString(DESC);
                minHostVer = jsonObject.optString(MIN_HOST_VER);
                minHostPluginVer = jsonObject.optString(MIN_HOST_PLUGIN_VER);
                installMode = jsonObject.optInt(INSTALL_MODE);
                multiProgress = jsonObject.optBoolean(MULTI_PROGRESS);
                option = jsonObject.optString(OPTION);
                priority = jsonObject.optInt(PRIORITY);
                downloadPriority = jsonObject.optInt(DOWNLOAD_PRIORITY);
                keepStrategy = jsonObject.optInt("keepStrategy");
                type = jsonObject.optInt("type");
                targetVersion = jsonObject.optString(TARGET_VERSION, null);
                support_min_version = jsonObject.optString(SUPPORT_MIN_VERSION);
                platmodel = parsePlatModel(jsonObject.optJSONObject(PLAT_MODEL));
                chipVer = parsePlatModel(jsonObject.optJSONObject(CHIP_VER));
                osVer = parsePlatModel(jsonObject.optJSONObject(OS_VER));
                mac = parsePlatModel(jsonObject.optJSONObject(MAC));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing entry instead of an empty dependency, matching
     * serializedDependency.
     */
    private PluginDependency parseDependency(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PluginDependency pluginDependency = new PluginDependency();
        pluginDependency.uri = jsonObject.optString(URI);
        pluginDependency.version = jsonObject.optString(VERSION);
        return pluginDependency;
    }

    /**
     * A missing object yields a null platmodel, not an empty one. serializedPlatModel returns null
     * for it, so the key is dropped again when saved.
     */
    private PluginPlatmodel parsePlatModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PluginPlatmodel platmodel = new PluginPlatmodel();
        platmodel.type = jsonObject.optString(TYPE);
        platmodel.minVer = jsonObject.optString("minVer");
        platmodel.maxVer = jsonObject.optString("maxVer");
        JSONArray jsonArray = jsonObject.optJSONArray("vals");
        List<String> tempVals = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            tempVals.add(jsonArray.optString(i));
        }
        platmodel.vals = tempVals;
        return platmodel;
    }

    /**
     * The dependent instance's own selfInstance receives the same item before this one is set.
     */
    public void setDownloadItem(DownloadItem downloadItem) {
        // 依赖型实例同时同步给其自身实例
        if (this instanceof RelyOnPluginConfigurationInstance) {
            ((RelyOnPluginConfigurationInstance) this).selfInstance.setDownloadItem(downloadItem);
        }
        this.downloadItem = downloadItem;
    }

    public void setAppProxy(IPluginAppProxy appProxy) {
        this.appProxy = appProxy;
    }

    public IPluginAppProxy getAppProxy() {
        return appProxy;
    }

    /**
     * Every instance built through this constructor starts in OriginalState, so pluginState is
     * non-null when toJsonObject reads it. The notification fires into a null observer at this
     * point, so construction never reports a state change.
     */
    protected PluginConfigurationInstance(CertainPlugin certainPlugin) {
        this.certainPlugin = certainPlugin;
        type = 0;
        turnToOriginalState();
    }

    /**
     * Reads exactly these six values in this order, so the writing side must write them in the
     * same order. No state is assigned here.
     */
    protected PluginConfigurationInstance(Parcel in) {
        fromSource = in.readInt();
        id = in.readString();
        name = in.readString();
        packageName = in.readString();
        pluginVer = in.readString();
        support_min_version = in.readString();
    }

    public void turnToOriginalState() {
        pluginState = new OriginalState(this);
        notifyPluginState();
    }

    public void turnToDownloadingState() {
        pluginState = new DownloadingState(this);
        notifyPluginState();
    }

    /**
     * downloadItem未指定保存位置时，调用该方法前pluginPath必须已经被赋值
     */
    public void turnToDownloadedState() {
        //如果设置了文件的位置，则用该位置就行了
        if(downloadItem != null && !TextUtils.isEmpty(downloadItem.savePath)){
            // A non-empty savePath on the download item wins over any existing pluginPath. Without
            // one, pluginPath must already be set, otherwise the exception is thrown before
            // pluginState changes and observers hear nothing.
            pluginPath = downloadItem.savePath;
        } else if (TextUtils.isEmpty(pluginPath)){
            throw new IllegalStateException("pluginPath is empty and downloadObject path is null");
        }

        pluginState = new DownloadedState(this);
        notifyPluginState();
    }

    public void turnToDownloadFailedState() {
        pluginState = new DownloadFailedState(this);
        notifyPluginState();
    }

    public void turnToInstallingState() {
        pluginState = new InstallingState(this);
        notifyPluginState();
    }

    /**
     * The observer hears the installed state first. Only pluginType 1 then checks whether all host
     * plugins are loaded, which may raise a second callback.
     */
    public void turnToInstalledState() {
        pluginState = new InstalledState(this);
        notifyPluginState();

        if (pluginType == 1) {
            checkHostPluginAllInstalledAndNotify();
        }
    }

    public void turnToInstallFailedState() {
        pluginState = new InstallFailedState(this);
        notifyPluginState();
    }

    public void turnToUninstallingState() {
        pluginState = new UninstallingState(this);
        notifyPluginState();
    }

    public void turnToUninstalledState() {
        pluginState = new UninstalledState(this);
        notifyPluginState();
    }

    public void turnToUninstallFailedState() {
        pluginState = new UninstallFailedState(this);
        notifyPluginState();
    }

    public void turnToOffLineState() {
        pluginState = new OffLineState(this);
        notifyPluginState();
    }

    public boolean canOffLine() {
        return true;
    }

    protected void notifyPluginState() {
        if (pluginObserver != null) {
            pluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Does nothing without host plugin information or with an empty plugin list. A null appProxy
     * counts as not all loaded.
     */
    protected void checkHostPluginAllInstalledAndNotify() {
        if (hostPluginInformation != null && !CollectionsUtil.isEmpty(hostPluginInformation.certainPlugins)) {
            if (appProxy != null && appProxy.isHostAllLoad(hostPluginInformation.certainPlugins)) {
                PluginDebugLog.log(TAG, "host plugin all installed");
                if (pluginObserver != null) {
                    pluginObserver.onHostPluginAllInstalledChange(hostPluginInformation);
                }
            } else {
                PluginDebugLog.log(TAG, "host plugin not all installed");
            }
        }
    }

    /**
     * Only one observer is held, and adding another replaces the previous one without notice.
     */
    @Override
    public void addPluginObserver(IPluginObserver observer) {
        pluginObserver = observer;
    }

    /**
     * Clears only when the given observer is the one currently held, compared by reference.
     * Removing a stale observer therefore leaves the current one in place.
     */
    @Override
    public void removePluginObserver(IPluginObserver observer) {
        if (pluginObserver != null &&
                pluginObserver == observer) {
            pluginObserver = null;
        }
    }

    public void removePluginObserver() {
        pluginObserver = null;
    }

    /**
     * 获取插件的的基本信息
     */
    public PluginLiteInfo toPackageInfo() {
        // installStatus is "installed" only for InstalledState; every other state reports
        // "uninstall". The dependencies list is passed by reference, not copied.
        PluginLiteInfo pluginLiteInfo = new PluginLiteInfo();
        pluginLiteInfo.pluginPath = this.pluginPath;
        pluginLiteInfo.name = name;
        pluginLiteInfo.srcApkPath = this.srcApkPath;
        pluginLiteInfo.packageName = packageName;
        pluginLiteInfo.pluginVersion = pluginVer;
        pluginLiteInfo.srcApkPkgName = srcApkPkgName;
        pluginLiteInfo.srcApkVersion = srcApkVersion;
        pluginLiteInfo.option = option;
        pluginLiteInfo.installStatus = (pluginState instanceof InstalledState) ? "installed" : "uninstall";
        pluginLiteInfo.dependencies = dependencies;
        return pluginLiteInfo;
    }

    /**
     * Takes the source apk fields only from an installed lite info. A null or uninstalled one
     * resets them to "", not null.
     */
    public void combine(PluginLiteInfo liteInfo) {
        if (liteInfo != null && TextUtils.equals(liteInfo.installStatus, "installed")) {
            this.srcApkPath = liteInfo.srcApkPath;
            this.srcApkPkgName = liteInfo.srcApkPkgName;
            this.srcApkVersion = liteInfo.srcApkVersion;
        } else {
            this.srcApkPath = "";
            this.srcApkPkgName = "";
            this.srcApkVersion = "";
        }

    }

    //host:apk版本需满足插件支持的最小版本
    //plugin:目标版本需与主程序兼容
    public boolean isAvailable() {
        // Both the host-version check and the target-version check must pass.
        return isSupportMinVersion() && isCompatible();
    }

    /**
     * Without an appProxy, only the plugin-config module's check on pluginVer applies. With one,
     * the host app version must also satisfy support_min_version.
     */
    public boolean isSupportMinVersion(){
        if(appProxy == null){
            return ModuleManager.getModule("pluginconfig", IPluginConfig.class)
                    .isSupportVersion(packageName, pluginVer, "");
        } else {
            return PluginVersion.isSupportVersion(packageName, appProxy.getAppVersion(), support_min_version)
                    && ModuleManager.getModule("pluginconfig", IPluginConfig.class)
                    .isSupportVersion(packageName, pluginVer, "");
        }

    }

    /**
     * Always compatible when there is no proxy or when pluginType is 1. Otherwise targetVersion,
     * possibly null, is checked against the host's target app version.
     */
    public boolean isCompatible() {
        if (appProxy == null || pluginType == 1)
            return true;

        String targetVersion = this.targetVersion;
        return PluginVersion.checkVersions(targetVersion, appProxy.getTargetAppVersion());
    }

    public String toJsonStr() {
        return toJsonStr(null);
    }

    public String toJsonStr(Class clazz) {
        JSONObject jsonObject = toJsonObject(clazz);
        return jsonObject.toString();
    }

    public JSONObject toJsonObject() {
        return toJsonObject(null);
    }

    /**
     * clazz only changes what is recorded under CLASS_NAME, so create() can rebuild this data as
     * another type, while SELF_CLASS_NAME always records the real class. Any key added here needs
     * a matching read in the JSON constructor. A JSONException stops filling and returns the
     * partial object.
     */
    public JSONObject toJsonObject(Class clazz) {
        JSONObject json = new JSONObject();
        try {
            if (clazz == null) {
                clazz = getClass();
            }
            json.put(CLASS_NAME, clazz.getName());
            json.put(SELF_CLASS_NAME, getClass().getName());
            json.put(ACTION, action);
            json.put(URI, name);
            json.put(PACKAGE_NAME, packageName);
            json.put(VERSION, pluginVer);
            json.put(ICON, icon);
            json.put(OPTION, option);
            json.put(ORDER, order);
            json.put(MD5, md5);
            json.put(URL, url);
            json.put(SUPPORT_MIN_VERSION, support_min_version);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; dependencies != null && i < dependencies.size(); i++) {
                jsonArray.put(serializedDependency(dependencies.get(i)));
            }
            json.put(DEPENDENCIES, jsonArray);
            json.put(PLAT_MODEL, serializedPlatModel(platmodel));
            json.put(CHIP_VER, serializedPlatModel(chipVer));
            json.put(OS_VER, serializedPlatModel(osVer));
            json.put(MAC, serializedPlatModel(mac));
            // Requires a non-null pluginState.
            json.put(PLUGIN_STATE_CLASS_NAME, pluginState.getClass().getName());
            json.put(PLUGIN_STATE_STATE_LEVEL, pluginState.stateLevel);
            json.put(SRC_APK_PATH, srcApkPath);
            json.put(SRC_APK_PKG_NAME, srcApkPkgName);
            json.put(SRC_APK_VERSION, srcApkVersion);
            json.put(PLUGIN_PATH, pluginPath);
            json.put(PLUGIN_TYPE, pluginType);
            json.put(SIZE, size);
            json.put(DESC, desc);
            json.put(MIN_HOST_VER, minHostVer);
            json.put(MIN_HOST_PLUGIN_VER, minHostPluginVer);
            json.put(INSTALL_MODE, installMode);
            json.put(MULTI_PROGRESS, multiProgress);
            json.put(PRIORITY, priority);
            json.put(DOWNLOAD_PRIORITY, downloadPriority);
            json.put("keepStrategy", keepStrategy);
            json.put(TARGET_VERSION, targetVersion);
            json.put(TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject serializedDependency(PluginDependency dependency) throws JSONException {
        if (dependency == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(URI, dependency.uri);
        jsonObject.put(VERSION, dependency.version);
        return jsonObject;
    }

    private JSONObject serializedPlatModel(PluginPlatmodel platModel) throws JSONException {
        if (platModel == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(TYPE, platModel.type);
        jsonObject.put("minVer", platModel.minVer);
        jsonObject.put("maxVer", platModel.maxVer);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; platModel.vals != null && i < platModel.vals.size(); i++) {
            jsonArray.put(platModel.vals.get(i));
        }
        jsonObject.put("vals", jsonArray);
        return jsonObject;
    }

    /**
     * Copies the descriptive and download fields from newInstance and returns this for chaining.
     * State, observer, paths, source apk fields, dependencies, platform models, targetVersion and
     * type stay as they were, so a refreshed config keeps its local progress. newInstance must not
     * be null.
     */
    public PluginConfigurationInstance update(PluginConfigurationInstance newInstance) {
        if (!TextUtils.equals(support_min_version, newInstance.support_min_version)) {
            support_min_version = newInstance.support_min_version;
        }
        if (action != newInstance.action) {
            action = newInstance.action;
        }
        if (!TextUtils.equals(name, newInstance.name)) {
            name = newInstance.name;
        }
        if (!TextUtils.equals(icon, newInstance.icon)) {
            icon = newInstance.icon;
        }
        if (!TextUtils.equals(url, newInstance.url)) {
            url = newInstance.url;
        }
        if (!TextUtils.equals(md5, newInstance.md5)) {
            md5 = newInstance.md5;
        }
        if (!TextUtils.equals(packageName, newInstance.packageName)) {
            packageName = newInstance.packageName;
        }
        if (!TextUtils.equals(pluginVer, newInstance.pluginVer)) {
            pluginVer = newInstance.pluginVer;
        }
        if (!TextUtils.equals(option, newInstance.option)) {
            option = newInstance.option;
        }
        if (!TextUtils.equals(order, newInstance.order)) {
            order = newInstance.order;
        }
        if (!TextUtils.equals(icon, newInstance.icon)) {
            icon = newInstance.icon;
        }
        if (size != newInstance.size) {
            size = newInstance.size;
        }
        if (!TextUtils.equals(desc, newInstance.desc)) {
            desc = newInstance.desc;
        }
        if (!TextUtils.equals(minHostVer, newInstance.minHostVer)) {
            minHostVer = newInstance.minHostVer;
        }
        if (!TextUtils.equals(minHostPluginVer, newInstance.minHostPluginVer)) {
            minHostPluginVer = newInstance.minHostPluginVer;
        }
        if (installMode != newInstance.installMode) {
            installMode = newInstance.installMode;
        }
        if (multiProgress != newInstance.multiProgress) {
            multiProgress = newInstance.multiProgress;
        }
        if (priority != newInstance.priority) {
            priority = newInstance.priority;
        }
        if (downloadPriority != newInstance.downloadPriority) {
            downloadPriority = newInstance.downloadPriority;
        }
        if (keepStrategy != newInstance.keepStrategy) {
            keepStrategy = newInstance.keepStrategy;
        }

        return this;
    }

    /**
     * 目标版本为空时设置目标版本
     * @return 如果设置了返回true
     */
    public boolean updateTargetVersionIfNeed(String targetVersion) {
        //如果已经有目标版本号了，则不更新
        if (!TextUtils.isEmpty(this.targetVersion)) {
            // Fills the target version only when none is set yet. A null or "" target counts as
            // unset, and a null argument also succeeds.
            return false;
        }
        this.targetVersion = targetVersion;
        return true;
    }

    /**
     * 目标版本不同时设置目标版本
     * @return 如果设置了返回true
     */
    public boolean setTargetVersionIfNeed(String targetVersion) {
        // Overwrites whenever the value differs, including replacing a set value with null.
        if (TextUtils.equals(this.targetVersion, targetVersion)) {
            return false;
        }
        this.targetVersion = targetVersion;
        return true;
    }

    /**
     * Affects only instances constructed after this call.
     */
    public static void setDefaultAppProxy(IPluginAppProxy appProxy) {
        DEFAULT_APP_PROXY = appProxy;
    }

    @Override
    public String toString() {
        return "PluginConfigurationInstance{" +
                "pluginPath='" + pluginPath + '\'' +
                ", pluginType='" + pluginType + '\'' +
                ", fromSource=" + fromSource +
                ", id='" + id + '\'' +
                ", support_min_version='" + support_min_version + '\'' +
                ", pluginState=" + pluginState +
                ", pluginObserver=" + pluginObserver +
                ", srcApkPath='" + srcApkPath + '\'' +
                ", srcApkPkgName='" + srcApkPkgName + '\'' +
                ", srcApkVersion='" + srcApkVersion + '\'' +
                ", action=" + action +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", packageName='" + packageName + '\'' +
                ", pluginVer='" + pluginVer + '\'' +
                ", option='" + option + '\'' +
                ", order='" + order + '\'' +
                ", size=" + size +
                ", desc='" + desc + '\'' +
                ", minHostVer='" + minHostVer + '\'' +
                ", minHostPluginVer='" + minHostPluginVer + '\'' +
                ", installMode=" + installMode +
                ", multiProgress=" + multiProgress +
                ", priority=" + priority +
                ", downloadPriority=" + downloadPriority +
                ", dependencies=" + dependencies +
                ", platmodel=" + platmodel +
                ", chipVer=" + chipVer +
                ", osVer=" + osVer +
                ", mac=" + mac +
                ", certainPlugin=" + certainPlugin +
                ", hostPluginInformation=" + hostPluginInformation +
                ", downloadItem=" + downloadItem +
                ", appProxy=" + appProxy +
                ", targetVersion=" + targetVersion +
                '}';
    }
}
