package com.norlelor.video.app.epg.project.builder;

/**
 * Holds one build's settings as plain text, one public field per setting, each with a matching
 * getter and setter. Nothing here parses, validates or defaults a value. Whoever reads a field
 * decides what its text means and how to treat null.
 */
public class AppEpgConfig {
    /**
     * Every field, flags included, is a String and starts as null. A field counts as set only if a
     * setter, a direct assignment or create() has written it.
     */
    public String APK_ENABLE_HCDN_PREDEPLOY;
    public String APK_INTERNAL_TEST;
    public String APK_REDUCED_MODE;
    public String OPEN_PAGE_BACK_STRATEGY_DEFAULT;
    public String APK_IS_SUPPORT_START_AD;
    public String APK_IS_SUPPORT_START_OPERATE;
    public String APK_CLOSE_SPORTVIP_DISPLAY;
    public String PLAYER_OPEN_NETDOCTOR_ONERROR;
    public String APK_TEST_ERROR_CODE_AND_UPGRADE;
    public String APK_DISABLE_DETAIL_WATERMARK;
    public String APK_IS_FILTER_UIKIT_ACCOUNT_MANAGE_SETTING;
    public String APK_ENABLE_EXTRA_PAGE;
    public String APK_IS_FILTER_UIKIT_CARD_VIPINFO_CARD;
    public String APK_IS_FILTER_UIKIT_COMMON_SETTING;
    public String APK_IS_FILTER_UIKIT_DEVICE_INFO_SETTING;
    public String APK_IS_FILTER_UIKIT_EXIT_LOGIN_SETTING;
    public String APK_IS_FILTER_UIKIT_HELP_CENTER_SETTING;
    public String APK_IS_FILTER_UIKIT_NET_SETTING;
    public String APK_IS_FILTER_SETTING_IN_HOME_MENUE;
    public String APK_DISABLE_SERVICE_BOOTUP;
    public String APK_IS_PINGBACK_DEBUG;
    public String APK_INTO_BACKGROUND_KILL_PROCESS;
    public String APK_ENABLE_LOGRECORD;
    public String APK_FORCE_LOW_PERFORMANCE;
    public String APK_LOW_PERFORMANCE_OPTIM_LEVEL;
    public String APK_USE_UNIVERSAL_ND;
    public String APK_VERSION;
    public String APK_CHANNEL;
    public String APK_OPERATOR_TYPE;
    public String APK_OPENAPI_FEATURE_LIST;
    public String APK_OPENAPI_SIGNATURE;
    public String APK_OPENAPI_OLD_UUID;
    public String APK_TV_INTERNAL_VERSION;
    public String APK_BUILD_TIME;
    public String APK_SHOULD_AUTH_MAC;
    public String APK_CUSTOMER;
    public String APK_DOMAIN_NAME;
    public String APK_DOMAIN_PREFIX;
    public String APK_BOSS_PLATFORM_CODE;
    public String APK_AGENT_TYPE;
    public String APK_USE_ALBUM_LIST_CACHE;
    public String APK_PLATFORM_CODE;
    public String APK_FORCEOPEN_4K;
    public String APK_PRODUCT;
    public String APK_CACHE_HOME_DATA;
    public String APK_IS_SUPPORT_CHILD_PLUGIN;
    public String APK_UI_STYLE;
    public String APK_ENABLE_BACK_TO_HOME;
    public String APK_PREFER_SYSTEMPLAYER_FOR_4K;
    public String APK_IS_OPEN_VIPRIGHTS;
    public String APK_IS_OPEN_TEST_PERFORMANCE;
    public String APK_PACKAGE_NAME;
    public String APP_STORE_PKG_NAME;
    public String APP_GAMESTORE_PKG_NAME;
    public String APK_KEYBORAD_TYPE;
    public String APK_MEDIAPLAYERTYPE;
    public String APK_DATA_THIRD_VERSION;
    public String APK_ISOPEN_CHECKIN_FUN;
    public String APK_ISOPEN_CHECKIN_RECOMMEND_FUN;
    public String APK_ISPINGBACKOFFICIAL;
    public String APK_IS_ENBALE_DOLBY_VISION_HDR;
    public String APK_CUSTOMER_PACKAGES;
    public String APK_ISINIT_CRASHHANDLER;
    public String APK_IS_FILTER_LIST_TAG;
    public String APK_IS_OPEN_LOGIN_ENTRANCE_IN_UCENTER_TOP_ITEM;
    public String APK_IS_SUPPORT_CHILD_MODE;
    public String APK_TEST;
    public String APK_IS_SUPPORT_NEWDEVICE_BENEFITS;
    public String APK_IS_SUPPORT_ANDROID_TV;
    public String APK_PINGBACK_P2;
    public String APK_IS_SUPPORT_DESKTOP_MANAGE;
    public String APK_SUPPORT_GUIDE;
    public String APK_ENABLE_AUTO_START_SETTING;
    public String APK_SUPPORT_SKIPAD_FOR_NEWUSER;
    public String APK_GITV_UI;
    public String APK_SUPPORT_MULTISCREEN;
    public String AD_PLAYER_ID;
    public String APK_IS_SUPPORT_POINT_SYSTEM;
    public String APK_DOLBY_MODE;
    public String APK_SUPPORT_ANDROIDCACHE;
    public String APK_SUPPORT_PLAYER_MULTI_PROCESS;
    public String APK_IS_SUPPORT_CAROUSEL;
    public String APK_ENABLE_VIP_ANIMATION;
    public String APK_ISOPEN_KEYBOARDLOGIN;
    public String APK_IS_H5_MARKET_ENABLED;
    public String APK_IS_CRACKED;
    public String APK_IS_TOB_VERSION;
    public String APK_SUPPORT_SCREENSAVER;
    public String APK_IS_SUPPORT_MONKEY_TEST;
    public String APK_SUPPORT_H265;
    public String APK_DISABLE_DETAIL_SHOW_WINDOW;
    public String APK_SHOW_LIVE;
    public String APK_IS_SUPPORT_SUBSCRIBE;
    public String APK_ISOPEN_TOPBAR_ANIMATION;
    public String APK_ISOPEN_MESSAGE_CENTER;
    public String APK_SUPPORT_LIVECARD;
    public String APK_SUPPORT_LOGO_DISPLAY;
    public String APK_OPENAPK_MIX_MODE;
    public String APK_OPENAPK_MIX_DEFAULT_MODE;
    public String APK_OPENAPK_MIX_SHIELD_VIP_BUY;
    public String APK_OPENAPK_LOCATION_FLAG;
    public String SUPPORT_SETTING_CONTENTPROVIDER;
    public String APK_SUPPORT_VOICE;
    public String APK_SUPPORT_THIRD_AUTH;
    public String APK_IS_SUPPOR_HOUYI_API;
    public String APK_HOME_KILL_PROCESS;
    public String APK_BACK_KILL_PROCESS;
    public String APK_IS_SUPPORT_TENNIS_VIP;
    /**
     * Read and written through setVrsUuid and getVrsUuid.
     */
    public String VRS_UUID;
    public String APK_IS_SUPPORT_CUSTOMER;
    public String APK_IS_SUPPORT_HTTPS;
    public String OPERATOR_IS_SHIELD_RENEW_VIP;
    public String APK_IS_SUPPORT_AIWATCH;
    public String APK_SHOW_VIP;
    public String APK_SUPPORT_VOICE_TEST;
    public String APK_SHOW_VOLUME;
    public String APK_BROADCAST_ACTIONS;
    public String PLAYER_USE_WHITE_LIST;
    public String APK_IS_SUPPORT_RECOMMEND_APP;
    /**
     * Read and written through setUuids and getUuids. The field's casing differs from the accessor
     * name, so a text search for one will not find the other.
     */
    public String UUIDs;
    public String APK_CACHE_DEVICE_CHECK;
    public String APK_ISHOME;
    public String APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY;
    public String APK_IS_SUPPORT_AUTO_BOOT;
    public String APK_IS_SUPPORT_EXIT_DIALOG;
    public String APK_SUPPORT_OTHER_DOAIN;
    /**
     * create() never sets this, so it stays null unless a caller sets it.
     */
    public String APK_UNIQUE_SECRET_KEY;
    public String SHOW_NEW_USER_GIFT;
    public String NEW_USER_GIFT_V90;
    public String APP_IS_CHECK_MONKEY;
    public String ENABLE_HOT_START;
    public String DATA_VERSION;
    public String SVN_REVISION;
    public String FETCH_DATA_SERVER;
    /**
     * This is the only lower-case field. It is reached through setOpenGiantAd and getOpenGiantAd,
     * so searching by the upper-case convention used elsewhere will miss it.
     */
    public String open_giant_ad;
    public String OPR_DEFAULT_NET_ADDRESS;
    public String OPR_SETTING_GO_SYS_SETTING;
    public String OPR_SETTING_IS_COMMON_PATH;
    public String APK_ENABLE_BISDK;
    public String OPR_RULE_LAUNCHER_VERSION;
    /**
     * Like APK_UNIQUE_SECRET_KEY, create() leaves this null.
     */
    public String OPR_SECRET_KEY;
    public String OPR_PROJECT;
    public String OPR_SERVER_DOMAIN;
    public String OPR_INTRANET_CHECK;
    public String OPR_LIVE_SERVER_DOMAIN;
    public String OPR_PARTNER_CODE;
    public String OPR_DVB_TYPE;
    public String OPR_SUB_DVB_TYPE;
    public String OPR_FOCUS;
    public String OPR_FUSION;
    public String OPR_HOME_FUSION;
    public String OPR_SUPPORT_NEW_PURCHASE;
    public String OPR_SUPPORT_DELETE_H5DATA;
    public String OPR_FILTER_PLAY_MORE_CONTENT;
    public String OPR_GROUP_ACCOUNT;
    public String OPR_PINGBACK_HOST;
    public String OPR_DVB_LIVE;

