package com.norlelor.video.app.player.inspectcap;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.player.PlayerCapabilityManager;
import com.gitvfoxconn.video.R;

public class InspectCapUtils {
    /**
     * Index 0 and index 1 are compared as feature names here and by the player's rate check, so
     * the order must be kept.
     */
    public static final String[] INSPECT_METHODS = {"PumaPlayer", "SpeedPlayback"};

    /**
     * Unknown or null features fall back to a fixed default string. HDR10 and Dolby Vision share
     * one title.
     */
    public static String getCapabilityTitle(Context context, String feature) {
        if (INSPECT_METHODS[1].equals(feature)) {
            return context.getResources().getString(R.string.player_inspect_rate);
        } else if ("vodDolby".equals(feature)) {
            return context.getResources().getString(R.string.player_inspect_dolby);
        } else if ("vod4KH211".equals(feature)) {
            return context.getResources().getString(R.string.player_inspect_4k);
        } else if ("vodHdr10".equals(feature)
                || "vodDolbyVision".equals(feature)) {
            return context.getResources().getString(R.string.player_inspect_hdr);
        } else if (INSPECT_METHODS[0].equals(feature)) {
            return context.getResources().getString(R.string.player_inspect_puma);
        }
        return "以下";
    }

    /**
     * The feature is ignored, and every feature gets the same description.
     */
    public static String getLoadingDesc(Context context, String feature) {
        return context.getResources().getString(R.string.player_inspect_loading_desc);
    }

    /**
     * cap fills the placeholder in the title format string.
     */
    public static String getLoadingTitle(Context context, String cap) {
        return String.format(context.getResources().getString(R.string.player_inspect_loading_title), cap);
    }

    /**
     * Returns the value under name from the dynamic config JSON. It returns "" when the config is
     * empty, parses to null, or lacks the key. Parse exceptions are not caught here.
     */
    public static String getInspectCapConfig(String name) {
        String res = "";
        String dynamicInfo = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getInspectCapTvid();
        LogUtils.d("InspectCapConfig", dynamicInfo);
        if (!StringUtils.isEmpty(dynamicInfo)) {
            JSONObject model = JSON.parseObject(dynamicInfo);
            if (model != null) {
                res = model.getString(name);
            }
        }

        return res != null ? res : "";
    }

    // Returns 1 when the feature is supported, -1 otherwise.
    public static int getCapabilityState(Context context, String feature) {
        // A default of 1 wins outright. A saved result counts only when the default is 0, so any
        // other default gives -1 even after a passed inspection.
        int defaultCapabilityValue = PlayerCapabilityManager.getInstance().getDefaultCapability(feature);
        LogUtils.d("getDefaultCapabilityValue = " + defaultCapabilityValue);
        if (defaultCapabilityValue == 1) {
            return 1;
        } else if (defaultCapabilityValue == 0) {
            int result = InspectCapPreference.getInspectResult(context, feature);
            LogUtils.d("InspectCapPreference.getInspectResult = " + result);
            if (result == 1) {
                return 1;
            }
        }

        return -1;
    }
}
