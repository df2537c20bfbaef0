package com.norlelor.video.app.epg.init.task;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.tvapi.TVApiConfig;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.core.HttpDnsManager;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.http.handler.HttpExceptionHandler;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.utils.HttpExceptionUtils;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.universal.loader.juniversalloader.JUniversalLoader;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDebugMode;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDebugModeType;
import com.norlelor.video.app.epg.feature.EpgFeatureHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.common.configs.ConfigConstants;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.ILazyInitHelper;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.GlobalFlags;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

@Module(api = ILazyInitHelper.class, v2 = true, value = "LazyInitHelper")
@Keep
public class LazyInitHelper extends BaseLazyInitHelperModule {

    private static final String TAG = "init/LazyInitHelper";

    private static final String LOCK_PINGBACK = "pingback";
    private static final String LOCK_TVAPI = "tvapi";

    /**
     * Filled only in the constructor and only read afterwards. Each module has its own lock, so
     * pingback and tvapi init can run at the same time, but each runs at most once.
     */
    private Map<String, InitLock> mLockMap = new HashMap<String, InitLock>();

    /**
     * Private, so the only instance comes from get().
     */
    private LazyInitHelper() {
        // create lock for each module needs to be lazy loaded.
        mLockMap.put(LOCK_PINGBACK, new InitLock());
        mLockMap.put(LOCK_TVAPI, new InitLock());
    }

    /**
     * The JVM initializes the holder class lazily and thread-safely, so the instance is built on
     * the first get() call without explicit locking.
     */
    private static class SingletonHolder {
        private static LazyInitHelper instance = new LazyInitHelper();
    }

    @SingletonMethod(false)
    public static LazyInitHelper get() {
        return SingletonHolder.instance;
    }

    @Override
    public void initPingback() {
        InitLock lock = mLockMap.get(LOCK_PINGBACK);
        // A concurrent second caller blocks here until the first finishes, then sees initialized
        // set and returns. The flag is set only after init returns, so if init throws, the flag
        // stays false and the next call retries.
        synchronized (lock) {
            if (lock.initialized) {
                LogUtils.i(TAG, "pingback is already initialized");
            } else {
                LogUtils.i(TAG, "initPingBack");
                doInitPingback(AppRuntimeEnv.get().getApplicationContext());
                lock.initialized = true;
            }
        }
    }

    @Override
    public void initTvapi() {
        InitLock lock = mLockMap.get(LOCK_TVAPI);
        synchronized (lock) {
            if (lock.initialized) {
                LogUtils.i(TAG, "tvapi is already initialized");
            } else {
                LogUtils.i(TAG, "initTvapi");
                // QTP is read once and given to both config layers so they hold the same string.
                String qtps = loadQTP();
                doInitTVApi(qtps);
                doInitTvApiNew(qtps);
                initTvApiDns();
                lock.initialized = true;
            }
        }
    }

    /**
     * Serves both as the monitor and as the done flag. The flag is only read and written under
     * synchronized on this object, so it needs no volatile.
     */
    private static class InitLock {
        private boolean initialized = false;
    }