    /**
     * Leaves every field null. create() returns an instance with the preset values filled in, so
     * calling this directly skips them.
     */
    public AppEpgConfig() {
    }

    /**
     * All setters in this class follow the same pattern: they store the argument as given, null
     * and empty included, and check nothing. The fields are public, so a direct assignment changes
     * them just as a setter would. A setter is therefore not the only way a value can change.
     */
    public void setUuids(String str) {
        this.UUIDs = str;
    }

    /**
     * All getters in this class return the stored reference unchanged and return null for any
     * field no one has set.
     */
    public String getUuids() {
        return this.UUIDs;
    }

    public void setVrsUuid(String str) {
        this.VRS_UUID = str;
    }

    public String getVrsUuid() {
        return this.VRS_UUID;
    }

    public void setSvnRevision(String str) {
        this.SVN_REVISION = str;
    }

    public String getSvnRevision() {
        return this.SVN_REVISION;
    }

    public void setDataVersion(String str) {
        this.DATA_VERSION = str;
    }

    public String getDataVersion() {
        return this.DATA_VERSION;
    }

    public void setApkVersion(String str) {
        this.APK_VERSION = str;
    }

    public String getApkVersion() {
        return this.APK_VERSION;
    }

    public void setApkDataThirdVersion(String str) {
        this.APK_DATA_THIRD_VERSION = str;
    }

    public String getApkDataThirdVersion() {
        return this.APK_DATA_THIRD_VERSION;
    }

    public void setApkCustomer(String str) {
        this.APK_CUSTOMER = str;
    }

    public String getApkCustomer() {
        return this.APK_CUSTOMER;
    }

    public void setApkProduct(String str) {
        this.APK_PRODUCT = str;
    }

    public String getApkProduct() {
        return this.APK_PRODUCT;
    }

    public void setApkDomainName(String str) {
        this.APK_DOMAIN_NAME = str;
    }

    public String getApkDomainName() {
        return this.APK_DOMAIN_NAME;
    }

    public void setApkDomainPrefix(String str) {
        this.APK_DOMAIN_PREFIX = str;
    }

    public String getApkDomainPrefix() {
        return this.APK_DOMAIN_PREFIX;
    }

    public void setApkUiStyle(String str) {
        this.APK_UI_STYLE = str;
    }

    public String getApkUiStyle() {
        return this.APK_UI_STYLE;
    }

    public void setApkPingbackP2(String str) {
        this.APK_PINGBACK_P2 = str;
    }

    public String getApkPingbackP2() {
        return this.APK_PINGBACK_P2;
    }

