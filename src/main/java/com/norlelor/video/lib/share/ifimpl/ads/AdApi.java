/*
 * Implements the ad interface's two blocking http calls. fetchAztAd builds a GET query from the
 * slot id, three caller values, the passport id and the app version, each URL-encoded, and returns
 * the body as text. getScreenVideoDownLoadUrl sends a HEAD request that follows redirects and
 * returns the address the request ended at. On failure the first returns an empty string and the
 * second returns the URL it was given.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdApi;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The ad engine's http side. fetchAztAd asks the ad server for the ads of one slot ("azt") and
 * hands back its raw JSON, which the callers give to the ad SDK (AdsClient
 * .onRequestMobileServerSucceededWithAdData). Both calls block, so callers run them off the UI
 * thread.
 *
 * No ad server address is named for this call; it goes to the ad SDK's mixer host.
 */
public class AdApi extends IAdApi.Wrapper {
    private static final String TAG = "AdApi";
    /** The ad mixer the ad SDK itself names (norvabex CupidAdsProvider). */
    private static final String AD_SERVER_URL = "http://t7z.cupid.example/mixer";

    @Override
    public String fetchAztAd(String slotId, String value1, String value2, String value3) {
        // Parameter order is fixed as azt, p1, p2, p3, u, v; a null value is sent as an empty
        // parameter, e.g. "&p2=".
        StringBuilder url = new StringBuilder(AD_SERVER_URL).append("?azt=").append(encode(slotId))
                .append("&p1=").append(encode(value1)).append("&p2=").append(encode(value2))
                .append("&p3=").append(encode(value3)).append("&u=").append(encode(TVApiConfig.get().getPassportId()))
                .append("&v=").append(encode(TVApiConfig.get().getApkVersion()));
        String result = new HttpUtil(url.toString()).requestString();
        if (result == null) {
            LogUtils.w(TAG, "fetchAztAd ", slotId, " failed");
        }
        // An empty string, not null, stands for a failed request, so callers can pass the result
        // straight on.
        return result == null ? "" : result;
    }

    /**
     * The start screen's video creative URL is a dispatch address; the file is where it redirects
     * to. Falls back to the URL given when it can't be resolved.
     */
    @Override
    public String getScreenVideoDownLoadUrl(String originUrl) {
        if (StringUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(originUrl).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // HEAD fetches only the headers, so the video itself is not downloaded here.
            connection.setRequestMethod("HEAD");
            // The response code is requested only to make the request run and follow redirects;
            // its value is not checked, so even an error status returns the last address reached.
            connection.getResponseCode();
            // After the request, getURL gives the address the connection ended on, which is the
            // redirect target when there was one.
            String resolved = connection.getURL().toString();
            return StringUtils.isEmpty(resolved) ? originUrl : resolved;
        } catch (Exception e) {
            LogUtils.w(TAG, "getScreenVideoDownLoadUrl: keep origin url, ", e);
            return originUrl;
        } finally {
            if (connection != null) {
                // The connection is released whether resolving worked or not.
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty parameter; spaces are encoded as plus signs, as URLEncoder
            // does for form encoding.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
