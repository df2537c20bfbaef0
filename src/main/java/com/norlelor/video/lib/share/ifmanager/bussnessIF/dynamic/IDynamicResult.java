package com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic;

import com.norlelor.tvapi.tv2.model.VipGuideInfo;

/**
 * Holds config key names, default values and the accessor contract for dynamic config. Every field
 * is a compile-time constant, so javac copies the literal into each class that reads it. A changed
 * literal only takes effect in code recompiled against this file. Lookups match on the literal,
 * not the constant name. Renaming a constant changes nothing at runtime, but editing a literal
 * changes which entry is matched.
 */
public interface IDynamicResult {

    /**
     * No modifiers are written, but interface fields are implicitly public static final. This is
     * as visible to callers and implementers as the fields marked public.
     */
    static final String DEFAULT_POINT_INFO_DESC = "赚积分赢奖励";

    /**
     * Implicitly public static final, the same as DEFAULT_POINT_INFO_DESC above.
     */
    static final String DEFAULT_LOGIN_INFO_DESC = "登录后免费看1080P高清内容";

    public static final String APK_OPENAPK_MIX_FORCE_MODE = "apkOpenApkMixForceMode";

    public static final String RES_KEY_LOGO_IMAGE = "logo_img_url";

    public static final String RES_KEY_PLAYER_BG = "playerBackColourUrl";

    public static final String RES_KEY_LOADING_AD = "loadingview_ad_url";

    public static final String RES_KEY_GITV_IMAGE = "headUrl";

    public static final String RES_KEY_LOGO_GITV = "logo_img_home_url";

    public static final String RES_KEY_LOGO_BUTTON = "logo_botton_img_url";

    public static final String RES_KEY_WECHAT = "screenWeChatInteractive";

    public static final String RES_KEY_WATERMARK_KEY1 = "watermark_key1";

    public static final String RES_KEY_WATERMARK_KEY2 = "watermark_key2";

    public static final String RES_KEY_WATERMARK_VIP_KEY1 = "watermark_vip_key1";

    public static final String RES_KEY_WATERMARK_VIP_KEY2 = "watermark_vip_key2";

    public static final String RES_KEY_GIFT_TOPBAR_BG = "gift_top_bar_bg";

    public static final String WATERMARK_ROTATION_TIME_KEY1 = "watermark_rotation_time_key1";

    public static final String WATERMARK_VIP_ROTATION_TIME_KEY2 = "watermark_vip_rotation_time_key2";

    public static final String RES_KEY_GALA = "galawatermark";

    public static final String RES_KEY_JSTV = "jstvwatermark";

    public static final String RES_KEY_PPS = "ppswatermark";

    //update detail cp logo
    public static final String RES_KEY_DETAIL_LOGO_KEY = "logo_img_detail_url";
    public static final String RES_KEY_DETAIL_VIP_LOGO_KEY = "logo_vip_img_detail_url";
    public static final String RES_KEY_DETAIL_INTERACT_KEY = "detail_interact_bg_url";
    public static final String RES_KEY_DETAIL_QCODE_POP_KEY = "detail_pop_qrcode_bg_url";

    public static final String RES_KEY_ACCOUNT_MODIFY_PWD = "account_modify_pwd";

    public static final String RES_KEY_CHILD_MODE_PAGE_BG = "child_mode_page_bg";

    public static final String RES_KEY_CHILD_QUIT = "child_quit_dialog";

    public static final String RES_KEY_CHILD_QUIT_DIALOG_BG = "child_quit_dialog_bg";

    public static final String RES_KEY_EPG_MULTI_CARD_NEXT_EX = "epg_multi_card_next_exception";

    public static final String RES_KEY_PLAYER_AIWATCH_BG = "player_aiwatch_loading";

    public static final String RES_KEY_PLAYER_RECOM_BG = "player_recom_bg";

    public static final String FEATURE_TIP_STARTTIME = "feature_tip_showtime";

    public static final String FEATURE_TIP_DURATION = "feature_tip_duration";

    public static final String KEY_INTER_RECOM = "interrecommend";

    public static final String KEY_HOME_MODE_GUIDE_PIC = "home_modeleadpic";