    public void setApkMediaplayertype(String str) {
        this.APK_MEDIAPLAYERTYPE = str;
    }

    public String getApkMediaplayertype() {
        return this.APK_MEDIAPLAYERTYPE;
    }

    public void setApkBuildTime(String str) {
        this.APK_BUILD_TIME = str;
    }

    public String getApkBuildTime() {
        return this.APK_BUILD_TIME;
    }

    public void setApkCustomerPackages(String str) {
        this.APK_CUSTOMER_PACKAGES = str;
    }

    public String getApkCustomerPackages() {
        return this.APK_CUSTOMER_PACKAGES;
    }

    public void setApkOpenapiSignature(String str) {
        this.APK_OPENAPI_SIGNATURE = str;
    }

    public String getApkOpenapiSignature() {
        return this.APK_OPENAPI_SIGNATURE;
    }

    public void setApkOpenapiOldUuid(String str) {
        this.APK_OPENAPI_OLD_UUID = str;
    }

    public String getApkOpenapiOldUuid() {
        return this.APK_OPENAPI_OLD_UUID;
    }

    public void setApkUniqueSecretKey(String str) {
        this.APK_UNIQUE_SECRET_KEY = str;
    }

    public String getApkUniqueSecretKey() {
        return this.APK_UNIQUE_SECRET_KEY;
    }

    public void setApkPackageName(String str) {
        this.APK_PACKAGE_NAME = str;
    }

    public String getApkPackageName() {
        return this.APK_PACKAGE_NAME;
    }

    public void setAppStorePkgName(String str) {
        this.APP_STORE_PKG_NAME = str;
    }

    public String getAppStorePkgName() {
        return this.APP_STORE_PKG_NAME;
    }

    public void setAppGamestorePkgName(String str) {
        this.APP_GAMESTORE_PKG_NAME = str;
    }

    public String getAppGamestorePkgName() {
        return this.APP_GAMESTORE_PKG_NAME;
    }

    public void setApkKeyboradType(String str) {
        this.APK_KEYBORAD_TYPE = str;
    }

    public String getApkKeyboradType() {
        return this.APK_KEYBORAD_TYPE;
    }

    public void setAdPlayerId(String str) {
        this.AD_PLAYER_ID = str;
    }

    public String getAdPlayerId() {
        return this.AD_PLAYER_ID;
    }

    public void setApkForceopen4k(String str) {
        this.APK_FORCEOPEN_4K = str;
    }

    public String getApkForceopen4k() {
        return this.APK_FORCEOPEN_4K;
    }

    public void setApkTvInternalVersion(String str) {
        this.APK_TV_INTERNAL_VERSION = str;
    }

    public String getApkTvInternalVersion() {
        return this.APK_TV_INTERNAL_VERSION;
    }

    public void setApkOpenapiFeatureList(String str) {
        this.APK_OPENAPI_FEATURE_LIST = str;
    }

    public String getApkOpenapiFeatureList() {
        return this.APK_OPENAPI_FEATURE_LIST;
    }

    public void setApkBroadcastActions(String str) {
        this.APK_BROADCAST_ACTIONS = str;
    }

    public String getApkBroadcastActions() {
        return this.APK_BROADCAST_ACTIONS;
    }

    public void setApkIshome(String str) {
        this.APK_ISHOME = str;
    }

    public String getApkIshome() {
        return this.APK_ISHOME;
    }

    public void setApkShowVolume(String str) {
        this.APK_SHOW_VOLUME = str;
    }

    public String getApkShowVolume() {
        return this.APK_SHOW_VOLUME;
    }

    public void setApkSupportAlbumDetailWindowPlay(String str) {
        this.APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY = str;
    }

    public String getApkSupportAlbumDetailWindowPlay() {
        return this.APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY;
    }

    public void setApkIspingbackofficial(String str) {
        this.APK_ISPINGBACKOFFICIAL = str;
    }

    public String getApkIspingbackofficial() {
        return this.APK_ISPINGBACKOFFICIAL;
    }

    public void setApkShowVip(String str) {
        this.APK_SHOW_VIP = str;
    }

    public String getApkShowVip() {
        return this.APK_SHOW_VIP;
    }

    public void setApkDolbyMode(String str) {
        this.APK_DOLBY_MODE = str;
    }

    public String getApkDolbyMode() {
        return this.APK_DOLBY_MODE;
    }

    public void setApkUseUniversalNd(String str) {
        this.APK_USE_UNIVERSAL_ND = str;
    }

    public String getApkUseUniversalNd() {
        return this.APK_USE_UNIVERSAL_ND;
    }

    public void setApkSupportSkipadForNewuser(String str) {
        this.APK_SUPPORT_SKIPAD_FOR_NEWUSER = str;
    }

    public String getApkSupportSkipadForNewuser() {
        return this.APK_SUPPORT_SKIPAD_FOR_NEWUSER;
    }

    public void setApkSupportH265(String str) {
        this.APK_SUPPORT_H265 = str;
    }

    public String getApkSupportH265() {
        return this.APK_SUPPORT_H265;
    }

    public void setApkDisableServiceBootup(String str) {
        this.APK_DISABLE_SERVICE_BOOTUP = str;
    }

    public String getApkDisableServiceBootup() {
        return this.APK_DISABLE_SERVICE_BOOTUP;
    }

    public void setApkSupportAndroidcache(String str) {
        this.APK_SUPPORT_ANDROIDCACHE = str;
    }

    public String getApkSupportAndroidcache() {
        return this.APK_SUPPORT_ANDROIDCACHE;
    }

    public void setApkSupportOtherDoain(String str) {
        this.APK_SUPPORT_OTHER_DOAIN = str;
    }

    public String getApkSupportOtherDoain() {
        return this.APK_SUPPORT_OTHER_DOAIN;
    }

    public void setApkUseAlbumListCache(String str) {
        this.APK_USE_ALBUM_LIST_CACHE = str;
    }

    public String getApkUseAlbumListCache() {
        return this.APK_USE_ALBUM_LIST_CACHE;
    }

    public void setApkShouldAuthMac(String str) {
        this.APK_SHOULD_AUTH_MAC = str;
    }

    public String getApkShouldAuthMac() {
        return this.APK_SHOULD_AUTH_MAC;
    }

