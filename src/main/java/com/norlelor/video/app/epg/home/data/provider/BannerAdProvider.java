/*
 * Eager singleton that answers the banner ad requests' network question from the current
 * connection, checked anew on every call.
 */
package com.norlelor.video.app.epg.home.data.provider;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IBannerAdProvider;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;

/**
 * Serves the home banner ads' request parameters.
 */
public class BannerAdProvider extends IBannerAdProvider.Wrapper {
    private static final BannerAdProvider sInstance = new BannerAdProvider();

    public static BannerAdProvider getInstance() {
        return sInstance;
    }

    /**
     * The ad server's "nw" parameter: "wifi" on Wi-Fi, any other connection counts as "wired".
     */
    @Override
    public String getAdNetworkInfo() {
        // Only Wi-Fi is tested, so every case where isWifiConnected is false gives "wired".
        return NetworkUtils.isWifiConnected() ? "wifi" : "wired";
    }
}