    public static final String KEY_HOME_MODE_GUIDE_TITLE = "home_modeleadtitle";

    public static final String KEY_HOME_MODE_GUIDE_FREQUENCY = "home_modelead";

    public static final String KEY_MODEGUIDE_POP_NAME = "pop_guide_mode_name";

    public static final String KEY_MODEGUIDE_POP_URL = "pop_guide_mode_url";

    public static final String KEY_POINT_INTRO_DESC = "pointIntroDesc";

    public static final String KEY_LOGIN_INTRO_DESC = "loginIntroDesc";

    public static final String KEY_WHOLE_CORNER_URL = "fullversionMark";

    public static final String KEY_MEMORY_BOOTUP_ENABLE = "AutoStartMemory";

    public static final String KEY_AIWATCH_TAG_URL = "AIWatchTag";

    public static final String KEY_AIRECOGNIZE_TAG = "AIRecognizeTag";

    public static final String KEY_AIRADAR_FIX_GUIDE_IMG = "AIRadarFixedGuideImgConfig";

    public static final String KEY_HDMARK_URL = "hdmark";

    public static final String KEY_VIP_CORNER = "hdvipmark";

    public static final String KEY_LIVE_SAVER = "LiveSaver";

    public static final String KEY_NO_ACTIVITY_EVENT = "no_event";

    public static final String KEY_NO_TAB = "no_tab";

    public static final String KEY_OLD_RECTITLE = "old_rectitle";

    public static final String KEY_ONLY_MEMORY_LOG = "isOnlyMemoryLog";

    public static final String KEY_DIRECT_WRITE_LOG = "directWriteLog";

    public static final String KEY_LOGRECORD_CONFIG = "logrecordConfig";

    /**
     * This field has no modifiers but is still implicitly public static final, like every
     * interface field. The whole logging config travels as one JSON string, the same type that
     * getLogrecordConfig and setLogrecordConfig carry, so it must be parsed before a single value
     * can be read. enableLogrecord and isUploadBufferOnly are 1/0 numbers, not JSON booleans.
     * macSampling is a comma-separated list inside a string, so a parser has to split that field
     * itself.
     */
    public final String DEFAULT_LOGRECORD_CONFIG = "{\"enableLogrecord\":1,\"logSize\":4096,\"isUploadBufferOnly\":0,\"traceSize\":100,\"sendToTrackerMaxTimes\":10,\"intervalTime\":60,\"macSampling\":\"0,1,2,3,4,5,6,7,8,9\"}";

    public static final String KEY_PLUGIN_PREINSTALLATION_DELAY_TIME = "plugin_preinstallation_delay_time";

    public static final String KEY_ASHMEN_FOR_IMAGE = "ashmemForImage";

    public static final String KEY_NEW_MSG_ORDER_INTERVAL = "new_msg_order_interval";

    public static final String KEY_SHARP_LCH_SHOW_APP_TAB = "sharp_lch_show_app_tab";

    public static final String KEY_IS_SHOW_TOPPAY = "isShowToppay";

    public static final String KEY_DISABLE_SHOW_DIAMOND_INFO = "showDiamondInfo";

    public static final String KEY_SPECIAL_KEYCODE_CHANGE = "special_keycode";

    public static final String KEY_DISPLAY_XINAI_CONTENT = "display_xinai_content";

    public static final String KEY_ENABLE_DISPLAY_XINAI_CONTENT = "enableDisplayXinaiContent";

    public static final String KEY_AI_ROC_CHANNEL = "AIrocChannel";

    public static final String KEY_AI_TV_LIVE = "AItvlive";

    public static final String KEY_CHONGQING_CASH = "chongqing_cash";

    public static final String KEY_CHILD_MODE_ENABLE = "enableChildMode";

    public static final String KEY_COOPER_PLAYER_CONFIG = "CooperPlayerWorks";

    public static final String KEY_FUNCTION_CLOUD_CONFIG = "functionCloudConfig";

    public static final String KEY_H265_DATE = "H265_Date";

    public static final String KEY_HISTORY_TIMING_UPLOAD = "history_timing_uploadServer";

    public static final String KEY_HISTORY_TIMING_WRITE = "history_timing_writeDataBase";

    public static final String KEY_NETWORK_CONFIG = "net_config";