    public void setApkEnableBisdk(String str) {
        this.APK_ENABLE_BISDK = str;
    }

    public String getApkEnableBisdk() {
        return this.APK_ENABLE_BISDK;
    }

    public void setApkShowLive(String str) {
        this.APK_SHOW_LIVE = str;
    }

    public String getApkShowLive() {
        return this.APK_SHOW_LIVE;
    }

    public void setApkIsCracked(String str) {
        this.APK_IS_CRACKED = str;
    }

    public String getApkIsCracked() {
        return this.APK_IS_CRACKED;
    }

    public void setApkEnableAutoStartSetting(String str) {
        this.APK_ENABLE_AUTO_START_SETTING = str;
    }

    public String getApkEnableAutoStartSetting() {
        return this.APK_ENABLE_AUTO_START_SETTING;
    }

    public void setApkInternalTest(String str) {
        this.APK_INTERNAL_TEST = str;
    }

    public String getApkInternalTest() {
        return this.APK_INTERNAL_TEST;
    }

    public void setApkSupportVoice(String str) {
        this.APK_SUPPORT_VOICE = str;
    }

    public String getApkSupportVoice() {
        return this.APK_SUPPORT_VOICE;
    }

    /**
     * Declared here rather than with the other fields, but it works like them. create() does not
     * set it, so it is null until setForceAdvMode is called.
     */
    public String FORCE_ADV_MODE;

    /**
     * Unlike the other setters, this one assigns without "this."; no local name shadows the field,
     * so the effect is the same.
     */
    public void setForceAdvMode(String value) {
        FORCE_ADV_MODE = value;
    }

    public String getForceAdvMode() {
        return FORCE_ADV_MODE;
    }

    public void setApkCacheHomeData(String str) {
        this.APK_CACHE_HOME_DATA = str;
    }

    public String getApkCacheHomeData() {
        return this.APK_CACHE_HOME_DATA;
    }

    public void setApkSupportVoiceTest(String str) {
        this.APK_SUPPORT_VOICE_TEST = str;
    }

    public String getApkSupportVoiceTest() {
        return this.APK_SUPPORT_VOICE_TEST;
    }

    public void setApkTestErrorCodeAndUpgrade(String str) {
        this.APK_TEST_ERROR_CODE_AND_UPGRADE = str;
    }

    public String getApkTestErrorCodeAndUpgrade() {
        return this.APK_TEST_ERROR_CODE_AND_UPGRADE;
    }

    public void setApkPreferSystemplayerFor4k(String str) {
        this.APK_PREFER_SYSTEMPLAYER_FOR_4K = str;
    }

    public String getApkPreferSystemplayerFor4k() {
        return this.APK_PREFER_SYSTEMPLAYER_FOR_4K;
    }

    public void setApkSupportScreensaver(String str) {
        this.APK_SUPPORT_SCREENSAVER = str;
    }

    public String getApkSupportScreensaver() {
        return this.APK_SUPPORT_SCREENSAVER;
    }

    public void setApkIsOpenTestPerformance(String str) {
        this.APK_IS_OPEN_TEST_PERFORMANCE = str;
    }

    public String getApkIsOpenTestPerformance() {
        return this.APK_IS_OPEN_TEST_PERFORMANCE;
    }

    public void setApkIsopenKeyboardlogin(String str) {
        this.APK_ISOPEN_KEYBOARDLOGIN = str;
    }

    public String getApkIsopenKeyboardlogin() {
        return this.APK_ISOPEN_KEYBOARDLOGIN;
    }

    public void setApkIsopenTopbarAnimation(String str) {
        this.APK_ISOPEN_TOPBAR_ANIMATION = str;
    }

    public String getApkIsopenTopbarAnimation() {
        return this.APK_ISOPEN_TOPBAR_ANIMATION;
    }

    public void setApkIsopenMessageCenter(String str) {
        this.APK_ISOPEN_MESSAGE_CENTER = str;
    }

    public String getApkIsopenMessageCenter() {
        return this.APK_ISOPEN_MESSAGE_CENTER;
    }

    public void setSupportSettingContentprovider(String str) {
        this.SUPPORT_SETTING_CONTENTPROVIDER = str;
    }

    public String getSupportSettingContentprovider() {
        return this.SUPPORT_SETTING_CONTENTPROVIDER;
    }

    public void setApkSupportPlayerMultiProcess(String str) {
        this.APK_SUPPORT_PLAYER_MULTI_PROCESS = str;
    }

    public String getApkSupportPlayerMultiProcess() {
        return this.APK_SUPPORT_PLAYER_MULTI_PROCESS;
    }

    public void setApkGitvUi(String str) {
        this.APK_GITV_UI = str;
    }

    public String getApkGitvUi() {
        return this.APK_GITV_UI;
    }

    public void setPlayerUseWhiteList(String str) {
        this.PLAYER_USE_WHITE_LIST = str;
    }

    public String getPlayerUseWhiteList() {
        return this.PLAYER_USE_WHITE_LIST;
    }

    public void setAppIsCheckMonkey(String str) {
        this.APP_IS_CHECK_MONKEY = str;
    }

    public String getAppIsCheckMonkey() {
        return this.APP_IS_CHECK_MONKEY;
    }

    public void setApkSupportGuide(String str) {
        this.APK_SUPPORT_GUIDE = str;
    }

    public String getApkSupportGuide() {
        return this.APK_SUPPORT_GUIDE;
    }

    public void setApkCacheDeviceCheck(String str) {
        this.APK_CACHE_DEVICE_CHECK = str;
    }

    public String getApkCacheDeviceCheck() {
        return this.APK_CACHE_DEVICE_CHECK;
    }

    public void setPlayerOpenNetdoctorOnerror(String str) {
        this.PLAYER_OPEN_NETDOCTOR_ONERROR = str;
    }

    public String getPlayerOpenNetdoctorOnerror() {
        return this.PLAYER_OPEN_NETDOCTOR_ONERROR;
    }

    public void setApkEnableExtraPage(String str) {
        this.APK_ENABLE_EXTRA_PAGE = str;
    }

    public String getApkEnableExtraPage() {
        return this.APK_ENABLE_EXTRA_PAGE;
    }

    public void setApkEnableBackToHome(String str) {
        this.APK_ENABLE_BACK_TO_HOME = str;
    }