    /**
     * Fills the params object that PingBack itself hands out, then initializes. HomeStartupJob
     * later adds account fields to the same object and calls initialize again.
     */
    private void doInitPingback(Context context) {
        PingBack.InitParams initParams = PingBack.getInstance().getPingbackInitParams();

        // init PingBack support debugging
        initParams.debug = Project.getInstance().getBuild().isPingbackDebug();

        initParams.domainName = Project.getInstance().getBuild().getDomainName();
        initParams.p2 = Project.getInstance().getBuild().getPingbackP2();
        initParams.clientParam = AppClientUtils.getClientParam();
        initParams.uuid = Project.getInstance().getBuild().getVrsUUID();
        initParams.showVersion = Project.getInstance().getBuild().getShowVersion();
        initParams.defaultUserId = AppRuntimeEnv.get().getDefaultUserId();
        initParams.deviceId = DeviceUtils.getDeviceId();
        initParams.sendToYinHe = Project.getInstance().getBuild().isGitvUI() && GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enableSendPingbackToYinHe();
        initParams.language = "cn_s";
        initParams.flagEnabled = GlobalFlags.enabled;
        initParams.appCode = "5e9f3093";
        // Any connection that is not Wi-Fi is reported as wired, with an empty BSSID.
        if (NetworkUtils.isWifiConnected()) {
            initParams.networkType = "wifi";
            initParams.wifiBssid = NetworkUtils.getWifiBSSID();
        } else {
            initParams.networkType = "wired";
            initParams.wifiBssid = "";
        }

        initParams.highPerformance = HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext());
        // The login state is "0" when logged in and "-1" otherwise.
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            initParams.loginState = "0";
        } else {
            initParams.loginState = "-1";
        }
        initParams.androidId = DeviceUtils.getAndroidID();
        initParams.pageParam = PingbackPageHelper.getPageParam();
        // Inverted: true when the build does not support small-window play.
        initParams.noSmallWindow = !Project.getInstance().getBuild().isSupportSmallWindowPlay();

        initParams.cpuInfo = DeviceUtils.getCpuInfo();

        // The aged-mode flag is sent as the string "1" or "0".
        if (GetInterfaceTools.getHomeModeHelper().isAgedMode()) {
            initParams.agedMode = "1";
        } else {
            initParams.agedMode = "0";
        }

        PingBack.getInstance().initialize(context, initParams);
    }

    /**
     * Configures the legacy property object and the tv3 config. The tv3 field list mirrors
     * doInitTvApiNew, so a change to one usually belongs in both.
     */
    private void doInitTVApi(String qtps) {
        TVApiConfig.setDomain(Project.getInstance().getBuild().getDomainName());

        TVApiProperty property = TVApi.getTVApiProperty();
        property.setDebugFlag(ConfigConstants.isEnabled());
        property.setOSVersion(Build.VERSION.RELEASE.toString());
        property.setCheckYinHe(EpgFeatureHelper.shouldAuthMac());
        property.setContext(AppRuntimeEnv.get().getApplicationContext());
        property.setShowLiveFlag(Project.getInstance().getBuild().isShowLive());
        property.setShowVipFlag(true);
        property.setCacheDeviceCheckFlag(Project.getInstance().getBuild().shouldCacheDeviceCheck());
        property.setHardware(DeviceUtils.getHardwareInfo());
        // Memory size is passed as a string here but as a number to both server configs.
        property.setMemorySize(String.valueOf(DeviceUtils.getTotalMemory()));
        property.setHostVersion(Project.getInstance().getBuild().getShowVersion());
        property.setPassportDeviceId(DeviceUtils.getDeviceId());
        property.setSuppotTennis(Project.getInstance().getBuild().isSupportTennisVip());
        TVApi.createRegisterKey(DeviceUtils.getMacAddr(), Project.getInstance().getBuild().getVrsUUID(),
                Project.getInstance().getBuild().getVersionString());

        com.norlelor.tvapi.tv3.TVApiConfig tvApiServer = com.norlelor.tvapi.tv3.TVApiConfig.get();
        tvApiServer.setContext(AppRuntimeEnv.get().getApplicationContext());
        tvApiServer.setApkVersion(Project.getInstance().getBuild().getVersionString());
        tvApiServer.setUuid(Project.getInstance().getBuild().getVrsUUID());
        LogUtils.d(TAG, "mac: ", DeviceUtils.getMacAddr());
        tvApiServer.setMac(DeviceUtils.getMacAddr());
        LogUtils.d(TAG, DeviceUtils.getHardwareInfo());
        tvApiServer.setHardware(DeviceUtils.getHardwareInfo());
        tvApiServer.setMemorySize(DeviceUtils.getTotalMemory());
        tvApiServer.setHostVersion(Project.getInstance().getBuild().getShowVersion());
        tvApiServer.setDomain(Project.getInstance().getBuild().getDomainName());
        tvApiServer.setServer(SecretManager.getInstance().getStringValue("FETCH_DATA_SERVER"));
        tvApiServer.setAgenttype(Project.getInstance().getBuild().getAgentType());
        tvApiServer.setSrc(Project.getInstance().getBuild().getPlatformCode());
        tvApiServer.setPlatform(Project.getInstance().getBuild().getBOSSPlayformCode());
        tvApiServer.setHttps(Project.getInstance().getBuild().isSupportHttps());
        tvApiServer.setPassportId(DeviceUtils.getDeviceId());
        tvApiServer.setApkTest(AppRuntimeEnv.get().isApkTest());
        tvApiServer.setCustomDomainPrefix(Project.getInstance().getBuild().getDomainPrefix());
        tvApiServer.setIPTVPlatform(Project.getInstance().getBuild().isOperatorIPTV());
        // The DVB flag is only ever set to true, never cleared, so non-opr builds keep the
        // config's existing value.
        if (Project.getInstance().getBuild().isOprProject()) {
            tvApiServer.setDVBProject(true);
        }
        tvApiServer.setQtpJson(qtps);
    }

    /**
     * Same field set as the tv3 block in doInitTVApi, applied to the newer config. Logger debug
     * output follows the test-APK flag.
     */
    private void doInitTvApiNew(String qtps) {
        TvApiConfig tvApiServer = TvApiConfig.get();
        tvApiServer.setContext(AppRuntimeEnv.get().getApplicationContext());
        tvApiServer.setApkVersion(Project.getInstance().getBuild().getVersionString());
        tvApiServer.setUuid(Project.getInstance().getBuild().getVrsUUID());
        tvApiServer.setMac(DeviceUtils.getMacAddr());
        tvApiServer.setHardware(DeviceUtils.getHardwareInfo());
        tvApiServer.setMemorySize(DeviceUtils.getTotalMemory());
        tvApiServer.setHostVersion(Project.getInstance().getBuild().getShowVersion());
        tvApiServer.setDomain(Project.getInstance().getBuild().getDomainName());
        tvApiServer.setServer(SecretManager.getInstance().getStringValue("FETCH_DATA_SERVER"));
        tvApiServer.setAgenttype(Project.getInstance().getBuild().getAgentType());
        tvApiServer.setSrc(Project.getInstance().getBuild().getPlatformCode());
        tvApiServer.setPlatform(Project.getInstance().getBuild().getBOSSPlayformCode());
        tvApiServer.setHttps(Project.getInstance().getBuild().isSupportHttps());
        tvApiServer.setPassportId(DeviceUtils.getDeviceId());
        tvApiServer.setApkTest(AppRuntimeEnv.get().isApkTest());
        tvApiServer.setCustomDomainPrefix(Project.getInstance().getBuild().getDomainPrefix());
        tvApiServer.setIPTVPlatform(Project.getInstance().getBuild().isOperatorIPTV());
        if (Project.getInstance().getBuild().isOprProject()) {
            tvApiServer.setDVBProject(true);
        }
        tvApiServer.setQtpJson(qtps);

        // Debug logging is on only for test APKs.
        Logger.setDebug(AppRuntimeEnv.get().isApkTest());
    }

    /**
     * Reads a JSON object from the "uniplayer_sdk" preferences and returns the entry keyed by the
     * app's version string. A missing preference, malformed JSON, a missing key or any exception
     * all give an empty string.
     */
    private String loadQTP() {
        String ret = "";

        try {
            AppPreference pref = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "uniplayer_sdk");
            JSONObject json1 = JSONObject.parseObject(pref.get("key_native_lib_path_json", ""));
            ret = SafeJsonUtils.getString(json1, Project.getInstance().getBuild().getVersionString(), "");
        } catch (Exception e) {
        }

        return ret;
    }

    private void initTvApiDns() {
        LogUtils.i(TAG, "initTvApiDns");
        // The universal library is loaded before any debug mode or DNS setup that follows.
        JUniversalLoader.LoadUniversalLibrary(AppRuntimeEnv.get().getApplicationContext(), true, true, true, true);
        // API debug mode is enabled only for test APKs, and only when external storage is mounted,
        // because its workspace lives at the storage root.
        if (AppRuntimeEnv.get().isApkTest()) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                JAPIDebugMode.setDebugMode(JAPIDebugModeType.API_MODE_DEBUG);
                JAPIDebugMode.initDebugWorkSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
        }
        // Everything below is wrapped in one try, so the first failure skips the remaining
        // registrations. The exception is printed, not rethrown, so initTvapi still marks tvapi as
        // initialized and will not retry.
        try {
            // 全局设置一个接口回调接口
            HttpExceptionUtils.setGlobalHandler(new HttpExceptionHandler() {

                @Override
                public void onHttpException(ApiException e) {

                }
            });

            // Every host is registered before buildHttpDns runs.
            HttpDnsManager.getInstance().registerHttpDnsUrl("bi.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl(DomainPrefixUtils.getReplacedDomain("itv.tvportal.example"));
            HttpDnsManager.getInstance().registerHttpDnsUrl("wechat.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("api-kpp.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("openapi.vip.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("api.vip.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("cmonitor.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("community.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("data.video.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("i.vip.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("l-rcd.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("subscription.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("vinfo.vip.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("nl-rcd.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("passport.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("serv.vip.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("subscription.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("data2.itv.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("act.vip.tvportal.example");
            HttpDnsManager.getInstance().registerHttpDnsUrl("ota.tvportal.example");

            HttpDnsManager.getInstance().buildHttpDns();

            // Each config name maps to a host. The overload with an extra string passes the scheme
            // explicitly.
            HttpRequestConfigManager.registerUrlConfig("bi-release", "bi.tvportal.example", false, true);
            HttpRequestConfigManager.registerUrlConfig("bi-test", "10.49.19.228", false, true);

            HttpRequestConfigManager.registerUrlConfig("itv-release", "itv.tvportal.example", true, true);
            HttpRequestConfigManager.registerUrlConfig("itv-short-to-long-test", "10.16.94.198", "http", true, true);
            HttpRequestConfigManager.registerUrlConfig("itv-staging", "10.16.173.38", "http", true, true);
            HttpRequestConfigManager.registerUrlConfig("itv-test", "10.16.94.199", "http", true, true);
            HttpRequestConfigManager.registerUrlConfig("itv-test1", "10.16.94.68", "http", true, true);
            HttpRequestConfigManager.registerUrlConfig("itv-live-release", "live.tvportal.example", true, true);
            HttpRequestConfigManager.registerUrlConfig("itv-live-staging", "10.41.141.68", "http", true, true);

            HttpRequestConfigManager.registerUrlConfig("wechat", "wechat.tvportal.example", false, false);

            HttpRequestConfigManager.registerUrlConfig("api-kpp-release", "api-kpp.tvportal.example", false, true);
            HttpRequestConfigManager.registerUrlConfig("api-kpp-test", "10.123.18.245", false, true);

            HttpRequestConfigManager.registerUrlConfig("api-subscribe-test", "10.15.226.114", false, true);
            HttpRequestConfigManager.registerUrlConfig("api-subscribe-release", "subscription.tvportal.example", false,
                    true);

            HttpRequestConfigManager.registerUrlConfig("community-release", "community.api.tvportal.example", false, true);
            HttpRequestConfigManager.registerUrlConfig("community-test", "10.52.114.15", false, true);

            HttpRequestConfigManager.registerUrlConfig("act-vip-release", "act.vip.tvportal.example", false, true);

            HttpRequestConfigManager.registerUrlConfig("openapi-vip", "openapi.vip.tvportal.example", false, true);

            HttpRequestConfigManager.registerUrlConfig("contentbuy", "serv.vip.tvportal.example", false, true);

            HttpRequestConfigManager.registerUrlConfig("search-release", "search.video.mp.castbox.example", false, true);

            HttpRequestConfigManager.registerUrlConfig("follow-episode-test", "203.0.113.10", false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
