package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.AppPreference;

public class SubscribeStarPreference {
    /**
     * Created when the class loads, so AppRuntimeEnv must be set up before first use. Both flags
     * live in the "subscribe_star" store and read false until saved.
     */
    private static AppPreference preferences = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "subscribe_star");
    
    public static void saveTipFlag(boolean isShow) {
        preferences.save("subscribe_tip", isShow);
    }
    
    public static boolean getTipFlag() {
        return preferences.getBoolean("subscribe_tip", false);
    }
    
    public static void saveSearchTipFlag(boolean isShow) {
        preferences.save("subscribe_tip_search", isShow);
    }
    
    public static boolean getSearchTipFlag() {
        return preferences.getBoolean("subscribe_tip_search", false);
    }
}