    public String getApkEnableBackToHome() {
        return this.APK_ENABLE_BACK_TO_HOME;
    }

    public void setApkIsinitCrashhandler(String str) {
        this.APK_ISINIT_CRASHHANDLER = str;
    }

    public String getApkIsinitCrashhandler() {
        return this.APK_ISINIT_CRASHHANDLER;
    }

    public void setApkIsOpenViprights(String str) {
        this.APK_IS_OPEN_VIPRIGHTS = str;
    }

    public String getApkIsOpenViprights() {
        return this.APK_IS_OPEN_VIPRIGHTS;
    }

    public void setApkIsSupportSubscribe(String str) {
        this.APK_IS_SUPPORT_SUBSCRIBE = str;
    }

    public String getApkIsSupportSubscribe() {
        return this.APK_IS_SUPPORT_SUBSCRIBE;
    }

    public void setApkIsSupportDesktopManage(String str) {
        this.APK_IS_SUPPORT_DESKTOP_MANAGE = str;
    }

    public String getApkIsSupportDesktopManage() {
        return this.APK_IS_SUPPORT_DESKTOP_MANAGE;
    }

    public void setApkIsSupportMonkeyTest(String str) {
        this.APK_IS_SUPPORT_MONKEY_TEST = str;
    }

    public String getApkIsSupportMonkeyTest() {
        return this.APK_IS_SUPPORT_MONKEY_TEST;
    }

    public void setApkEnableHcdnPredeploy(String str) {
        this.APK_ENABLE_HCDN_PREDEPLOY = str;
    }

    public String getApkEnableHcdnPredeploy() {
        return this.APK_ENABLE_HCDN_PREDEPLOY;
    }

    public void setApkIsPingbackDebug(String str) {
        this.APK_IS_PINGBACK_DEBUG = str;
    }

    public String getApkIsPingbackDebug() {
        return this.APK_IS_PINGBACK_DEBUG;
    }

    public void setApkSupportMultiscreen(String str) {
        this.APK_SUPPORT_MULTISCREEN = str;
    }

    public String getApkSupportMultiscreen() {
        return this.APK_SUPPORT_MULTISCREEN;
    }

    public void setApkEnableVipAnimation(String str) {
        this.APK_ENABLE_VIP_ANIMATION = str;
    }

    public String getApkEnableVipAnimation() {
        return this.APK_ENABLE_VIP_ANIMATION;
    }

    public void setApkIsSupportCarousel(String str) {
        this.APK_IS_SUPPORT_CAROUSEL = str;
    }

    public String getApkIsSupportCarousel() {
        return this.APK_IS_SUPPORT_CAROUSEL;
    }

    public void setApkIsSupportRecommendApp(String str) {
        this.APK_IS_SUPPORT_RECOMMEND_APP = str;
    }

    public String getApkIsSupportRecommendApp() {
        return this.APK_IS_SUPPORT_RECOMMEND_APP;
    }

    public void setApkIsopenCheckinFun(String str) {
        this.APK_ISOPEN_CHECKIN_FUN = str;
    }

    public String getApkIsopenCheckinFun() {
        return this.APK_ISOPEN_CHECKIN_FUN;
    }

    public void setApkIsopenCheckinRecommendFun(String str) {
        this.APK_ISOPEN_CHECKIN_RECOMMEND_FUN = str;
    }

    public String getApkIsopenCheckinRecommendFun() {
        return this.APK_ISOPEN_CHECKIN_RECOMMEND_FUN;
    }

    public void setApkIsEnbaleDolbyVisionHdr(String str) {
        this.APK_IS_ENBALE_DOLBY_VISION_HDR = str;
    }

    public String getApkIsEnbaleDolbyVisionHdr() {
        return this.APK_IS_ENBALE_DOLBY_VISION_HDR;
    }

    public void setApkIsSupportAndroidTv(String str) {
        this.APK_IS_SUPPORT_ANDROID_TV = str;
    }

    public String getApkIsSupportAndroidTv() {
        return this.APK_IS_SUPPORT_ANDROID_TV;
    }

    public void setApkIsTobVersion(String str) {
        this.APK_IS_TOB_VERSION = str;
    }

    public String getApkIsTobVersion() {
        return this.APK_IS_TOB_VERSION;
    }

    public void setApkChannel(String str) {
        this.APK_CHANNEL = str;
    }

    public String getApkChannel() {
        return this.APK_CHANNEL;
    }

    public void setApkOperatorType(String str) {
        this.APK_OPERATOR_TYPE = str;
    }

    public String getApkOperatorType() {
        return this.APK_OPERATOR_TYPE;
    }

    public void setShowNewUserGift(String str) {
        this.SHOW_NEW_USER_GIFT = str;
    }

    public String getShowNewUserGift() {
        return this.SHOW_NEW_USER_GIFT;
    }

    public void setNewUserGiftV90(String str) {
        this.NEW_USER_GIFT_V90 = str;
    }

    public String getNewUserGiftV90() {
        return this.NEW_USER_GIFT_V90;
    }

    public void setOpenGiantAd(String str) {
        this.open_giant_ad = str;
    }

    public String getOpenGiantAd() {
        return this.open_giant_ad;
    }

    public void setEnableHotStart(String str) {
        this.ENABLE_HOT_START = str;
    }

    public String getEnableHotStart() {
        return this.ENABLE_HOT_START;
    }

    public void setApkSupportLivecard(String str) {
        this.APK_SUPPORT_LIVECARD = str;
    }

    public String getApkSupportLivecard() {
        return this.APK_SUPPORT_LIVECARD;
    }

    public void setFetchDataServer(String str) {
        this.FETCH_DATA_SERVER = str;
    }

    public String getFetchDataServer() {
        return this.FETCH_DATA_SERVER;
    }

    public void setOprDefaultNetAddress(String str) {
        this.OPR_DEFAULT_NET_ADDRESS = str;
    }

    public String getOprDefaultNetAddress() {
        return this.OPR_DEFAULT_NET_ADDRESS;
    }

    public void setOprSettingGoSysSetting(String str) {
        this.OPR_SETTING_GO_SYS_SETTING = str;
    }

    public String getOprSettingGoSysSetting() {
        return this.OPR_SETTING_GO_SYS_SETTING;
    }