    public static final String KEY_OPENAPI_RECOMMEND_RESOURCE_ID = "openAPIRecommendResourceId";

    public static final String KEY_OPENAPK_ALERT_JSON = "alert_control";
    /**
     * These short names sit under KEY_OPENAPK_ALERT_JSON. They line up by name and type with the
     * getOpenApkAlert getters: enable is boolean, strategy and response are int, and tip is
     * String. setOpenApkAlertJson takes the whole config as one string rather than field by field.
     */
    public static final String KEY_OPENAPK_ALERT_ENABLE = "enable";
    public static final String KEY_OPENAPK_ALERT_STRATEGY = "strategy";
    public static final String KEY_OPENAPK_ALERT_RESPONSE = "response";
    public static final String KEY_OPENAPK_ALERT_TIP = "tip";

    public static final String KEY_PLAYER_AI_RECOM_NUM = "player_recom";

    public static final String KEY_PLAYER_RETAINING_EXIT = "player_exit";
    public static final String KEY_PLAYER_RETAINING_URL = "retaining_url";

    public static final String KEY_SCN_PLUGIN_CONFIG = "ScnPluginConfig";

    public static final String FREE_PREVIEW_TIME = "free_preview_time";
    /**
     * Must stay equal to free_preview_time in FREE_VIDEO_PREVIEW_STRATEGY_DEFAULT, which is also
     * 6.
     */
    public static final int FREE_PREVIEW_TIME_DEFAULT = 6;

    public static final String FREE_PREVIEW_TIME_MAX_PERCENTAGE = "free_preview_time_max_percentage";
    /**
     * A whole-number percent held in an int, so 50 means half. Fractions like 0.5 cannot be stored
     * here. Must stay equal to the 50 in the default strategy JSON.
     */
    public static final int FREE_PREVIEW_TIME_MAX_PERCENTAGE_DEFAULT = 50;

    public static final String FREE_ALBUM_COUNT = "free_album_count";
    /**
     * Must stay equal to free_album_count in the default strategy JSON, which is also 2.
     */
    public static final int FREE_ALBUM_COUNT_DEFAULT = 2;

    public static final String FREE_ALBUM_CHANNEL_BLACK_LIST = "free_album_channel_black_list";
    public static final String FREE_ALBUM_CHANNEL_BLACK_LIST_DEFAULT = "";

    /**
     * The same literal "enable" is used by KEY_OPENAPK_ALERT_ENABLE. Here it names a field inside
     * the freeswitchvip JSON shown below, so it only has to be unique within that object.
     */
    public static final String FREE_PREVIEW_STRATEGY_ENABLE = "enable";
    public static final boolean FREE_PREVIEW_STRATEGY_ENABLE_DEFAULT = false;

    public static final String FREE_VIDEO_PREVIEW_STRATEGY = "freeswitchvip";
    public static final String FREE_VIDEO_PREVIEW_STRATEGY_JSON = "freeswitchvip_json";
    /**
     * Default strategy as one JSON text. Its field names are exactly the literals of
     * FREE_PREVIEW_STRATEGY_ENABLE, FREE_ALBUM_CHANNEL_BLACK_LIST, FREE_PREVIEW_TIME,
     * FREE_PREVIEW_TIME_MAX_PERCENTAGE and FREE_ALBUM_COUNT. Renaming any of those literals means
     * editing this text too. Its values repeat the separate defaults: enable false, preview time
     * 6, max percentage 50 and album count 2. Changing one side alone leaves the JSON default and
     * the field default disagreeing.
     */
    public static final String FREE_VIDEO_PREVIEW_STRATEGY_DEFAULT = "{\n" +
        "    \"enable\": false,\n" +
        "    \"free_album_channel_black_list\": \"\",\n" +
        "    \"free_preview_time\": 6,\n" +
        "    \"free_preview_time_max_percentage\": 50,\n" +
        "    \"free_album_count\": 2\n" +
        "}";

    public static final String KEY_ELDER_MODE_ENABLE = "AgeMode";

    public static final String KEY_ELDER_MODE_PAGE_ID = "AgedModePage";
    /**
     * Kept as a String because getElderModePageId and setElderModePageId use String. Compare it as
     * text, "394", not as the number 394.
     */
    public static final String DEFAULT_ELDER_MODE_PAGE_ID = "394";

