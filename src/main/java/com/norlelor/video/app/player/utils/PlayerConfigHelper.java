package com.norlelor.video.app.player.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.video.app.player.feature.PlayerProviderImpl;
import com.norlelor.video.app.player.utils.a.AdaptationSettings;
import com.norlelor.video.app.player.utils.a.DebugConfig;
import com.norlelor.video.app.player.utils.a.DebugSettings;
import com.norlelor.video.app.player.utils.a.PlayerConfigBase;
import com.norlelor.video.app.player.utils.a.SystemPlayerConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfigHelper {

    /**
     * These singletons are fetched once, when the class loads, and shared by all static methods.
     */
    private static DebugConfig debugConfig = DebugConfig.getInstance();
    private static SystemPlayerConfig systemOptions = SystemPlayerConfig.getInstance();
    private static DebugSettings pumaOptions = DebugSettings.getInstance();
    private static AdaptationSettings playerSettings = AdaptationSettings.getInstance();

    private static void applyUniPlayerDataConfig(Map<String, String> configs) {
        boolean is_modules_modified = false;
        boolean is_config_modified = false;
        boolean isDvbStandardModified = false;
        boolean isDvbOpened = false;

        // When nothing is stored, this built-in config is used as the base, so the overrides below
        // still have something to edit.
        String json = systemOptions.getPreference().getString("uniplayer_data_config", null);
        if (json == null) {
            LogUtils.e("PlayerConfigHelper",
                    "get default uniplayerdataconfig failed");
            json = "{\"uniplayerdata_config\":{\"is_open\":\"1\",\"modules\":\"#default#rawmp4#rawhls#rawts#chinadrm#remuxaudiotrackhls#remuxaudiotrackts#hcdnproxy\",\"down_timeout\":\"30\",\"down_http_code\":\"#400#401#403#404#405#500#502#504\",\"enable_ad_cache\":true,\"enable_ad_convert_to_ts\":false}}";
        }

        JSONObject jsonObject = JsonParamUtils.parseJson(json);
        if (jsonObject == null) {
            LogUtils.e("PlayerConfigHelper", "parse json failed: ", json);
            // On a parse failure nothing is written to configs, so no override is sent.
            return;
        }

        JSONObject object = jsonObject.getJSONObject("uniplayerdata_config");
        if (object == null) {
            LogUtils.e("PlayerConfigHelper",
                    "get \"uniplayerdata_config\" json object failed: ", json);
            return;
        }
        LogUtils.d("PlayerConfigHelper", "uniplayerdata_config: ", object.toString());

        String modules = object.getString("modules");
        String is_open = object.getString("is_open");
        String use_dvb_standard = object.getString("use_dvb_standard");
        LogUtils.d("PlayerConfigHelper", "is_open is ", is_open);
        LogUtils.d("PlayerConfigHelper", "modules is ", modules);
        LogUtils.d("PlayerConfigHelper", "use_dvb_standard is ", use_dvb_standard);
        // Missing fields become empty strings so the indexOf and equals checks below cannot throw.
        if (modules == null) {
            modules = "";
        }
        if (is_open == null) {
            is_open = "";
        }

        // The module tag is appended only when it is absent and stripped only when it is present,
        // so repeated runs never duplicate it.
        if (systemOptions.isSetF4vToHls()) {
            if (systemOptions.isF4vToHlsEnabled()) {
                if (modules.indexOf("#f4v2hls") == -1) {
                    modules = modules + "#f4v2hls";
                    is_modules_modified = true;
                }
            } else if (modules.indexOf("#f4v2hls") != -1) {
                modules = modules.replaceAll("#f4v2hls", "");
                is_modules_modified = true;
            }
        }

        if (systemOptions.hasLocalServerType()) {
            if (systemOptions.isLocalServerType1()) {
                // An empty is_open is treated as the opposite state and rewritten. Any value other
                // than "0", "1" or empty is kept unchanged.
                if (is_open.equals("0") || is_open.isEmpty()) {
                    is_open = "1";
                    is_config_modified = true;
                }
                if (modules.indexOf("#hcdnproxy") == -1) {
                    modules = modules + "#hcdnproxy";
                    is_modules_modified = true;
                }
            } else if (systemOptions.isLocalServerType2()) {
                if (is_open.equals("0") || is_open.isEmpty()) {
                    is_open = "1";
                    is_config_modified = true;
                }
                // For example "#default#hcdnproxy" becomes "#default".
                if (modules.indexOf("#hcdnproxy") != -1) {
                    modules = modules.replaceAll("#hcdnproxy", "");
                    is_modules_modified = true;
                }
            } else if (systemOptions.isLocalServerType3()) {
                if (is_open.equals("1") || is_open.isEmpty()) {
                    is_open = "0";
                    is_config_modified = true;
                }
                if (modules.indexOf("#hcdnproxy") != -1) {
                    modules = modules.replaceAll("#hcdnproxy", "");
                    is_modules_modified = true;
                }
            }
        }

        // The flag is flipped only when the stored value disagrees with the requested setting.
        // Missing, empty or "false" counts as off; only "true" counts as on.
        if (systemOptions.isSetDvbStandard()) {
            if (systemOptions.isUseDvbStandard()) {
                if (use_dvb_standard == null ||
                        (use_dvb_standard != null && (use_dvb_standard.isEmpty()
                                || "false".equals(use_dvb_standard)))) {
                    isDvbOpened = true;
                    isDvbStandardModified = true;
                }
            } else {
                if (use_dvb_standard != null &&
                        !use_dvb_standard.isEmpty() && "true".equals(use_dvb_standard)) {
                    isDvbOpened = false;
                    isDvbStandardModified = true;
                }
            }
        }

        if (is_config_modified) {
            object.remove("is_open");
            object.put("is_open", is_open);
        }
        if (is_modules_modified) {
            object.remove("modules");
            object.put("modules", modules);
        }
        if (isDvbStandardModified) {
            object.remove("use_dvb_standard");
            // The new value is written as a JSON boolean; its text form is what the "true"/"false"
            // comparisons above match.
            object.put("use_dvb_standard", isDvbOpened);
        }
        // The whole outer object is forwarded, and only when something changed. Otherwise the key
        // stays out of configs.
        if (is_config_modified || is_modules_modified || isDvbStandardModified) {
            LogUtils.d("PlayerConfigHelper", "new uniplayer_data_config_json: ", jsonObject.toString());
            configs.put("uniplayer_data_config_json", jsonObject.toString());
        }
    }

    private static void buildPlayerAdaptationProfile(Map<String, String> configs) {
        JSONObject profile;
        // The profile starts from the stored JSON, or an empty object when none is stored. A
        // stored value that fails to parse stops the build, and no profile key is written.
        String ua = systemOptions.getPreference().getString("player_adaptation_profile", null);
        if (ua != null) {
            profile = JsonParamUtils.parseJson(ua);
        } else {
            profile = new JSONObject();
        }
        if (profile == null) {
            LogUtils.e("PlayerConfigHelper",
                    "buildPlayerAdaptationProfile profile json object is null");
            return;
        }
        // Only flags that have been explicitly set are added. Flags that are unset keep whatever
        // the stored profile already holds.
        if (systemOptions.hasPermitSeekBeforeStart()) {
            profile.put("permit_seek_before_start",
                    !systemOptions.isSeekBeforeStartDenied() ? true : false);
        }
        if (systemOptions.hasPauseBeforeSeek()) {
            profile.put("do_pause_before_seek",
                    systemOptions.isPauseBeforeSeek() ? true : false);
        }
        if (systemOptions.hasStartAfterSeekComplete()) {
            profile.put("do_start_after_seek_complete",
                    systemOptions.isStartAfterSeekComplete() ? true : false);
        }
        if (systemOptions.hasResetInsteadStop()) {
            profile.put("reset_instead_of_stop",
                    systemOptions.isResetInsteadStop() ? true : false);
        }
        configs.put("player_adaptation_profile", profile.toString());
    }

    /**
     * Every key is added only when its option was set, so an empty map means nothing is
     * configured.
     */
    public static Map<String, String> getPlayerConfigMap() {
        Map<String, String> configs = new HashMap<String, String>();
        int support_multi_audio = -1;
        JSONObject playerCapability = new JSONObject();

        // The value sent is the debug-mode state, but it is sent only when develop mode was
        // explicitly set.
        if (debugConfig.isSetDevelopMode()) {
            configs.put("develop_mode", String.valueOf(debugConfig.isEnableDebugMode()));
        }
        if (!debugConfig.isEnableDebugMode()) {
            LogUtils.d("PlayerConfigHelper", "isEnableDebugMode:", debugConfig.isEnableDebugMode());
        }
        if (debugConfig.isSetPlayerType()) {
            if (debugConfig.isPumaPlayer()) {
                configs.put("player_type_config", "{\"common\":\"2,1\",\"carousel\":\"2,1\"}");
            } else {
                configs.put("player_type_config", "{\"common\":\"1\",\"carousel\":\"1\"}");
            }
        }
        if (debugConfig.isSetLogLevel()) {
            configs.put("log_level", String.valueOf(debugConfig.getLogLevel()));
        }
        if (debugConfig.isSetOpenHcdn()) {
            configs.put("open_hcdn", String.valueOf(debugConfig.isOpenHcdn()));
        }

        if (systemOptions.isSetMultiAudioTrack()) {
            int weight = systemOptions.isSupportMultiAudioTrack() ? 1 : 0;
            support_multi_audio = weight;
        }
        // Bit 0x02 carries the puma setting and bit 0x01 the system setting, with -1 meaning
        // neither was set. System on and puma on gives 1 | 2 = 3. System unset and puma off gives
        // 0 & ~2 = 0, so the key is still written.
        if (pumaOptions.isSetMultiAudioTrack()) {
            if (support_multi_audio == -1) {
                support_multi_audio = 0;
            }
            int weight = pumaOptions.isSupportMultiAudioTrack() ? 1 : 0;
            if (weight == 1) {
                support_multi_audio |= 0x02;
            } else {
                support_multi_audio &= ~0x02;
            }
        }
        if (support_multi_audio != -1) {
            configs.put("support_multi_audio_track", String.valueOf(support_multi_audio));
        }

        // A null capability, whether from a missing cache or an empty one, is skipped.
        // players_capability is written only if at least one entry exists.
        JSONObject systemCap = buildCapabilityFromCache(systemOptions);
        if (systemCap != null) {
            playerCapability.put("systemCapability", systemCap);
        }
        JSONObject pumaCap = buildCapabilityFromCache(pumaOptions);
        if (pumaCap != null) {
            playerCapability.put("pumaCapability", pumaCap);
        }
        if (!playerCapability.isEmpty()) {
            configs.put("players_capability", playerCapability.toString());
        }

        // The uniplayer-data and adaptation steps run only when the system preference holds at
        // least one entry.
        if (systemOptions != null && systemOptions.getPreference().getGlobalCount() > 0) {
            if (systemOptions.isSetF4vToHls()
                    || systemOptions.hasLocalServerType()
                    || systemOptions.isSetDvbStandard()) {
                applyUniPlayerDataConfig(configs);
            }

            if (systemOptions.hasFilterDiscontinuity()) {
                configs.put("need_filter_discontinuty", String.valueOf(systemOptions.isFilterDiscontinuityEnabled()));
            }
            if (systemOptions.hasSurfaceFormat()) {
                configs.put("surfaceFormat", String.valueOf(systemOptions.getSurfaceFormat()));
            }
            if (systemOptions.hasFixedSize()) {
                LogUtils.d("PlayerConfigHelper", "mDebugOptionsCache.isSetgetFixedSize() " +
                        " if this is the first time ,executing this word shows failure ",systemOptions.hasFixedSize());
                // A fixed size is forwarded only when it is positive; zero or a negative value
                // sends nothing.
                if (systemOptions.getFixedSizeMode() > 0) {
                    configs.put("setFixedSize", String.valueOf(systemOptions.getFixedSizeMode()));
                }
            }
            if (systemOptions.hasUpdateSurfaceAfterStart()) {
                configs.put("update_surfaceview_after_start", String.valueOf(systemOptions.isUpdateSurfaceAfterStart()));
            }
            // The profile is rebuilt only if at least one of its four flags was set.
            if (systemOptions.hasPauseBeforeSeek()
                    || systemOptions.hasPermitSeekBeforeStart()
                    || systemOptions.hasStartAfterSeekComplete()
                    || systemOptions.hasResetInsteadStop()) {
                LogUtils.d("PlayerConfigHelper", "buildPlayerAdaptationProfile");
                buildPlayerAdaptationProfile(configs);
            }
        }

        // Return config map
        return configs;
    }

    @Nullable
    public static JSONObject buildDefaultCapability(int player_type, boolean is_master_default,
        int resolution_option, int fourK_option,
        int dolby_option, int dolby_panorama_option,
        int hdr10_option, int dolby_vision_option) {
        // Any player type other than 1 or 2 leaves both defaults at 0, so every "> 0" check below
        // fails. A missing stored default reads as -1 and fails the same way.
        int defaultH264 = 0;
        int defaultH211 = 0;
        if (player_type == 1) {
            defaultH264 = DebugConfig.getInstance().getPreference().getInt(
                    "diy_default_system_h264", -1);
            defaultH211 = DebugConfig.getInstance().getPreference().getInt(
                    "diy_default_system_h211", -1);
        } else {
            if (player_type == 2) {
                defaultH264 = DebugConfig.getInstance().getPreference().getInt(
                        "diy_default_puma_h264", -1);
                defaultH211 = DebugConfig.getInstance().getPreference().getInt(
                        "diy_default_puma_h211", -1);
            }
        }

        LogUtils.d("PlayerConfigHelper","default player:",player_type,", h264:",defaultH264,", h265:",defaultH211);

        JSONObject config = new JSONObject();
        // This seed is overwritten whenever a resolution branch below writes the H264 keys.
        if (is_master_default) {
            config.put("vodH264", 5);
            config.put("liveH264", 5);
        }

        // Option 1 sets the H264 keys: the stored default, or 5 without one. The H211 keys are
        // zeroed only if a default H211 exists. A fourK option of 1 or 2 then overrides H264 with
        // 10 or 5.
        if (resolution_option == 1) {
            if (defaultH211 > 0) {
                config.put("vodH211", 0);
                config.put("liveH211", 0);
            }
            if (defaultH264 > 0) {
                config.put("vodH264", defaultH264);
                config.put("liveH264", defaultH264);
            } else {
                config.put("vodH264", 5);
                config.put("liveH264", 5);
            }

            if (fourK_option == 1) {
                config.put("vodH264", 10);
                config.put("liveH264", 10);
            } else if (fourK_option == 2) {
                config.put("vodH264", 5);
                config.put("liveH264", 5);
            }
        } else if (resolution_option == 2) {
            if (defaultH211 > 0) {
                config.put("vodH211", defaultH211);
                config.put("liveH211", defaultH211);
            } else {
                config.put("vodH211", 5);
                config.put("liveH211", 5);
            }

            if (fourK_option == 1) {
                config.put("vodH211", 10);
                config.put("liveH211", 10);
            } else if (fourK_option == 2) {
                config.put("vodH211", 5);
                config.put("liveH211", 5);
            }
        } else if (resolution_option == 0) {
            if (fourK_option == 1) {
                if (defaultH264 > 0) {
                    config.put("vodH264", 10);
                    config.put("liveH264", 10);
                }
                if (defaultH211 > 0) {
                    config.put("vodH211", 10);
                    config.put("liveH211", 10);
                }
            } else if (fourK_option == 2) {
                if (defaultH264 > 0) {
                    config.put("vodH264", 5);
                    config.put("liveH264", 5);
                }
                if (defaultH211 > 0) {
                    config.put("vodH211", 5);
                    config.put("liveH211", 5);
                }
            }
        }

        // The Dolby, HDR10 and Dolby Vision keys are written only for player type 1. HDR10 and
        // Dolby Vision follow the H211 default, fall back to 5, and become 10 when fourK is 1.
        if (player_type == 1) {
            if (dolby_option == 1) {
                config.put("vodDolby", 7);
                config.put("liveDolby", 7);
            } else if (dolby_option == 2) {
                config.put("vodDolby", 0);
                config.put("liveDolby", 0);
            }
            if (hdr10_option == 1) {
                if (defaultH211 > 0) {
                    config.put("vodHdr10", defaultH211);
                    config.put("liveHdr10", defaultH211);
                } else {
                    config.put("vodHdr10", 5);
                    config.put("liveHdr10", 5);
                }
                if (fourK_option == 1) {
                    config.put("vodHdr10", 10);
                    config.put("liveHdr10", 10);
                }
            } else if (hdr10_option == 2) {
                config.put("vodHdr10", 0);
                config.put("liveHdr10", 0);
            }
            if (dolby_vision_option == 1) {
                if (defaultH211 > 0) {
                    config.put("vodDolbyVision", defaultH211);
                    config.put("liveDolbyVision", defaultH211);
                } else {
                    config.put("vodDolbyVision", 5);
                    config.put("liveDolbyVision", 5);
                }

                if (fourK_option == 1) {
                    config.put("vodDolbyVision", 10);
                    config.put("liveDolbyVision", 10);
                }
            } else if (dolby_vision_option == 2) {
                config.put("vodDolbyVision", 0);
                config.put("liveDolbyVision", 0);
            }
        }

        // Only player type 2 gets extraInfo, and only for a panorama option of 1 or 2.
        if (player_type == 2) {
            JSONObject extraInfo = new JSONObject();
            if (dolby_panorama_option == 1) {
                extraInfo.put("ratePlayMaxDefinition", 10);
                config.put("extraInfo", extraInfo);
            } else if (dolby_panorama_option == 2) {
                extraInfo.put("ratePlayMaxDefinition", 0);
                config.put("extraInfo", extraInfo);
            }
        }

        return config;
    }

    public static Map<String, String> getPlayerDiyConfig() {
        Map<String, String> diyConfig = new HashMap<String, String>();
        int player_type, codec_option, fourK, dolby, dolby_panorama, hdr10, dolby_vision;
        // Puma counts as configured only once a positive default puma H264 level has been stored.
        // That decides between the master default and a full puma capability below.
        boolean isFirstSetPuma = DebugConfig.getInstance().getPreference().getInt("diy_default_puma_h264", -1) > 0;

        JSONObject capability = new JSONObject();
        JSONObject singlePlayCapability;
        boolean is_diy_mode = false;
        //1. check player type
        player_type = debugConfig.getPreference().getInt("diy_player_type", -1);
        LogUtils.d("PlayerConfigHelper", "player type:",player_type);
        //2. check codec config
        codec_option = debugConfig.getPreference().getInt("diy_codec_type", -1);
        LogUtils.d("PlayerConfigHelper", "codec type:",codec_option);
        //3. check fourK config
        fourK = debugConfig.getPreference().getInt("diy_4k", -1);
        LogUtils.d("PlayerConfigHelper", "4K status:",fourK);
        //4. check dolby config
        dolby = debugConfig.getPreference().getInt("diy_dolby", -1);
        LogUtils.d("PlayerConfigHelper", "Dolby status:",dolby);
        //5. check speedPlay 音画异步 config
        dolby_panorama = debugConfig.getPreference().getInt("diy_speed_playback", -1);
        LogUtils.d("PlayerConfigHelper", "speed playback status:",dolby_panorama);
        //6.check hdr10 config
        hdr10 = debugConfig.getPreference().getInt("diy_HDR10", -1);
        LogUtils.d("PlayerConfigHelper", "HDR10 status:",hdr10);
        //7.check dolbyvision config
        dolby_vision = debugConfig.getPreference().getInt("diy_dolby_vision", -1);
        LogUtils.d("PlayerConfigHelper", "DolbyVision status:",dolby_vision);
        //8.check reset config
        boolean reset = DebugConfig.getInstance().getPreference().getBoolean("diy_reset_all", false);

        if (player_type != -1 || codec_option != -1 || fourK != -1 || dolby != -1 || dolby_panorama != -1
                || hdr10 != -1 || dolby_vision != -1 || reset) {
            is_diy_mode = true;
            if (reset) DebugConfig.getInstance().getPreference().removeKey("diy_reset_all");
        }
        if (player_type == 1) {
            //just build system capability,set common player type to system
            LogUtils.d("PlayerConfigHelper", "set system player");
            diyConfig.put("player_type_config", "{\"common\":\"1\",\"carousel\":\"1\"}");
            //system capability
            singlePlayCapability = buildDefaultCapability(1, false, codec_option,
                    fourK, dolby, dolby_panorama, hdr10, dolby_vision);
            if (capability != null && singlePlayCapability != null && !singlePlayCapability.isEmpty()) {
                capability.put("systemCapability", singlePlayCapability);
            }
        } else if (player_type == 2) {
            //both puma and system capability,set common player type to puma first
            LogUtils.d("PlayerConfigHelper", "set puma player");
            diyConfig.put("player_type_config", "{\"common\":\"2,1\",\"carousel\":\"2,1\"}");
            //config puma capability
            if (!isFirstSetPuma) {
                //just init puma master basic capability
                singlePlayCapability = buildDefaultCapability(2, true, codec_option,
                        fourK, dolby, dolby_panorama, hdr10, dolby_vision);
                if (capability != null && singlePlayCapability != null && !singlePlayCapability.isEmpty()) {
                    capability.put("pumaCapability", singlePlayCapability);
                }
            } else {
                //build puma capability
                singlePlayCapability = buildDefaultCapability(2, false, codec_option,
                        fourK, dolby, dolby_panorama, hdr10, dolby_vision);
                if (capability != null && singlePlayCapability != null && !singlePlayCapability.isEmpty()) {
                    capability.put("pumaCapability", singlePlayCapability);
                }
            }
            //system capability
            singlePlayCapability = buildDefaultCapability(1, false, codec_option,
                    fourK, dolby, dolby_panorama, hdr10, dolby_vision);
            if (capability != null && singlePlayCapability != null && !singlePlayCapability.isEmpty()) {
                capability.put("systemCapability", singlePlayCapability);
            }
        } else {
            // Type 0 sets the same player order as type 2. Every other value, including -1, writes
            // no player type.
            if (player_type == 0) {
                diyConfig.put("player_type_config", "{\"common\":\"2,1\",\"carousel\":\"2,1\"}");
            }
            //build puma capability only if a default puma h264 has been set
            if (isFirstSetPuma) {
                //build puma capability
                singlePlayCapability = buildDefaultCapability(2, false, codec_option,
                        fourK, dolby, dolby_panorama, hdr10, dolby_vision);
                if (capability != null && singlePlayCapability != null && !singlePlayCapability.isEmpty()) {
                    capability.put("pumaCapability", singlePlayCapability);
                }
            }
            //just build system capability
            singlePlayCapability = buildDefaultCapability(1, false, codec_option,
                    fourK, dolby, dolby_panorama, hdr10, dolby_vision);
            if (capability != null && singlePlayCapability != null && !singlePlayCapability.isEmpty()) {
                capability.put("systemCapability", singlePlayCapability);
            }
        }

        // The capability JSON goes out only in diy mode, even if entries were built.
        if (capability != null && is_diy_mode) {
            diyConfig.put("players_capability", capability.toString());
        }
        return diyConfig;
    }

    @Nullable
    public static JSONObject buildCapabilityFromCache(PlayerConfigBase playerSPCache){
        if (playerSPCache == null) {
            LogUtils.e("PlayerConfigHelper", "playerSPCache is null");
            return null;
        }else if (playerSPCache.getPreference().getGlobalCount() <= 0 ){
            LogUtils.e("PlayerConfigHelper", "Options ", playerSPCache.getCacheName(), " is not modified");
            if (!debugConfig.isSetPlayerType()){
                return null;
            }
            if (!debugConfig.isPumaPlayer()
                    || !playerSPCache.getCacheName().equals("puma_cache")) {
                return null;
            }else {
                LogUtils.d("user not set puma config, but it should set basic cap H264=5");
            }
        }

        JSONObject playerObj = new JSONObject();
        // -1 means H211 was never set, so its keys are omitted. 0 means unsupported. 10 needs both
        // the H211 and H211 4K flags set and supported; otherwise the value is 5.
        int h211_supported = -1;
        if (playerSPCache.isSetH211()) {
            if (!playerSPCache.isSupportH211()) {
                h211_supported = 0;
            } else {
                if (playerSPCache.isSetH211FourK() && playerSPCache.isSupportH211FourK()) {
                    h211_supported = 10;
                } else {
                    h211_supported = 5;
                }
            }
        }
        if (h211_supported != -1) {
            playerObj.put("vodH211", h211_supported);
            playerObj.put("liveH211", h211_supported);
        }
        // The H264 keys are always written: 10 only when 4K is both set and supported, otherwise
        // 5.
        int h264_supported;
        if (playerSPCache.isSetH264FourK() && playerSPCache.isSupportH264FourK()) {
            h264_supported = 10;
        } else {
            h264_supported = 5;
        }
        playerObj.put("vodH264", h264_supported);
        playerObj.put("liveH264", h264_supported);

        if (playerSPCache.isSet1080P50()) {
            int _1080P50_supported = playerSPCache.get1080P50Level();
            playerObj.put("vod1080P50", _1080P50_supported);
            playerObj.put("live1080P50", _1080P50_supported);
        }
        if (playerSPCache.isSetDolbyVision()) {
            int dobly_vision_surpported;
            if (playerSPCache.isSupportDolbyVision()) {
                dobly_vision_surpported = 10;
            } else {
                dobly_vision_surpported = 0;
            }
            playerObj.put("vodDolbyVision", dobly_vision_surpported);
            playerObj.put("liveDolbyVision", dobly_vision_surpported);
        }
        if (playerSPCache.isSetDolby()) {
            int dolby_audio;
            if (playerSPCache.isSupportDolby()) {
                dolby_audio = 7;
            } else {
                dolby_audio = 0;
            }
            playerObj.put("vodDolby", dolby_audio);
            playerObj.put("liveDolby", dolby_audio);

        }
        if (playerSPCache.isSetHdr10()) {
            int hdr10_surpported;
            if (playerSPCache.isSupportHdr10()) {
                hdr10_surpported = 10;
            } else {
                hdr10_surpported = 0;
            }
            playerObj.put("vodHdr10", hdr10_surpported);
            playerObj.put("liveHdr10", hdr10_surpported);

        }

        // The extraInfo object is attached only when at least one of its two fields is set, and
        // holds just the fields that are set.
        if (playerSPCache.isSetRatePlayMaxDefinition() || playerSPCache.isSetSwitchBitstreamSmooth()) {
            JSONObject extraInfo = new JSONObject();
            if (playerSPCache.isSetRatePlayMaxDefinition()) {
                extraInfo.put("ratePlayMaxDefinition", playerSPCache.getRatePlayMaxDefinition());
            }
            if (playerSPCache.isSetSwitchBitstreamSmooth()) {
                extraInfo.put("switchBitstreamSmooth", playerSPCache.isSwitchBitstreamSmooth());
            }
            playerObj.put("extraInfo", extraInfo);

        }

        return playerObj;
    }

    public static Map<String, String> getPluginUpdateSerialConfig() {
        Map<String, String> configs = new HashMap<String, String>();
        String isSerialize;
        // Either source enables serial plugin updates. The key is always written, as the string
        // "true" or "false".
        if (AbTestUtils.isPluginSerializeEnabled() || FunctionModeTool.get().isSupportPluginSerialize()) {
            isSerialize = "true";
        } else {
            isSerialize = "false";
        }
        configs.put("enable_plugin_update_serial", isSerialize);
        return configs;
    }

    public static boolean isDebugEnabled() {
        if(debugConfig != null) {
            return debugConfig.isDebugSwitchOn();
        }
        return false;
    }

    public static String getPlayerCacheValue() {
        return playerSettings.getCacheValue();
    }

    private static IConfigProvider configProvider;

    // Lazily resolves the config provider and caches it; returns null while the player provider is unavailable.
    private static IConfigProvider getConfigProvider() {
        LogUtils.d("WhiteListHelper", " getConfigProvider()  start");
        // Once a provider is cached, later calls return it without checking the player provider
        // again.
        if (configProvider == null) {
            LogUtils.d("WhiteListHelper", " getConfigProvider   in mConfigProvider == null");
            // Bails out before touching the concrete provider; nothing is cached, so a later call
            // retries.
            if (GetInterfaceTools.getPlayerProvider() == null) {
                LogUtils.e("WhiteListHelper", "getPlayerProvider failed");
                return null;
            }
            configProvider = PlayerProviderImpl.getInstance().getConfigProvider();

            LogUtils.e("WhiteListHelper", "getConfigProvider before mConfigProvider ");
            Log.i("WhiteListHelper", " getConfigProvider   before feature == null");
            // A null result leaves the cache empty, so the next call repeats the whole lookup
            // instead of keeping null.
            if (configProvider == null) {
                LogUtils.e("WhiteListHelper", "getConfigProvider mConfigProvider == null");
                LogUtils.d("WhiteListHelper", "getConfigProvider failed");
                return null;
            }
            LogUtils.e("WhiteListHelper", "getConfigProvider end ok");
        }
        Log.i("WhiteListHelper", " getConfigProvider before return ");
        return configProvider;
    }

    public static String getUniPlayerDataConfigJson() {
        LogUtils.d("WhiteListHelper", "getUniPlayerDataConfigJson");
        // Callers get an empty string when no config provider is available.
        String uniPlayerDataConfigJson = "";
        IConfigProvider configProvider = getConfigProvider();
        if (configProvider != null) {
            uniPlayerDataConfigJson = configProvider.getString("uniplayer_data_config_json");
        }
        LogUtils.d("WhiteListHelper", "getUniPlayerDataConfigJson ", uniPlayerDataConfigJson);
        return uniPlayerDataConfigJson;
    }

    public static String getPlayerAdaptationProfile() {
        LogUtils.d("WhiteListHelper", "getPlayerAdaptationProfile");
        // Same fallback as the data config: empty string when the provider lookup fails.
        String playerAdaptationProfile = "";
        IConfigProvider configProvider = getConfigProvider();
        if (configProvider != null) {
            playerAdaptationProfile = configProvider.getString("player_adaptation_profile");
        }
        LogUtils.d("WhiteListHelper", "getPlayerAdaptationProfile ", playerAdaptationProfile);
        return playerAdaptationProfile;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