    public void setOprSettingIsCommonPath(String str) {
        this.OPR_SETTING_IS_COMMON_PATH = str;
    }

    public String getOprSettingIsCommonPath() {
        return this.OPR_SETTING_IS_COMMON_PATH;
    }

    public void setOprRuleLauncherVersion(String str) {
        this.OPR_RULE_LAUNCHER_VERSION = str;
    }

    public String getOprRuleLauncherVersion() {
        return this.OPR_RULE_LAUNCHER_VERSION;
    }

    public void setOprSecretKey(String str) {
        this.OPR_SECRET_KEY = str;
    }

    public String getOprSecretKey() {
        return this.OPR_SECRET_KEY;
    }

    public void setOprProject(String str) {
        this.OPR_PROJECT = str;
    }

    public String getOprProject() {
        return this.OPR_PROJECT;
    }

    public void setOprServerDomain(String str) {
        this.OPR_SERVER_DOMAIN = str;
    }

    public String getOprServerDomain() {
        return this.OPR_SERVER_DOMAIN;
    }

    public void setOprLiveServerDomain(String str) {
        this.OPR_LIVE_SERVER_DOMAIN = str;
    }

    public String getOprLiveServerDomain() {
        return this.OPR_LIVE_SERVER_DOMAIN;
    }

    public void setOprIntranetCheck(String str) {
        this.OPR_INTRANET_CHECK = str;
    }

    public String getOprIntranetCheck() {
        return this.OPR_INTRANET_CHECK;
    }

    public void setOprPartnerCode(String str) {
        this.OPR_PARTNER_CODE = str;
    }

    public String getOprPartnerCode() {
        return this.OPR_PARTNER_CODE;
    }

    public void setOprDvbType(String str) {
        this.OPR_DVB_TYPE = str;
    }

    public String getOprDvbType() {
        return this.OPR_DVB_TYPE;
    }

    public void setOprSubDvbType(String str) {
        this.OPR_SUB_DVB_TYPE = str;
    }

    public String getOprSubDvbType() {
        return this.OPR_SUB_DVB_TYPE;
    }

    public void setOprFocus(String str) {
        this.OPR_FOCUS = str;
    }

    public String getOprFocus() {
        return this.OPR_FOCUS;
    }

    public void setOprFusion(String str) {
        this.OPR_FUSION = str;
    }

    public String getOprFusion() {
        return this.OPR_FUSION;
    }

    public void setOprHomeFusion(String str) {
        this.OPR_HOME_FUSION = str;
    }

    public String getOprHomeFusion() {
        return this.OPR_HOME_FUSION;
    }

    public void setApkTest(String str) {
        this.APK_TEST = str;
    }

    public String getApkTest() {
        return this.APK_TEST;
    }

    public void setApkIsSupportTennisVip(String str) {
        this.APK_IS_SUPPORT_TENNIS_VIP = str;
    }

    public String getApkIsSupportTennisVip() {
        return this.APK_IS_SUPPORT_TENNIS_VIP;
    }

    public void setApkIsSupportCustomer(String str) {
        this.APK_IS_SUPPORT_CUSTOMER = str;
    }

    public String getApkIsSupportCustomer() {
        return this.APK_IS_SUPPORT_CUSTOMER;
    }

    public void setApkIsSupporHouyiApi(String str) {
        this.APK_IS_SUPPOR_HOUYI_API = str;
    }

    public String getApkIsSupporHouyiApi() {
        return this.APK_IS_SUPPOR_HOUYI_API;
    }

    public void setApkIsSupportPointSystem(String str) {
        this.APK_IS_SUPPORT_POINT_SYSTEM = str;
    }

    public String getApkIsSupportPointSystem() {
        return this.APK_IS_SUPPORT_POINT_SYSTEM;
    }

    public void setApkIsSupportNewdeviceBenefits(String str) {
        this.APK_IS_SUPPORT_NEWDEVICE_BENEFITS = str;
    }

    public String getApkIsSupportNewdeviceBenefits() {
        return this.APK_IS_SUPPORT_NEWDEVICE_BENEFITS;
    }

    public void setApkIsSupportAutoBoot(String str) {
        this.APK_IS_SUPPORT_AUTO_BOOT = str;
    }

    public String getApkIsSupportAutoBoot() {
        return this.APK_IS_SUPPORT_AUTO_BOOT;
    }

    public void setApkIsSupportExitDialog(String str) {
        this.APK_IS_SUPPORT_EXIT_DIALOG = str;
    }

    public String getApkIsSupportExitDialog() {
        return this.APK_IS_SUPPORT_EXIT_DIALOG;
    }

    public void setApkIsFilterSettingInHomeMenue(String str) {
        this.APK_IS_FILTER_SETTING_IN_HOME_MENUE = str;
    }

    public String getApkIsFilterSettingInHomeMenue() {
        return this.APK_IS_FILTER_SETTING_IN_HOME_MENUE;
    }

    public void setOprSupportNewPurchase(String str) {
        this.OPR_SUPPORT_NEW_PURCHASE = str;
    }

    public String getOprSupportNewPurchase() {
        return this.OPR_SUPPORT_NEW_PURCHASE;
    }

    public void setOprSupportDeleteH5data(String str) {
        this.OPR_SUPPORT_DELETE_H5DATA = str;
    }

    public String getOprSupportDeleteH5data() {
        return this.OPR_SUPPORT_DELETE_H5DATA;
    }

    public void setOprFilterPlayMoreContent(String str) {
        this.OPR_FILTER_PLAY_MORE_CONTENT = str;
    }

    public String getOprFilterPlayMoreContent() {
        return this.OPR_FILTER_PLAY_MORE_CONTENT;
    }

    public void setOprGroupAccount(String str) {
        this.OPR_GROUP_ACCOUNT = str;
    }

    public String getOprGroupAccount() {
        return this.OPR_GROUP_ACCOUNT;
    }

    public void setOprPingbackHost(String str) {
        this.OPR_PINGBACK_HOST = str;
    }

    public String getOprPingbackHost() {
        return this.OPR_PINGBACK_HOST;
    }

    public void setOprDvbLive(String str) {
        this.OPR_DVB_LIVE = str;
    }

    public String getOprDvbLive() {
        return this.OPR_DVB_LIVE;
    }