    public static final String KEY_ELDER_MODE_LEAD_ENABLE = "AgedModeLead";

    public static final String KEY_ELDER_MODE_LEAD_CHANNEL = "AgedLeadChannel";
    public static final String KEY_ELDER_MODE_LEAD_FREQUENCY = "AgeLeadFrequence";
    public static final String KEY_ELDER_MODE_VIP_PUSH = "oldmode_vippush";

    public static final String KEY_FONT_DOWNLOAD_URL = "fontDownloadUrl";

    public static final String KEY_FREE_TO_PAY = "FreeToPayConfig";

    public static final String RES_KEY_CAROUSEL_COVER = "carouselDefaultPicSmall";

    public static final String RES_KEY_TIMESHARING_COVER = "time_sharing_cover";
    public static final String RES_KEY_LOADING_AD_VIP = "loadingview_ad_vip_url";
    public static final String RES_KEY_LOGO_GITV_VIP = "logo_vip_home_img_url";
    public static final String RES_KEY_LOGO_VIP_IMAGE = "logo_vip_img_url";
    public static final String RES_KEY_LOGO_VIP_BUTTON = "logo_page_bottom_viptab_img_url";

    public static final String DEFAULT_KEY_HOME_MODE_GUIDE_TITLE = "向上切换模式";

    public static final String KEY_ENABLE_ANR_MONITOR = "enableANRMonitor";

    public static final String KEY_ENABLE_MEMORY_MONITOR = "enableMemoryMonitor";

    public static final String KEY_ENABLE_FPS_MONITOR = "enableFpsMonitor";

    public static final String KEY_ENABLE_FRAME_FROZEN_MONITOR = "enableFrameFrozenMonitor";

    public static final String KEY_ENABLE_DEBUG_LEVEL_LOG = "enableDebugLevelLog";

    public static final String KEY_POKEMON_TAG_URL = "pokemon";

    public static final String KEY_DETAIL_POKEMON = "detail_bookQR_switch";

    public static final String KEY_PLAYWE_POKEMON = "player_bookQR_switch";

    public static final String RES_KEY_RECORD_FAVORITE_GUIDE = "record_favorite_guide";

    public static final String RES_KEY_RECORD_NOFOCUS_STAR = "record_no_focus_star";
    public static final String RES_KEY_NEWUSER_BOOOTUP_DIALOG = "newuser_bootup_dialog";

    public static final String KEY_LIVE_RECOMMAND = "liveRecommendVodNews";

    public static final String KEY_LIVE_RECOMMAND_VOD_TIME = "liveRecommendVodTime";

    public static final String KEY_VIP_CORNER_ZC = "hdvipmark_zc";

    public static final String RES_KEY_SHORT_VIDEO_BG_FOCUSED = "time_short_video_bg_focused";

    public static final String KEY_MIGU_PROXY = "migu_proxy";
    /**
     * Default value as JSON text. Its shape is an object with a "proxy" array, where each entry
     * holds a "customers" string array and an "ip" string. The "ip" string carries host and port
     * joined by a colon, so a reader must split on the colon to get the port.
     */
    public static final String MIGU_PROXY_DEFAULT = "{\"proxy\":[{\"customers\":[\"fujianyidong\"],\"ip\":\"203.0.113.20:80\"}]}";

    public static final String KEY_TVSERVER_FEEDBACK = "tvserver_feedback_post";

    public static final String KEY_PLAYLAB_INSPECT_TVID = "inspect_tvid";

    public static final String RES_KEY_BUG_VIP_TIP = "bug_vip_tip_pic";

    public static final String KEY_PAYLOCK_MAIN = "paylock";
    public static final String KEY_PAYLOCK_LOCK = "lock";
    public static final String KEY_PAYLOCK_UNLOCK = "unlock";
    public static final String KEY_PAYLOCK_TOPPAY = "toppay";

    public String getAIWatchTagURL();
    public String getAIRecognizeTagUrl();
    public String getAIRadarFixGuideImg();
    public boolean isEnableMemoryBootUp();
    public void setEnableMemoryBootUp(boolean enable);
    public boolean getPayBeforePreview();

