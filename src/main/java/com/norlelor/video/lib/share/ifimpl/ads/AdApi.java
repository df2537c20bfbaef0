package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.IAdApi;
import com.norlelor.video.lib.share.project.Project;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad engine's http side. fetchAztAd asks the ad server for the ads of one slot ("azt") and
 * hands back its raw JSON, which the callers give to the ad SDK (AdsClient
 * .onRequestMobileServerSucceededWithAdData). Both calls block, so callers run them off the UI
 * thread.
 *
 * Stand-in: the first commit has no ad server address; the request goes to the build's domain
 * ("http://t7z." + domain + "/mixer") or, with none, to the data server's "api/adMixer".
 */
public class AdApi extends IAdApi.Wrapper {
    private static final String TAG = "AdApi";

    @Override
    public String fetchAztAd(String slotId, String value1, String value2, String value3) {
        final String[] result = {""};
        try {
            HttpFactory.get(getAdServerUrl())
                    .requestName("azt_ad_" + slotId)
                    .param("azt", safe(slotId))
                    .param("p1", safe(value1))
                    .param("p2", safe(value2))
                    .param("p3", safe(value3))
                    .param("u", safe(TVApiConfig.get().getPassportId()))
                    .param("v", safe(TVApiConfig.get().getApkVersion()))
                    .async(false)
                    .execute(new HttpCallBack<HttpResponse>() {
                        @Override
                        public void onResponse(HttpResponse response) {
                            result[0] = response == null || response.getContent() == null ? "" : response.getContent();
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            LogUtils.w(TAG, "fetchAztAd ", slotId, " failed: ", e);
                        }
                    });
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "fetchAztAd ", slotId, " error ", e);
        }
        return result[0];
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
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            String resolved = connection.getURL().toString();
            return StringUtils.isEmpty(resolved) ? originUrl : resolved;
        } catch (Exception e) {
            LogUtils.w(TAG, "getScreenVideoDownLoadUrl: keep origin url, ", e);
            return originUrl;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String getAdServerUrl() {
        String domain = Project.getInstance().getBuild().getDomainName();
        if (!StringUtils.isEmpty(domain)) {
            return "http://t7z." + domain + "/mixer";
        }
        return ServerUrls.getDataServerUrl() + "api/adMixer";
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