    public void setApkIsFilterUikitNetSetting(String str) {
        this.APK_IS_FILTER_UIKIT_NET_SETTING = str;
    }

    public String getApkIsFilterUikitNetSetting() {
        return this.APK_IS_FILTER_UIKIT_NET_SETTING;
    }

    public void setApkIsFilterUikitCommonSetting(String str) {
        this.APK_IS_FILTER_UIKIT_COMMON_SETTING = str;
    }

    public String getApkIsFilterUikitCommonSetting() {
        return this.APK_IS_FILTER_UIKIT_COMMON_SETTING;
    }

    public void setApkIsFilterUikitHelpCenterSetting(String str) {
        this.APK_IS_FILTER_UIKIT_HELP_CENTER_SETTING = str;
    }

    public String getApkIsFilterUikitHelpCenterSetting() {
        return this.APK_IS_FILTER_UIKIT_HELP_CENTER_SETTING;
    }

    public void setApkIsFilterUikitAccountManageSetting(String str) {
        this.APK_IS_FILTER_UIKIT_ACCOUNT_MANAGE_SETTING = str;
    }

    public String getApkIsFilterUikitAccountManageSetting() {
        return this.APK_IS_FILTER_UIKIT_ACCOUNT_MANAGE_SETTING;
    }

    public void setApkIsFilterUikitDeviceInfoSetting(String str) {
        this.APK_IS_FILTER_UIKIT_DEVICE_INFO_SETTING = str;
    }

    public String getApkIsFilterUikitDeviceInfoSetting() {
        return this.APK_IS_FILTER_UIKIT_DEVICE_INFO_SETTING;
    }

    public void setApkIsFilterUikitExitLoginSetting(String str) {
        this.APK_IS_FILTER_UIKIT_EXIT_LOGIN_SETTING = str;
    }

    public String getApkIsFilterUikitExitLoginSetting() {
        return this.APK_IS_FILTER_UIKIT_EXIT_LOGIN_SETTING;
    }

    public void setApkIsFilterUikitCardVipinfoCard(String str) {
        this.APK_IS_FILTER_UIKIT_CARD_VIPINFO_CARD = str;
    }

    public String getApkIsFilterUikitCardVipinfoCard() {
        return this.APK_IS_FILTER_UIKIT_CARD_VIPINFO_CARD;
    }

    public void setApkIsFilterListTag(String str) {
        this.APK_IS_FILTER_LIST_TAG = str;
    }

    public String getApkIsFilterListTag() {
        return this.APK_IS_FILTER_LIST_TAG;
    }

    public void setApkIsOpenLoginEntranceInUcenterTopItem(String str) {
        this.APK_IS_OPEN_LOGIN_ENTRANCE_IN_UCENTER_TOP_ITEM = str;
    }

    public String getApkIsOpenLoginEntranceInUcenterTopItem() {
        return this.APK_IS_OPEN_LOGIN_ENTRANCE_IN_UCENTER_TOP_ITEM;
    }

    public void setApkIsH5MarketEnabled(String str) {
        this.APK_IS_H5_MARKET_ENABLED = str;
    }

    public String getApkIsH5MarketEnabled() {
        return this.APK_IS_H5_MARKET_ENABLED;
    }

    public void setApkIsSupportAiwatch(String str) {
        this.APK_IS_SUPPORT_AIWATCH = str;
    }

    public String getApkIsSupportAiwatch() {
        return this.APK_IS_SUPPORT_AIWATCH;
    }

    public void setApkPlatformCode(String str) {
        this.APK_PLATFORM_CODE = str;
    }

    public String getApkPlatformCode() {
        return this.APK_PLATFORM_CODE;
    }

    public void setApkAgentType(String str) {
        this.APK_AGENT_TYPE = str;
    }

    public String getApkAgentType() {
        return this.APK_AGENT_TYPE;
    }

    public void setApkBossPlatformCode(String str) {
        this.APK_BOSS_PLATFORM_CODE = str;
    }

    public String getApkBossPlatformCode() {
        return this.APK_BOSS_PLATFORM_CODE;
    }

    public void setApkIsSupportChildMode(String str) {
        this.APK_IS_SUPPORT_CHILD_MODE = str;
    }

    public String getApkIsSupportChildMode() {
        return this.APK_IS_SUPPORT_CHILD_MODE;
    }

    public void setApkIsSupportChildPlugin(String str) {
        this.APK_IS_SUPPORT_CHILD_PLUGIN = str;
    }

    public String getApkIsSupportChildPlugin() {
        return this.APK_IS_SUPPORT_CHILD_PLUGIN;
    }

    public void setApkIsSupportHttps(String str) {
        this.APK_IS_SUPPORT_HTTPS = str;
    }

    public String getApkIsSupportHttps() {
        return this.APK_IS_SUPPORT_HTTPS;
    }

    public void setOperatorIsShieldRenewVip(String str) {
        this.OPERATOR_IS_SHIELD_RENEW_VIP = str;
    }

    public String getOperatorIsShieldRenewVip() {
        return this.OPERATOR_IS_SHIELD_RENEW_VIP;
    }

    public void setApkSupportThirdAuth(String str) {
        this.APK_SUPPORT_THIRD_AUTH = str;
    }

    public String getApkSupportThirdAuth() {
        return this.APK_SUPPORT_THIRD_AUTH;
    }

    public void setApkHomeKillProcess(String str) {
        this.APK_HOME_KILL_PROCESS = str;
    }

    public String getApkHomeKillProcess() {
        return this.APK_HOME_KILL_PROCESS;
    }

    public void setApkBackKillProcess(String str) {
        this.APK_BACK_KILL_PROCESS = str;
    }

    public String getApkBackKillProcess() {
        return this.APK_BACK_KILL_PROCESS;
    }

    public void setApkOpenapkMixMode(String str) {
        this.APK_OPENAPK_MIX_MODE = str;
    }

    public String getApkOpenapkMixMode() {
        return this.APK_OPENAPK_MIX_MODE;
    }

    public void setApkOpenapkMixDefaultMode(String str) {
        this.APK_OPENAPK_MIX_DEFAULT_MODE = str;
    }

    public String getApkOpenapkMixDefaultMode() {
        return this.APK_OPENAPK_MIX_DEFAULT_MODE;
    }

