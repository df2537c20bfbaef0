package com.norlelor.video.lib.share.ifimpl.dynamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.ApiResultImgDocs;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.dynamicimage.DynamicBitmapLoader;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicQDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies server-sent "funcs" switches and image documents to the shared DynamicResult and
 * persists them. Both loaders are synchronized, so a funcs load and an image-doc load never
 * interleave their writes.
 */
class DynamicQDataProviderImpl extends IDynamicQDataProvider.Wrapper implements IDynamicQDataProvider {

    DynamicQDataProviderImpl() {
    }

    @Override
    public boolean isSupportVip() {
        return true;
    }

    @Override
    public synchronized void loadFuncsData(String jsonMsg) {
        DynamicResult result = DynamicResult.get();
        if(jsonMsg != null) {
            try {
                JSONObject objMsg = JSON.parseObject(jsonMsg);
                if (objMsg != null) {
                    // When "funcs" is missing, funcData is null and every FuncsUtils call returns
                    // its default. The whole result is then reset to defaults and saved.
                    JSONObject funcData = objMsg.getJSONObject("funcs");

                    result.setChildAppUrl(FuncsUtils.getString(funcData, "childapp", ""));
                    result.setChinaPokerAppUrl(FuncsUtils.getString(funcData, "chinapokerapp", ""));
                    result.setIsSupportCarousel(FuncsUtils.getBoolean(funcData, "enableCarousel", false));
                    result.setSupportMultiScreen(FuncsUtils.getBoolean(funcData, "mulCtr", true));
                    result.setIsOpenHcdn(FuncsUtils.getBoolean(funcData, "hcdn", false));
                    result.setPayBeforePreview(FuncsUtils.getBoolean(funcData, "payBeforePreview", false));
                    result.setPayAfterPreview(FuncsUtils.getBoolean(funcData, "payAfterPreview", false));
                    result.setIsPushVideoByTvPlatform(FuncsUtils.getBoolean(funcData, "pushVideoTV", false));
                    // "homePageRefresh" selects one of two modes: "1" sets only the
                    // launch-and-event flag and "2" sets only the launch-only flag. Any other
                    // value, or a missing key, leaves both false.
                    result.setIsHomeRequestForLaunchAndEvent("1".equals(FuncsUtils.getString(funcData, "homePageRefresh", "")));
                    result.setIsHomeRequestOnlyForLaunch("2".equals(FuncsUtils.getString(funcData, "homePageRefresh", "")));
                    result.setIsDisableCrosswalk(FuncsUtils.getBoolean(funcData, "disableCrosswalk", false));
                    result.setIsDisableP2PUpload(FuncsUtils.getBoolean(funcData, "isDisableP2PUpload", false));
                    result.setMsgDialogIsOutAPP(FuncsUtils.getBoolean(funcData, "msg_dialog_isOutApp", true));
                    result.setIsOpenRootCheck(FuncsUtils.getBoolean(funcData, "isOpenRootCheck", false));
                    // If "ad_guide_become_vip_close" is true, the Ad VIP guidance interface is not shown.
                    result.setIsOpenAdVipGuide(!FuncsUtils.getBoolean(funcData, "ad_guide_become_vip_close", false));
                    result.setPlayerConfig(FuncsUtils.getString(funcData, "playerConfig", ""));
                    result.setPlayerConfigPath(FuncsUtils.getString(funcData, "playerConfigPath", ""));

                    result.setBitLoginIconEnable(FuncsUtils.getBoolean(funcData, "is_show_bitstream_loginicon", false));


                    result.setIsDisableAdCache(FuncsUtils.getBoolean(funcData, "isDisableAdCache", false));
                    result.setEnableUpdateApkOnOldTV(FuncsUtils.getBoolean(funcData, "upgradeapkforoldplatform", false));
                    result.setDisableAutoLaunch(FuncsUtils.getBoolean(funcData, "disableAutoLaunch", false));

                    result.setHAJSONString(FuncsUtils.getString(funcData, "ha", ""));
                    result.setForbidMixPlugin(FuncsUtils.getBoolean(funcData, "forbidMixPlugin", false));
                    result.setDownloadQuickEntryApkUrl(FuncsUtils.getString(funcData, "downloadQuickEntryApiUrl", ""));
                    result.setEnablePoint(FuncsUtils.getBoolean(funcData, "enable_point", false));
                    result.setHttpsSwitch(FuncsUtils.getString(funcData, "https_switch", ""));
                    result.setNewUserGift(FuncsUtils.getBoolean(funcData, "newUserGift", false));

                    result.setImageReplaceInfo(FuncsUtils.getString(funcData, "image_replace_info", ""));
                    result.setDisableHomeEnterDisplay(FuncsUtils.getBoolean(funcData, "disableHomeEnterDisplay", false));
                    result.setDetailAlwaysBg(FuncsUtils.getString(funcData, "detail_always_bg", ""));

                    result.setNewUserActivityBootUpSwitch(FuncsUtils.getInt(funcData, "autostartswitch", 0));
                    result.setHasRecommend(FuncsUtils.getBoolean(funcData, "pRecommend", false));
                    result.setVipResourceId(FuncsUtils.getString(funcData, "vipResourceId", ""));
                    result.setEnablePrivacyPolicy(FuncsUtils.getBoolean(funcData, "enablePrivacyPolicy", true));
                    result.setKeyboardLoginBackgroundUrl(FuncsUtils.getString(funcData, "keyboardloginbackgroundurl", ""));
                    result.setAIRecognizeTagUrl(FuncsUtils.getString(funcData, "AIRecognizeTag", ""));
                    result.setAIRadarFixGuideImg(FuncsUtils.getString(funcData, "AIRadarFixedGuideImgConfig", ""));
                    result.setSeekBarConfigURL(FuncsUtils.getString(funcData, "seekBarConfigUrl", ""));

                    result.setEnableWebCache(FuncsUtils.getBoolean(funcData, "enableWebCache", false));
                    result.setEnableWebParallelSession(FuncsUtils.getBoolean(funcData, "enableWebParallelSession", false));
                    result.setTabMineMyAccount(FuncsUtils.getBoolean(funcData, "TabMineMyAccount", true));
                    result.setTabMineAccountManage(FuncsUtils.getBoolean(funcData, "TabMineAccountManage", false));
                    result.setTabMineLogout(FuncsUtils.getBoolean(funcData, "TabMineLogout", false));
                    result.setFreeToPayConfig(FuncsUtils.getString(funcData, "FreeToPayConfig", ""));

                    // When the key is absent, the default comes from the build configuration
                    // rather than a fixed constant, so builds can differ here.
                    result.setOpenPageBackStrategy(
                        FuncsUtils.getString(funcData, "open_page_back_strategy",
                            Project.getInstance().getBuild().getOpenPageBackStrategyDefault()));

                    result.setOpenH5BackStrategy(FuncsUtils.getString(funcData, "open_H5_back_strategy", "1"));
                    result.setWxLoginQrXcx(FuncsUtils.getBoolean(funcData, "wxLoginQRxcx", true));

                    result.setEnableSendPingbackToYinHe(FuncsUtils.getBoolean(funcData, "enableSendPingbackToYinHe", true));

                    result.setEnableOriginalAdSeek(FuncsUtils.getBoolean(funcData, "enableOriginalAdSeek", false));
                    result.setDetailChildBtnGuideTipVip(FuncsUtils.getString(funcData, "detail_btn_child_guide_tip_vip", ""));
                    result.setDetailChildBtnGuideTipDefault(FuncsUtils.getString(funcData, "detail_btn_child_guide_tip_default", ""));

                    result.setShowMarketInfo(FuncsUtils.getBoolean(funcData, "showMarketInfo", true));
                    result.setEnableMemoryBootUp(FuncsUtils.getBoolean(funcData, "AutoStartMemory", false));
                    result.setEnableChildMode(FuncsUtils.getBoolean(funcData, "enableChildMode", true));
                    result.setEnableElderMode(FuncsUtils.getBoolean(funcData, "AgeMode", true));
                    result.setEnableElderModeGuide(FuncsUtils.getBoolean(funcData, "AgedModeLead", false));
                    // The page id is kept as a string. "394" is used only when the key is absent.
                    result.setElderModePageId(FuncsUtils.getString(funcData, "AgedModePage", "394"));
                    result.setAgedLeadChannel(FuncsUtils.getString(funcData, "AgedLeadChannel", ""));
                    result.setAgedLeadFrequency(FuncsUtils.getString(funcData, "AgeLeadFrequence", ""));
                    result.setElderModeVipPush(FuncsUtils.getBoolean(funcData, "oldmode_vippush", false));
                    result.setLoginHelpMode(FuncsUtils.getBoolean(funcData, "helplogin", true));
                    result.setHomeModeGuideFrequency(FuncsUtils.getString(funcData, "home_modelead", ""));

                    // 直接写LOG开关，默认关闭
                    result.setDirectWriteLog(FuncsUtils.getBoolean(funcData, "directWriteLog", false));
                    // 图片使用ashmem内存共享模式
                    result.setAshmemForImage(FuncsUtils.getBoolean(funcData, "ashmemForImage", true));
                    result.enableDebugLevelLog(FuncsUtils.getBoolean(funcData, "enableDebugLevelLog", false));
                    result.setOnlyMemoryLog(FuncsUtils.getBoolean(funcData, "isOnlyMemoryLog", false));
                    // When "logrecordConfig" is absent, this JSON text is stored as it is. It is
                    // not parsed here.
                    result.setLogrecordConfig(
                        FuncsUtils.getString(funcData, "logrecordConfig",
                            "{\"enableLogrecord\":1,\"logSize\":4096,\"isUploadBufferOnly\":0,\"traceSize\":100,"
                                + "\"sendToTrackerMaxTimes\":10,\"intervalTime\":60,\"macSampling\":\"0,1,2,3,4,5,6,7,8,9\"}"));
                    result.setIsSupportIpRecommend(FuncsUtils.getBoolean(funcData, "isSupportIpRecommend", true));
                    result.setLogoStatusEnable(FuncsUtils.getBoolean(funcData, "logo_status_enable", false));
                    result.setLogoStatusEnableMenu(FuncsUtils.getBoolean(funcData, "logo_status_enable_menu", false));
                    result.setLoginVersion(FuncsUtils.getBoolean(funcData, "loginVersion", true));
                    result.setLoginGiftTop(FuncsUtils.getBoolean(funcData, "logingifttop", true));
                    result.setMemberInfoCard(FuncsUtils.getBoolean(funcData, "memberInfoCard", true));
                    result.setPlayerContentReport(FuncsUtils.getBoolean(funcData, "playerContentReport", true));
                    result.setDetailMemberPromotePic(FuncsUtils.getBoolean(funcData, "detailMemberPromotePic", true));
                    result.setForceApkOpenApkMode(FuncsUtils.getString(funcData, "apkOpenApkMixForceMode", ""));
                    result.setNoTab(FuncsUtils.getString(funcData, "no_tab", ""));

                    result.setNoActivityEvent(FuncsUtils.getBoolean(funcData, "no_event", true));
                    result.setOpenApkAlertJson(FuncsUtils.getString(funcData, "alert_control", ""));

                    // The default preview strategy has "enable" set to false, so free preview
                    // stays off unless the server sends this key.
                    result.setFreeVideoPreviewStrategy(FuncsUtils.getString(funcData, "freeswitchvip", "{\n"
                        + "    \"enable\": false,\n"
                        + "    \"free_album_channel_black_list\": \"\",\n"
                        + "    \"free_preview_time\": 6,\n"
                        + "    \"free_preview_time_max_percentage\": 50,\n"
                        + "    \"free_album_count\": 2\n"
                        + "}"));

                    // This proxy JSON is the fallback used only when "migu_proxy" is absent.
                    result.setMiguProxy(FuncsUtils.getString(funcData, "migu_proxy",
                            "{\"proxy\":[{\"customers\":[\"fujianyidong\"],\"ip\":\"203.0.113.20:80\"}]}"));

                    result.setQualiControlListUrl(FuncsUtils.getString(funcData, "qualiControlListUrl", ""));
                    result.setGiantScreenAdBg(FuncsUtils.getString(funcData, "GiantScreenAdBg", ""));
                    result.setMsgOrderIntervalString(FuncsUtils.getString(funcData, "new_msg_order_interval", ""));
                    result.setFontDownloadUrl(FuncsUtils.getString(funcData, "fontDownloadUrl", ""));
                    result.setPlayerPokemon(FuncsUtils.getBoolean(funcData, "player_bookQR_switch", false));
                    result.setDetailPokemon(FuncsUtils.getBoolean(funcData, "detail_bookQR_switch", false));
                    result.setPokemonTagURL(FuncsUtils.getString(funcData, "pokemon", ""));
                    result.setFeatureTipStartTime(FuncsUtils.getInt(funcData, "feature_tip_showtime", 30));
                    result.setFeatureDuration(FuncsUtils.getInt(funcData, "feature_tip_duration", 15));
                    result.setNetConfig(FuncsUtils.getString(funcData, "net_config", ""));
                    result.setH265Date(FuncsUtils.getString(funcData, "H265_Date", ""));
                    result.setInterRecomFilmTimeURL(FuncsUtils.getString(funcData, "interrecommend", ""));
                    result.setPlayerRetainingURL(FuncsUtils.getString(funcData, "retaining_url", ""));
                    result.setChongQingCash(FuncsUtils.getString(funcData, "chongqing_cash", ""));
                    result.setInspectCapTvid(FuncsUtils.getString(funcData, "inspect_tvid", ""));

                    // Operator builds overwrite values read above, whatever the server sent. This
                    // block must stay after those setters and before saveDataToLocal. Otherwise
                    // the server values would win, or the forced values would not be saved.
                    if (Project.getInstance().getBuild().isOperatorVersion()) {
                        result.setChildAppUrl("none");
                        result.setChinaPokerAppUrl("none");
                        result.setIsOpenAdVipGuide(false);
                        result.setDetailMemberPromotePic(false);
                        result.setDownloadQuickEntryApkUrl("");
                        result.setNewUserActivityBootUpSwitch(0);
                        result.setPlayerPokemon(false);
                        result.setDetailPokemon(false);
                        result.setMsgDialogIsOutAPP(false);
                        result.setIsSupportIpRecommend(false);
                    }

                    // The fields from here on are not forced by the operator-build block.
                    result.setFunctionCloudCfgPath(FuncsUtils.getString(funcData, "functionCloudConfig", ""));

                    result.enableANRMonitor(FuncsUtils.getBoolean(funcData, "enableANRMonitor", false));
                    result.enableFpsMonitor(FuncsUtils.getBoolean(funcData, "enableFpsMonitor", false));
                    result.enableFrameFrozenMonitor(FuncsUtils.getBoolean(funcData, "enableFrameFrozenMonitor", false));
                    result.enableMemoryMonitor(FuncsUtils.getBoolean(funcData, "enableMemoryMonitor", false));
                    result.setDisplayXinaiContent(FuncsUtils.getBoolean(funcData, "display_xinai_content", true));
                    result.setTVServerFeedback(FuncsUtils.getBoolean(funcData, "tvserver_feedback_post", false));
                    result.setHistoryTimingUpload(FuncsUtils.getBoolean(funcData, "history_timing_uploadServer", false));
                    result.setHistoryTimingWriteDB(FuncsUtils.getBoolean(funcData, "history_timing_writeDataBase", false));
                    result.setDisableDiamadeVip(FuncsUtils.getBoolean(funcData, "showDiamondInfo", false));
                    result.setShowToppay(FuncsUtils.getBoolean(funcData, "isShowToppay", true));
                    // 是否显示应用分发TAB
                    result.setSharpLCHShowAppTab(FuncsUtils.getBoolean(funcData, "sharp_lch_show_app_tab", true));
                    // 插件预安装延迟时间
                    result.setPluginPreInstallationDelayTime(FuncsUtils.getLong(funcData, "plugin_preinstallation_delay_time", 60 * 1000L));
                    // Saving happens only after every setter, including the operator overrides.
                    // saveMonitorConfig reads its values back from result, so it must run after
                    // the monitor and log setters above.
                    result.saveDataToLocal();
                    getDynamicSP().saveMonitorConfig(result);
                    LogUtils.i("DynamicQDataProvider", "loadFuncsData is finished");
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void loadImgDocs(ApiResultImgDocs imgDocs) {
        if(imgDocs.imgDocs == null) {
            LogUtils.e("DynamicQDataProvider", "loadImgDocs with data error");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        if(imgDocs.imgDocs != null && imgDocs.imgDocs.size() > 0) {
            for(int i = 0; i < imgDocs.imgDocs.size(); i++) {
                JSONObject imgJson = imgDocs.imgDocs.getJSONObject(i);

                // Every non-empty key except "extends" is cached as-is. When a key repeats across
                // documents, the later document's value replaces the earlier one in the map.
                for(String key : imgJson.keySet()) {
                    if(!StringUtils.isEmpty(key) && !"extends".equals(key)) {
                        LogUtils.d("DynamicQDataProvider", "put key = ", key, ", value = ", imgJson.get(key));
                        data.put(key, imgJson.get(key));
                        // 处理extends中的附加配置
                        JSONObject extendJson = imgJson.getJSONObject("extends");
                        if(extendJson != null && extendJson.size() > 0) {
                            applyExtendConfig(key, extendJson);
                        }
                    }
                }
            }
        }

        // Nothing is cached or saved when no key was collected. The bitmap preload below still
        // runs in that case.
        if(data.size() > 0) {
            DynamicCache.get().putAll(data);
            DynamicResManager.get().initResKeys();
            DynamicResult.get().saveDataToLocal();
        }
        new DynamicBitmapLoader().preloadDynamicImages();
    }

    /**
     * 附加项的配置, key类型约定的
     */
    private void applyExtendConfig(String key, JSONObject jsonConfig) {
        DynamicResult result = DynamicResult.get();

        if(key.equals("watermark")) {
            result.setWaterMarkKey1Url(jsonConfig.getString("key1"));
            result.setWaterMarkKey2Url(jsonConfig.getString("key2"));
            result.setWaterMarkKey5Time(jsonConfig.getIntValue("key5"));
        }
        else if(key.equals("watermark_vip")) {
            result.setWaterMarkVipKey3Url(jsonConfig.getString("key3"));
            result.setWaterMarkVipKey4Url(jsonConfig.getString("key4"));
            result.setWaterMarkVipKey6Time(jsonConfig.getIntValue("key6"));
        }
        else if(key.equals("modetips")) {
            String agedmodeUrl = jsonConfig.getString("Agedmode");
            String kidmodeUrl = jsonConfig.getString("KidMode");
            String normalmodeUrl = jsonConfig.getString("NormalMode");
            // Agedmode takes priority, then KidMode, then NormalMode; the first non-empty URL
            // wins. If all three are empty, both values are cleared to "".
            if(!TextUtils.isEmpty(agedmodeUrl)) {
                result.setPopGuideMode("Agedmode");
                result.setPopGuideModeUrl(agedmodeUrl);
            } else if(!TextUtils.isEmpty(kidmodeUrl)) {
                result.setPopGuideMode("KidMode");
                result.setPopGuideModeUrl(kidmodeUrl);
            } else if(!TextUtils.isEmpty(normalmodeUrl)) {
                result.setPopGuideMode("NormalMode");
                result.setPopGuideModeUrl(normalmodeUrl);
            } else {
                result.setPopGuideMode("");
                result.setPopGuideModeUrl("");
            }
        }
        else if(key.equals("paylock")) {
            result.setPaymentLockURL(jsonConfig.getString("lock"));
            result.setPaymentUnlockURL(jsonConfig.getString("unlock"));
            result.setPaymentTopPayURL(jsonConfig.getString("toppay"));
        }
        // This is a separate if, not part of the chain above. The whole "extends" object is stored
        // as JSON text.
        if (key.equals("VIPdropdown")) {
            result.setVipTurnDownTips(jsonConfig.toJSONString());
        }
    }

    @Override
    public IDynamicResult getDynamicQDataModel() {
        return DynamicResult.get();
    }

    @Override
    public DynamicSP getDynamicSP() {
        return DynamicSP.getInstance();
    }

}