    public String getOpenApkAlertTip();
    public int getOpenApkAlertStrategy();
    public int getOpenApkAlertResponse();
    public boolean getOpenApkAlertEnable();
    public void setOpenApkAlertJson(String config);

    public String getIseUrlString();
    public boolean getIsCheckInFun();
    public int getClientType();
    public String get1080pGuideBgImgUrls();
    public String get4kGuideBgImgUrls();
    public String getHdrGuideBgImgUrls();

    public String getPurchaseGuideTipUrlString();
    public String getPurchaseGuideTipText();
    public String getLivePurchaseGuideTipText();
    public String getCarouselLoadingInfo();
    public boolean isSupportIpRecommend();
    public boolean getWxLoginQrXcx();

    public boolean getMsgDialogIsOutAPP();
    public String getDailyName();

    public String getPlayerPurchaseTipInfo();
    public String getPlayerPurchaseTipButtonInfo();

    public String getInterRecomFilmTimeURL();
    public boolean getHasRecommend();
    public String getInteractZCVipConner();
    public String getVipPushPreviewTip();
    public String getVipPushPreviewEndTip();

    public String getAdInfo();
    public String getPaymentLockURL();
    public String getPaymentUnlockURL();
    public String getPaymentTopPayURL();

    public String getHomeModeGuidePicUrl();
    public String getHomeModeGuideTitle();
    public String getHomeModeGuideFrequency();
    public boolean isEnableElderModeGuide();
    public boolean isEnableElderMode();

    public String getPopGuideMode();
    public void setPopGuideMode(String popGuideMode);
    public String getPopGuideModeUrl();
    public void setPopGuideModeUrl(String popGuideModeUrl);
    public boolean isLogoStatusEnable();
    public void setLogoStatusEnable(boolean enable);
    public void setLogoStatusEnableMenu(boolean enable);
    public boolean getPayAfterPreview();
    public boolean getIsDisableP2PUpload();

    public String getDefaultBackgroundPicUrl();
    public String getVodLoadingInfo();
    public String getPointMessagePicUrl();
    public boolean showMarketInfo();
    public void setShowMarketInfo(boolean enable);
    public String getAgedLeadFrequency();
    public boolean getLoginGiftTop();
    public void setLoginGiftTop(boolean enable);
    public String httpsSwitch();

    public int getWaterMarkKey5Time();
    public void setWaterMarkKey5Time(int waterMarkKey5Time);

    public int getWaterMarkVipKey6Time();
    public void setWaterMarkVipKey6Time(int waterMarkVipKey6Time);

    public boolean getIsOpenHcdn();

    public boolean getTabMineLogout();

    public boolean getTabMineAccountManage();

    public boolean getTabMineMyAccount();

    public boolean getIsOpenRootCheck();

    public boolean getIsOpenAdVipGuide();

    public boolean getMemberInfoCard();

    public boolean getEnablePrivacyPolicy();
    public boolean enableSendPingbackToYinHe();
    public boolean enablePoint();
    public boolean getIsHomeRequestOnlyForLaunch();
    public boolean getIsHomeRequestForLaunchAndEvent();

    public String getABTest();

    public String getHAJSONString();

    public boolean getNoActivityEvent();

    public void setNoActivityEvent(boolean noActivityEvent);

    public String getNoTab();

    public void setNoTab(String noTab);

    public boolean isOnlyMemoryLog();

    public void setOnlyMemoryLog(boolean onlyMemoryLog);

    public boolean isDirectWriteLog();

    public void setDirectWriteLog(boolean onlyMemoryLog);

    public String getLogrecordConfig();

    public void setLogrecordConfig(String logrecordConfig);

    public String getSeekBarConfigURL();

    public String getLoginCode();

    public String getLoginJson();

    public String getPlayerConfigPath();

    public String getChildAppUrl();
    public String getChildPatchDownloadIntro();

    public String getFunctionCloudCfgPath();
    public void setFunctionCloudCfgPath(String functionCloudCfgPath);
    public String getLiveLoadingInfo();
    public boolean getLoginVersion();
    public void setLoginVersion(boolean loginVersion);