    public void setApkOpenapkMixShieldVipBuy(String str) {
        this.APK_OPENAPK_MIX_SHIELD_VIP_BUY = str;
    }

    public String getApkOpenapkMixShieldVipBuy() {
        return this.APK_OPENAPK_MIX_SHIELD_VIP_BUY;
    }

    public void setApkOpenapkLocationFlag(String str) {
        this.APK_OPENAPK_LOCATION_FLAG = str;
    }

    public String getApkOpenapkLocationFlag() {
        return this.APK_OPENAPK_LOCATION_FLAG;
    }

    public void setApkSupportLogoDisplay(String str) {
        this.APK_SUPPORT_LOGO_DISPLAY = str;
    }

    public String getApkSupportLogoDisplay() {
        return this.APK_SUPPORT_LOGO_DISPLAY;
    }

    public void setApkForceLowPerformance(String str) {
        this.APK_FORCE_LOW_PERFORMANCE = str;
    }

    public String getApkForceLowPerformance() {
        return this.APK_FORCE_LOW_PERFORMANCE;
    }

    public void setApkLowPerformanceOptimLevel(String str) {
        this.APK_LOW_PERFORMANCE_OPTIM_LEVEL = str;
    }

    public String getApkLowPerformanceOptimLevel() {
        return this.APK_LOW_PERFORMANCE_OPTIM_LEVEL;
    }

    public void setApkDisableDetailWatermark(String str) {
        this.APK_DISABLE_DETAIL_WATERMARK = str;
    }

    public String getApkDisableDetailWatermark() {
        return this.APK_DISABLE_DETAIL_WATERMARK;
    }

    public void setApkEnableLogrecord(String str) {
        this.APK_ENABLE_LOGRECORD = str;
    }

    public String getApkEnableLogrecord() {
        return this.APK_ENABLE_LOGRECORD;
    }

    public void setApkIntoBackgroundKillProcess(String str) {
        this.APK_INTO_BACKGROUND_KILL_PROCESS = str;
    }

    public String getApkIntoBackgroundKillProcess() {
        return this.APK_INTO_BACKGROUND_KILL_PROCESS;
    }

    public void setApkCloseSportvipDisplay(String str) {
        this.APK_CLOSE_SPORTVIP_DISPLAY = str;
    }

    public String getApkCloseSportvipDisplay() {
        return this.APK_CLOSE_SPORTVIP_DISPLAY;
    }

    public void setOpenPageBackStrategyDefault(String str) {
        this.OPEN_PAGE_BACK_STRATEGY_DEFAULT = str;
    }

    public String getOpenPageBackStrategyDefault() {
        return this.OPEN_PAGE_BACK_STRATEGY_DEFAULT;
    }

    public void setApkDisableDetailShowWindow(String str) {
        this.APK_DISABLE_DETAIL_SHOW_WINDOW = str;
    }

    public String getApkDisableDetailShowWindow() {
        return this.APK_DISABLE_DETAIL_SHOW_WINDOW;
    }

    public void setApkReducedMode(String str) {
        this.APK_REDUCED_MODE = str;
    }

    public String getApkReducedMode() {
        return this.APK_REDUCED_MODE;
    }

    public void setApkIsSupportStartAd(String str) {
        this.APK_IS_SUPPORT_START_AD = str;
    }

    public String getApkIsSupportStartAd() {
        return this.APK_IS_SUPPORT_START_AD;
    }

    public void setApkIsSupportStartOperate(String str) {
        this.APK_IS_SUPPORT_START_OPERATE = str;
    }

    public String getApkIsSupportStartOperate() {
        return this.APK_IS_SUPPORT_START_OPERATE;
    }

    /**
     * Builds a new instance and sets 13 fields to fixed values. Each call returns a separate
     * object, so one caller's changes to its copy are never seen by another caller. Every field
     * not set below stays null. That includes FORCE_ADV_MODE, both secret-key fields and all OPR_
     * fields.
     */
    public static AppEpgConfig create() {
        AppEpgConfig config = new AppEpgConfig();
        // Stored as the text "4", not a number. A reader that needs an int has to parse it.
        config.setApkMediaplayertype("4");
        // Sixteen action names in one string, separated by ";", with no leading or trailing
        // separator. Splitting on ";" therefore gives exactly 16 entries and no empty ones. To add
        // a name, append ";" and the name; a trailing ";" would add an empty entry for any split
        // that keeps trailing empties. The names are upper case, so a case-sensitive comparison
        // must match them exactly.
        config.setApkBroadcastActions(
                "ACTION_DETAIL;ACTION_PLAYVIDEO;ACTION_ALBUMLIST;ACTION_SUBJECT;ACTION_SEARCHRESULT;ACTION_SEARCH;ACTION_PERSON_CENTER;ACTION_PURCHASE;ACTION_HOME;ACTION_HOME_TAB;ACTION_ROUTER;ACTION_WEB_PAGE;ACTION_MULTI_SUBJECT;ACTION_XASPORTS;ACTION_SOLO_TAB;ACTION_LIVE_PLAYER"
        );
        // Flags are written as the lower-case text "true" or "false". A flag set to "false" here
        // is a different value from a flag left null. Code that checks for null sees these
        // explicitly set flags as present, and sees the unset ones as absent.
        config.setApkIshome("false");
        config.setApkSupportAlbumDetailWindowPlay("false");
        // The name states a negative, so "true" here turns the disable on.
        config.setApkDisableServiceBootup("true");
        config.setApkSupportVoice("true");
        config.setApkIsopenMessageCenter("false");
        config.setPlayerUseWhiteList("true");
        config.setApkEnableExtraPage("true");
        config.setApkSupportMultiscreen("true");
        config.setApkIsSupportCarousel("false");
        // Only the channel text is set. APK_IS_TOB_VERSION is a separate field that create()
        // leaves null, and setting one never changes the other.
        config.setApkChannel("tob");
        config.setApkIsSupportAutoBoot("false");
        // The app's VRS uuid is the one its host build carries (HostBuild's getUUID); the device
        // check refuses to register without it.
        config.setVrsUuid(com.norlelor.video.BuildConfig.UUID);
        // The instance is returned as is. Nothing after this point freezes it, so later setter
        // calls or direct assignments by the caller still take effect.
        return config;
    }
}
