package com.norlelor.video.app.tob.project;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StreamUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;

import java.io.InputStream;
import java.util.List;

public class CustomConfigLoader {

    public CustomConfigLoader() {
        initialize();
    }

    /**
     * Order matters. Defaults go in first, so every key has a value even if loading throws or
     * nothing matches. onInit runs last, after the store is filled.
     */
    private void initialize() {
        applyDefaults();
        loadCustomConfig();
        onInit();
    }

    private void applyDefaults() {
        ProjectConfigStore.getInstance().setValue("TOB_CUSTOM", "");
        ProjectConfigStore.getInstance().setValue("TOB_WATCH_TRACK", "false");
        ProjectConfigStore.getInstance().setValue("TOB_HIDE_LOCAL_APP_ITEMS", "");
        ProjectConfigStore.getInstance().setValue("TOB_IS_HIDE_APP_CARD", "false");
        ProjectConfigStore.getInstance().setValue("TOB_IS_SUPPORT_THIRD_AUTH", "false");
        ProjectConfigStore.getInstance().setValue("TOB_IS_SEND_CHANGHONG_PINGBACK", "false");
        ProjectConfigStore.getInstance().setValue("TOB_IS_SUPPORT_DUER_VOICE", "false");
        ProjectConfigStore.getInstance().setValue("TOB_IS_SUPPORT_XIRI_VOICE", "false");
        ProjectConfigStore.getInstance().setValue("TOB_APK_MANUFACTURER", "");
        ProjectConfigStore.getInstance().setValue("TOB_PROCESS_SUICIDE_BY_BROADCAST_ACTION", "");
        ProjectConfigStore.getInstance().setValue("TOB_IS_HDR_TAB_SYNC_PLAYER_WHITE_LIST", "true");
        ProjectConfigStore.getInstance().setValue("TOB_HIDE_MENU_SETTING_ITEMS", "");
        ProjectConfigStore.getInstance().setValue("TOB_EXTRA_SWITCH", "");
        ProjectConfigStore.getInstance().setValue("TOB_WATCH_TRACK_UPDATE_PLAY_RECORD_FREQ", "0");
    }

    /**
     * Hook called at the end of construction, after the store is filled. It is empty here.
     */
    public void onInit() {

    }

    private void loadCustomConfig() {
        try {
            String tobCustomJson = CacheHelper.getDiskCache().get("config/tob_customs.json", String.class);
            LogUtils.d("ToBBuildInitInner", "setup, current customerName is " + Project.getInstance().getBuild().getCustomerName()
                    + " and tob_customs_config from network = " + tobCustomJson);
            // A null or empty disk-cache copy falls back to the bundled asset.
            tobCustomJson = StringUtils.isEmpty(tobCustomJson) ? readBackupConfig() : tobCustomJson;
            // Any exception in this block, from parsing or from a null list, is swallowed and
            // leaves the defaults in place.
            List<Customcfg> customCfgs = JSON.parseArray(tobCustomJson, Customcfg.class);
            // First pass: an exact match (ignoring case) wins, even over an earlier entry that
            // would match only as a substring.
            for (Customcfg customcfg : customCfgs) {
                if (Project.getInstance().getBuild().getCustomerName().equalsIgnoreCase(customcfg.getTob_custom())) {
                    applyCustomConfig(customcfg);
                    return;
                }
            }
            // Second pass: the first entry whose tob_custom occurs inside the customer name,
            // case-sensitive. For example, the name "abc_hotel" picks an entry "abc".
            for (Customcfg customcfg : customCfgs) {
                if (Project.getInstance().getBuild().getCustomerName().contains(customcfg.getTob_custom())) {
                    LogUtils.d("ToBBuildInitInner", "setup, load backup custom Config:" + customcfg);
                    applyCustomConfig(customcfg);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns "" if the asset cannot be opened or read, so the caller parses an empty text.
     */
    private String readBackupConfig() {
        // 兜底方案
        Context ctx = AppRuntimeEnv.get().getApplicationContext();
        InputStream is;
        String strConfig = "";
        try {
            is = ctx.getAssets().open("tob_customs.cfg");
            strConfig = StreamUtils.convertStreamToString(is);
            LogUtils.d("ToBBuildInitInner", " getDefaultToBCustoms = " + strConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strConfig;
    }

    /**
     * Every key is rewritten, so a field the entry omits goes back to its default. The defaults
     * here must stay equal to those in applyDefaults.
     */
    private void applyCustomConfig(Customcfg customcfg) {
        if (customcfg == null || StringUtils.isEmpty(customcfg.getTob_custom())) {
            return;
        }
        ProjectConfigStore.getInstance().setValue("TOB_CUSTOM", valueOrDefault(customcfg.getTob_custom(), ""));
        ProjectConfigStore.getInstance().setValue("TOB_WATCH_TRACK", valueOrDefault(customcfg.getTob_watch_track(), "false"));
        ProjectConfigStore.getInstance().setValue("TOB_HIDE_LOCAL_APP_ITEMS", valueOrDefault(customcfg.getTob_hide_local_app_items(), ""));
        ProjectConfigStore.getInstance().setValue("TOB_IS_HIDE_APP_CARD", valueOrDefault(customcfg.getTob_is_hide_app_card(), "false"));
        ProjectConfigStore.getInstance().setValue("TOB_IS_SUPPORT_THIRD_AUTH", valueOrDefault(customcfg.getTob_is_support_third_auth(), "false"));
        ProjectConfigStore.getInstance().setValue("TOB_IS_SEND_CHANGHONG_PINGBACK", valueOrDefault(customcfg.getTob_is_send_changhong_pingback(), "false"));
        ProjectConfigStore.getInstance().setValue("TOB_IS_SUPPORT_DUER_VOICE", valueOrDefault(customcfg.getTob_is_support_duer_voice(), "false"));
        ProjectConfigStore.getInstance().setValue("TOB_IS_SUPPORT_XIRI_VOICE", valueOrDefault(customcfg.getTob_is_support_xiri_voice(), "false"));
        ProjectConfigStore.getInstance().setValue("TOB_APK_MANUFACTURER", valueOrDefault(customcfg.getTob_apk_manufacturer(), ""));
        ProjectConfigStore.getInstance().setValue("TOB_PROCESS_SUICIDE_BY_BROADCAST_ACTION", valueOrDefault(customcfg.getTob_process_suicide_by_broadcast_action(), ""));
        ProjectConfigStore.getInstance().setValue("TOB_IS_HDR_TAB_SYNC_PLAYER_WHITE_LIST", valueOrDefault(customcfg.getTob_is_hdr_tab_sync_player_white_list(), "true"));
        ProjectConfigStore.getInstance().setValue("TOB_HIDE_MENU_SETTING_ITEMS", valueOrDefault(customcfg.getTob_hide_menu_setting_items(), ""));
        ProjectConfigStore.getInstance().setValue("TOB_EXTRA_SWITCH", valueOrDefault(customcfg.getTob_extra_switch(), ""));
        ProjectConfigStore.getInstance().setValue("TOB_WATCH_TRACK_UPDATE_PLAY_RECORD_FREQ", valueOrDefault(customcfg.getTob_watch_track_update_play_record_freq(), "0"));
    }

    /**
     * Only null is replaced; an empty string is stored as is.
     */
    private String valueOrDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
