package com.norlelor.video.app.player.utils;

import android.util.Log;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.video.app.player.feature.PlayerProviderImpl;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public class PlayerConfigHelper {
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
