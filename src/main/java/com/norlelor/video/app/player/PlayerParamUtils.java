package com.norlelor.video.app.player;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.Account;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.utils.DrmRootCheckHelper;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.app.player.utils.PlayerLabCache;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.a.DebugSettings;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifimpl.gift.GiftPreference;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.PlayerCapabilityManager;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and pushes player SDK parameters from a PlayerConfig. One-time setup runs on the first
 * onHistoryReady of each instance; account, stream, ad and play-check values are sent on every
 * call.
 */
public class PlayerParamUtils {
    /**
     * Static, so the id is shared by every instance and by the static createDefaultBitStreamParams
     * until it is set again.
     */
    public static void setLanguageId(String sLanguageId) {
        languageId = sLanguageId;
    }

    private final Context context;
    private final IMediaPlayer player;
    private final PlayerConfig sourceParams;
    private boolean initialized;
    private static String languageId;

    public PlayerParamUtils(IMediaPlayer player, PlayerConfig sourceParams) {
        this.player = player;
        this.sourceParams = sourceParams;
        this.context = PlayerSdkManager.getInstance().getContext();
    }

    private Context getContext2() {
        return this.context;
    }

    /**
     * Returns "" rather than partial JSON if anything throws. An invalid JSON string in any source
     * field makes parseObject fail, which drops the whole config.
     */
    private String buildUniapiConfigJson() {
        String uniapiConfigJson = "";
        try {
            JSONObject uniapiConfig = new JSONObject();
            String applyCode = sourceParams.getDynamicJson();
            String httpsSwitch = sourceParams.getHttpsSwitch();
            String sslCertPath = ITVApiDataProvider.getInstance().getCertFilePath();
            String netConfig = sourceParams.getNetConfig();

            // Each key is added only when its source string is non-empty, so an empty config
            // serialises as "{}".
            if (!StringUtils2.isAllEmpty(applyCode)) {
                uniapiConfig.put("ha", JSONObject.parseObject(applyCode));
            }
            if (!StringUtils2.isAllEmpty(sslCertPath)) {
                uniapiConfig.put("SSLCertFilePath", sslCertPath);
            }
            if (!StringUtils2.isAllEmpty(httpsSwitch)) {
                uniapiConfig.put("https_switch", JSONObject.parseObject(httpsSwitch));
            }
            if (!StringUtils2.isAllEmpty(netConfig)) {
                uniapiConfig.put("net_config", JSONObject.parseObject(netConfig));
            }
            uniapiConfigJson = uniapiConfig.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("PlayerParamUtils", "setUniapiConfig, uniapiConfigJson=" + uniapiConfigJson);
        return uniapiConfigJson;
    }

    private void syncUserAccount() {
        AccountManager accountManager = PlayerSdk.getInstance().getAccountManager();

        if (accountManager != null) {
            if(sourceParams.isLogin()) {
                final String uid = sourceParams.getUid();
                final String cookie = sourceParams.getAuthCookie();
                LogUtils.d("PlayerParamUtils", "checkAndUpdateUserInfoForPlayer current: uid=", uid);
                accountManager.login(Account.createSharedAccount(cookie, uid, sourceParams.getQimoAgentType()));
            } else {
                accountManager.logout();
            }
        }
    }

    private void initializeParams() {
        LogUtils.d("PlayerParamUtils", "initializeParams");
        Parameter setFlagParams = Parameter.createInstance();
        setFlagParams.setBoolean("b_need_check_userInfo", sourceParams.isFeatureDisabled());
        setFlagParams.setString("s_platform_code", sourceParams.getPlatformCode());
        setFlagParams.setString("s_vrs_param_dash", DataUtils.getDashVrsParams(sourceParams));
        setFlagParams.setString("s_vrs_param_live", DataUtils.getLiveVrsParams(sourceParams));
        player.invokeOperation(5, setFlagParams);
        // Sent after the flag parameters on every first initialisation. It only acts when the lab
        // item is hidden.
        resetLabParams();

        Parameter ovs = Parameter.createInstance();
        boolean oversea_flag = TVApi.getOverseaFlag();
        LogUtils.d("PlayerParamUtils", "overseaFlag=", oversea_flag);
        // The limit flag is the inverse of the oversea flag: an oversea build sends false.
        ovs.setBoolean("b_oversea_limit", !oversea_flag);
        player.invokeOperation(3, ovs);

        String uniapiConfigJson = buildUniapiConfigJson();
        Parameter setUniapiConfig = Parameter.createInstance();
        setUniapiConfig.setString("s_uniapi_configjson", uniapiConfigJson);
        PlayerSdkManager.getInstance().invokeParams(20, setUniapiConfig);

        Parameter setEscapedPlayerParam = Parameter.createInstance();
        setEscapedPlayerParam.setGroupParams("m_escaped_params", sourceParams.getForceConfigs());
        PlayerSdkManager.getInstance().invokeParams(30, setEscapedPlayerParam);

        Parameter setPumaDebugSettings = Parameter.createInstance();
        // load() runs before the getter so the flag reflects the current debug settings, not an
        // earlier snapshot.
        DebugSettings.load();
        long pumaDebugFlag = DebugSettings.getPumaDebugSettings();
        setPumaDebugSettings.setInt64("l_escaped_puma_debug_settings", pumaDebugFlag);
        PlayerSdkManager.getInstance().invokeParams(46, setPumaDebugSettings);

        Parameter setJsConfigUrl = Parameter.createInstance();
        setJsConfigUrl.setString("s_js_config_url", sourceParams.getJsConfigPath());
        PlayerSdkManager.getInstance().invokeParams(32, setJsConfigUrl);

        Parameter setH265Date = Parameter.createInstance();
        setH265Date.setString("s_h265_date", sourceParams.getH265Date());
        PlayerSdkManager.getInstance().invokeParams(49, setH265Date);

        Parameter pauseEggParams = Parameter.createInstance();
        boolean enablePauseEgg = HighPerformanceManager.isHighPerformance(this.context);
        pauseEggParams.setBoolean("b_enable_pause_egg", enablePauseEgg);
        PlayerSdkManager.getInstance().invokeParams(75, pauseEggParams);
    }

    public void onHistoryReady(boolean skipAdForNonvip, IVideo video, boolean bLowDefinition) {
        LogUtils.d("PlayerParamUtils", "onHistoryReady");
        // Runs on every call, before the one-time setup, so the player account follows the current
        // isLogin state each time.
        syncUserAccount();
        // Only the first call per instance sends the one-time parameters; later calls skip
        // straight to the per-video ones.
        if (!this.initialized) {
            initializeParams();
            this.initialized = true;
        }

        // A low-definition request replaces the saved definition with 10; audio type and HDR still
        // come from the stream setting.
        Parameter setStreamParams = createDefaultBitStreamParams(bLowDefinition ? 10
                : (sourceParams.createBitStream().getDefinition()), sourceParams
                .createBitStream().getAudioType(), sourceParams.isHardwareFlagEnabled());

        this.player.invokeOperation(2, setStreamParams);
        setSkipAd(skipAdForNonvip);
        showNewUserVipGuide();
        applyUserFlag();
        invokePlayCheckParams(sourceParams.isSkipPlayCheck());
    }

    public static Parameter createDefaultBitStreamParams(int iDefinition, int iAudioType, boolean iHdType) {
        boolean isSupportH211 = false;
        boolean isSupportDolbyVision = false;
        boolean isSupportHDR10 = false;
        IConfigProvider configPro = PlayerSdk.getInstance().getConfigProvider();
        Parameter setStreamParams = Parameter.createInstance();
        if (configPro != null) {
            if (PlayerCapabilityManager.getInstance().getHybridCapability("vodH211") == 1) {
                isSupportH211 = true;
            }
            if (PlayerCapabilityManager.getInstance().getHybridCapability("vodDolbyVision") == 1) {
                isSupportDolbyVision = true;
            }
            if (PlayerCapabilityManager.getInstance().getHybridCapability("vodHdr10") == 1) {
                isSupportHDR10 = true;
            }
        }
        LogUtils.d("PlayerParamUtils", "createDefaultBitStreamParams: H211=", isSupportH211, ", DolbyVision=", isSupportDolbyVision, ", HDR10=", isSupportHDR10, " selectedDefinition=", iDefinition, " openedHdr=", iHdType);
        setStreamParams.setInt32("i_customer_bitstream_definition", iDefinition);
        // Codec type is 1 only when the vodH211 capability reports exactly 1, otherwise 0.
        setStreamParams.setInt32("i_customer_bitstream_codectype", isSupportH211 ? 1 : 0);
        setStreamParams.setInt32("i_customer_bitstream_audiotype", iAudioType);
        int fixedId = StringUtils2.parseInt(languageId);
        LogUtils.d("PlayerParamUtils", "setDefaultBitStream: usedLanguageId=" + fixedId);
        // Only a positive parsed id is sent. Otherwise the saved audio-language setting is used,
        // but only when iAudioType > 0. With neither, no s_language_id key is set.
        if (fixedId > 0) {
            setStreamParams.setString("s_language_id", languageId);
        } else if (iAudioType > 0) {
            setStreamParams.setString("s_language_id", PlayerSettings.getAudioLanguageSetting());
        }

        // Order matters: HDR10 writes 2, then Dolby Vision overwrites it with 1, so Dolby Vision
        // wins when both are supported. With neither supported, 2 is still sent when HDR is
        // requested. With no config provider every capability stays false, which also gives 2.
        if (iHdType) {
            if (isSupportHDR10) {
                setStreamParams.setInt32("i_customer_bitstream_drtype", 2);
            }
            if (isSupportDolbyVision) {
                setStreamParams.setInt32("i_customer_bitstream_drtype", 1);
            }
            if (!isSupportDolbyVision && !isSupportHDR10) {
                setStreamParams.setInt32("i_customer_bitstream_drtype", 2);
            }
        } else {
            setStreamParams.setInt32("i_customer_bitstream_drtype", 0);
        }

        return setStreamParams;
    }

    private void resetLabParams() {
        IConfigProvider configPro = PlayerSdk.getInstance().getConfigProvider();
        // With the lab item hidden, every lab override is reset to -1 so earlier lab choices do
        // not carry over.
        if (configPro != null && !configPro.getBoolean("show_player_lab_item") && PlayerLabCache.getInstance() != null) {
            Parameter labParam = Parameter.createInstance();
            labParam.setInt32("i_lab_player_type", -1);
            labParam.setInt32("i_lab_playback_speed", -1);
            labParam.setInt32("i_lab_h265", -1);
            labParam.setInt32("i_lab_4k", -1);
            labParam.setInt32("i_lab_dolby", -1);
            labParam.setInt32("i_lab_hdr10", -1);
            labParam.setInt32("i_lab_dolby_vision", -1);
            PlayerSdkManager.getInstance().invokeParams(48, labParam);
        }
    }

    /**
     * Nothing is shown once the account is bound (flag == 1). Only day 1 or day 2 of new-user
     * status picks a tip text, and any other day count sends nothing.
     */
    private void showNewUserVipGuide() {
        boolean bindWeChat = GiftPreference.getBindWeChat() == 1;
        if (!bindWeChat) {
            int daysNewUser = GetInterfaceTools.getFreeAdManager().daysBeNewUser();
            LogUtils.d("PlayerParamUtils", "daysBeNewUser=" + daysNewUser);
            if (daysNewUser == 1) {
                Parameter p = Parameter.createInstance();
                p.setString("s_ad_vip_guide_tip_text", getContext2().getString(R.string.purchase_guide_tips_present_freead));
                p.setInt32("s_ad_vip_guide_icon_resid", R.drawable.purchase_icon_present);
                p.setInt32("s_ad_vip_guide_bg_resid", R.drawable.player_vipguide_bg);
                player.invokeOperation(1008, p);
            } else if (daysNewUser == 2) {
                Parameter p = Parameter.createInstance();
                p.setString("s_ad_vip_guide_tip_text", getContext2().getString(R.string.purchase_guide_tips_present_vip));
                p.setInt32("s_ad_vip_guide_icon_resid", R.drawable.purchase_icon_present);
                p.setInt32("s_ad_vip_guide_bg_resid", R.drawable.player_vipguide_bg);
                player.invokeOperation(1008, p);
            }
        }
    }

    private void invokePlayCheckParams(boolean bSkipPlayCheck) {
        LogUtils.d("PlayerParamUtils", "invokePlayCheckParams: skip=", bSkipPlayCheck);
        Parameter setPlayCheckParams = Parameter.createInstance();
        setPlayCheckParams.setBoolean("b_skip_playcheck", bSkipPlayCheck);
        this.player.invokeOperation(33, setPlayCheckParams);
    }

    public void setPreviewInfoVisible(boolean visible) {
        LogUtils.d("PlayerParamUtils", "invoikePreviewInfo" + visible + this.player);
        // The flag sent is the inverse of visible: hiding sends true, showing sends false. A null
        // player sends nothing.
        if (!visible) {
            if (this.player != null) {
                Parameter para = Parameter.createInstance();
                para.setBoolean("ad_b_show_interaction_common", true);
                this.player.invokeOperation(1003, para);
            }
        } else if (this.player != null) {
            Parameter para = Parameter.createInstance();
            para.setBoolean("ad_b_show_interaction_common", false);
            this.player.invokeOperation(1003, para);
        }
    }

    public void updateSkipAdSetting2() {
        boolean skipFrontAdForNewUser = sourceParams.isFreeAd();
        LogUtils.d("PlayerParamUtils", "updateSkipAdSetting() isSkipAd():" + skipFrontAdForNewUser);
        Parameter setParams = Parameter.createInstance();
        setParams.setBoolean("b_skip_front_ad_for_new_user", skipFrontAdForNewUser);
        this.player.invokeOperation(24, setParams);
    }

    /**
     * Always also resends the new-user skip flag, so both ad-skip operations go out together.
     */
    private void setSkipAd(boolean isSkipAd) {
        LogUtils.d("PlayerParamUtils", "setSkipAd: " + isSkipAd);
        Parameter para = Parameter.createInstance();
        para.setBoolean("b_skip_front_ad", isSkipAd);
        this.player.invokeOperation(15, para);
        updateSkipAdSetting2();
    }

    private void applyUserFlag() {
        boolean enableDrmRootCheckSwitch = sourceParams.isDrmRootCheckOpen();
        DrmRootCheckHelper.saveDrmRootCheckSwitch(this.context, enableDrmRootCheckSwitch);
    }

    /**
     * The API key and authorization are sent before the two fixed flags. Either may be skipped
     * silently when its data is absent.
     */
    public static void initPlayerSdkParams() {
        sendApiKeyParams();
        sendAuthorizationParams();
        Parameter setParams = Parameter.createInstance();
        setParams.setBoolean("b_enable_hcdn_deploy", false);
        PlayerSdk.getInstance().invokeParams(1001, setParams);
        Parameter setPlayerState = Parameter.createInstance();
        setPlayerState.setBoolean("b_set_player_state", true);
        PlayerSdk.getInstance().invokeParams(1006, setPlayerState);
    }

    public static void sendApiKeyParams() {
        String apiKey = TVApi.getTVApiProperty().getApiKey();
        String authId = TVApi.getTVApiProperty().getAuthId();
        // Skipped when either value is empty or still equals the literal "APIKEY" or "AUTHID".
        if (StringUtils2.isAllEmpty(apiKey) ||
            StringUtils2.equalsNullSafe(apiKey, "APIKEY") ||
            StringUtils2.isAllEmpty(authId) ||
            StringUtils2.equalsNullSafe(authId, "AUTHID")) {
            return;
        }
        Parameter para = Parameter.createInstance();
        para.setString("s_apikey", apiKey);
        para.setString("s_authid", authId);
        PlayerSdk.getInstance().invokeParams(6, para);
    }

    public static void sendAuthorizationParams() {
        String authorization = ApiDataCache.getRegisterDataCache().getAuthorization();
        int enableDRMFlag = ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
        LogUtils.d("PlayerParamUtils", "updateAuthorization() hasAuthorization=" + !StringUtils2.isAllEmpty(authorization) + " drmFlag:" + enableDRMFlag);
        // An empty authorization returns before both sends, so the pingback map is only sent when
        // authorization exists.
        if (StringUtils2.isAllEmpty(authorization)) return;

        Parameter setAuthorizationParams = Parameter.createInstance();
        setAuthorizationParams.setString("s_authorization", authorization);
        setAuthorizationParams.setInt32("i_itv_drm_enable_flag", enableDRMFlag);
        PlayerSdk.getInstance().invokeParams(19, setAuthorizationParams);

        Parameter setParams = Parameter.createInstance();
        Map<String, String> pingBackMap = new HashMap<String, String>();
        pingBackMap.put("livetvhu", GetInterfaceTools.getIGalaAccountManager().getLiveTvHu());
        setParams.setGroupParams("m_pingback_map", pingBackMap);
        PlayerSdk.getInstance().invokeParams(39, setParams);
    }

    public void updateMaxView(boolean isPlayStarted, ScreenMode screenMode) {
        Parameter parameter = Parameter.createInstance();
        boolean isOverrideFlag = PlayerSettings.isOverrideFlag();
        // Only WINDOWED maps to "mini"; every other mode, including null, maps to "full".
        parameter.setString("screen_status_for_ad_max_view", screenMode == ScreenMode.WINDOWED ? "mini" : "full");
        LogUtils.d("PlayerParamUtils", " >>updateMaxView: prepare::ScreenMode: " + screenMode);
        // Scene type 4 is set only when max view is not allowed; otherwise the key is absent from
        // the parameter.
        if (!PlayerFeatureUtils.isMaxViewAllowed(isPlayStarted, screenMode, isOverrideFlag)) {
            LogUtils.d("PlayerParamUtils", " >>updateMaxView: prepare::MaxViewSceneType: 4");
            parameter.setInt32("episode_scene_for_ad_max_view", 4);
        }
        PlayerSdk.getInstance().invokeParams(74, parameter);
    }
}