    public String getPointText();
    public String getLoginIntroDesc();
    public String getPointIntroDesc();
    public String getInspectCapTvid();
    public void setInspectCapTvid(String inspectCapTvid);
    public int getNewUserActivityBootUpSwitch();

    public String getNetConfig();
    public String getModifyPwdQRCode();
    public void setEnableWebParallelSession(boolean enable);
    public boolean enableWebParallelSession();
    public void setEnableWebCache(boolean enable);
    public boolean enableWebCache();
    public String getOnlyIsee();
    public boolean enableUpdateApkOnOldTV();
    public String getHomeModeResource();

    public boolean enableHistoryTimingUpload();
    public boolean enableHistoryTimingWriteDB();

    public boolean enableTVServerFeedback();
    public void setTVServerFeedback(boolean enable);

    public String getScnPluginConfig();
    public void setScnPluginConfig(String scnPluginConfig);
    public String getHomeHeaderVipUrl();
    public long getPluginPreInstallationDelayTime();
    public void setPluginPreInstallationDelayTime(long pluginPreInstallationDelayTime);
    public String getShortVideoTitleIcon();
    public boolean enableVoiceBar();
    public String getFreeToPayConfig();
    public void setFreeToPayConfig(String freeToPayConfig);
    public String getJstvList();
    public String getPPSList();
    public String getPlayLoading();
    public String getStartLoading();
    public boolean getBitLoginIconEnable();
    public boolean getDetailMemberPromotePic();
    public String getFontDownloadUrl();
    public void setFontDownloadUrl(String fontDownloadUrl);
    public boolean disableHomeEnterDisplay();

    public String getAiSeekDescLeftRight();
    public String getAiSeekDescUp();

    public boolean disableAutoLaunch();
    public String getPlayerTipCollections();
    public String getQualiControlListUrl();
    public void setQualiControlListUrl(String url);
    public String getHelpLoginUrl();
    public String getHelpLoginTitleUrl();
    public boolean isAshmenForImage();
    public void setAshmemForImage(boolean ashmemForImage);
    public String getMsgOrderIntervalString();
    public boolean getSharpLCHShowAppTab();
    public void setSharpLCHShowAppTab(boolean sharplchShowAppTab);
    public String getLoginButtonBelowText();
    public String getVipMonthOperateImageUrls();
    public void setShowToppay(boolean isShowToppay);
    public boolean isShowToppay();
    public boolean isDisableShowDiamondInfo();
    public String getPlayerRetainingURL();
    public String getPlayerRetainingExit();
    public boolean isEnableFrameFrozenMonitor();
    public void enableFrameFrozenMonitor(boolean enable);

    public String getPlayerAIRecomNum();

    public String getSpecialKeyCodeChange();
    public void setSpecialKeyCodeChange(String specialKeyCodeChange);

    public void setForceApkOpenApkMode(String forceApkOpenApkMode);
    public String getForceApkOpenApkMode();

    public void setDisplayXinaiContent(boolean enable);
    public boolean enableDisplayXinaiContent();

    public boolean isEnableDebugLevelLog();
    public void enableDebugLevelLog(boolean enableDebugLevelLog);

    public void setAiTvLive(String aiTvLive);
    public String getAiTvLive();

    public void setAIrocChannel(String airocChannel);
    public String getAIrocChannel();

    public void setChongQingCash(String chongQingCash);
    public String getChongQingCash();

    public String getGiftDownloadUrl();

    public boolean isEnableFpsMonitor();
    public void enableFpsMonitor(boolean enableFpsMonitor);

    public boolean isEnableMemoryMonitor();
    public void enableMemoryMonitor(boolean enableMemoryMonitor);

    public boolean isEnableANRMonitor();
    public void enableANRMonitor(boolean enableANRMonitor);

    public void setFeatureDuration(int featureDuration);
    public int getFeatureDuration();
    public void setFeatureTipStartTime(int featureTipStartTime);
    public int getFeatureTipStartTime();
    public String getImageReplaceInfo();

    public String getKeyboardLoginBackgroundUrl();
    public String getWholeCornerUrl();

    public void setEnableElderMode(boolean enableElderMode);
    public void setElderModeVipPush(boolean elderModeVipPush);
    public void setElderModePageId(String pageId);
    public void setEnableElderModeGuide(boolean enableLead);
    public String getElderModePageId();
    public boolean getElderModeVipPush();

    public String getPurchaseButtonTxt();
    public void setLoginHelpMode(boolean mode);

    public String getCanntJumpAdvertising();
    public boolean getIsSupportCarousel();

    public String getAgedLeadChannel();

    public String getChinaPokerAppUrl();

    public String getDownloadQuickEntryApkUrl();

    public String getDiamondVipSinglePayAuthSuccessToast();

    /**
     * Takes the enum rather than a raw key, so only the keys listed in OperationImageType can be
     * requested.
     */
    public String getSpecifiedOperateImageResId(OperationImageType type);
    public VipGuideInfo getVipGuideInfo();
    public String getVipTurnDownTips();
    public void setVipTurnDownTips(String tips);
    public boolean newUserGift();
    public boolean getPlayerContentReport();
    public String getMoreCardResourceId();
    public boolean isEnableChildMode();
    public void setEnableChildMode(boolean enableChildMode);
    public String getFreeVideoPreviewStrategy();
    public void setFreeVideoPreviewStrategy(String newSwitch);

    public boolean getFreePreviewStrategyEnable();
    public int getFreePreviewTime();
    public int getFreePreviewTimeMaxPercentage();
    public int getFreeAlbumCount();
    public String getFreeAlbumChannelBlackList();

    public String getLoginPageLeftPicUrl();
    public String getLoginHelpDefault();

    public String getDocument();

    public String getPlayerConfig();
    public boolean getIsPushVideoByTvPlatform();

    public void setCooperPlayerConfig(String cooperPlayerConfig);
    public String getCooperPlayerConfig();

    public boolean getLiveRecommend();
    public void setLiveRecommend(boolean enable);

    public String getLiveRecommendVodTime();
    public void setLiveRecommendVodTime(String time);

    public String getLiveSaver();
    public void setLiveSaver(String liveSaver);

    public String getMiguProxy();
    public void setMiguProxy(String miguProxy);

    public String getVipConner();
    public void setWaterMarkKey1Url(String waterMarkKey1Url);
    public void setWaterMarkKey2Url(String waterMarkKey2Url);
    public void setWaterMarkVipKey3Url(String waterMarkVipKey3Url);
    public void setWaterMarkVipKey4Url(String waterMarkVipKey4Url);

    public void setPaymentUnlockURL(String paymentUnlockURL);
    public void setPaymentLockURL(String paymentLockURL);
    public void setPaymentTopPayURL(String paymentTopPayURL);

    public String getDetailExitDialogResId();
    public String getHDMark();
    public void setH265Date(String h265Date);
    public String getH265Date();

    public String getOpenAPIRecommendResourceId();
    public String getOperationImageResourceIds();
    public String getVipResourceId();

    public String getPokemonTagURL();
    public void setPokemonTagURL(String pokemonTagURL);

    public boolean getPlayerPokemon();
    public void setPlayerPokemon(boolean playerPokemon);
    public boolean getDetailPokemon();
    public void setDetailPokemon(boolean detailPokemon);

    public String getGiantScreenAdBg();

    public boolean enableOriginalAdSeek();
    public void setEnableOriginalAdSeek(boolean enableOriginalAdSeek);

    public String getDetailAlwaysBg();
    public String getDetailElderBtnPopText();
    public String getDetailChildBtnGuideTipDefault();
    public String getDetailChildBtnGuideTipVip();
    public String getOpenH5BackStrategy();

    public String getPickModeDialogBgUrl();

    public String getOpenPageBackStrategy();

    /**
     * Maps each operation image type to the key string used for its resource. The key does not
     * always follow the constant name: EXIT maps to "video", not "exit". Callers must use
     * getValue() rather than name() or toString(). NONE is a real constant with its own key
     * "none", not a null placeholder.
     */
    public enum OperationImageType {
        NONE("none"),
        START("start"),
        EXIT("video"),
        SCREENSAVER("screensaver"),
        TOPBAR("topbar");

        // key used for the operation image resource of this type
        private String value;

        /**
         * The key is set once per constant here and there is no setter. The type-to-key mapping
         * therefore cannot change at runtime.
         */
        OperationImageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
