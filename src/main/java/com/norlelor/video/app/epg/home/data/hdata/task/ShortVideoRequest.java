package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ShortVideoModel;

/**
 * 【短视频】接口请求
 */
public class ShortVideoRequest {

    /**
     * Static, so it is shared by all instances. It is held in milliseconds but sent in seconds:
     * 12345678 ms is sent as "12345". The first request sends "0".
     */
    private static long lastRefreshTime = 0l;

    public void requestShortVideos(final CallBack<ShortVideoModel> callBack) {
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/bi/shortVideos")
                .param("Authorization", ITVApiDataProvider.getInstance().getAuthorization())
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("passportId", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("playPlatform", "TV_IQIYI")
                .param("vipType", GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "0")
                .param("lastRefreshTime", String.valueOf(lastRefreshTime / 1000))
                .async(true)
                .requestName("short_video")
                .execute(new HttpCallBack<ShortVideoModel>() {

                    @Override
                    public void onResponse(ShortVideoModel response) {
                        handleModel(response);
                    }

                    public void onFailure(ApiException ex) {
                        super.onFailure(ex);
                        LogUtils.e("ShortVideoRequestTask", "Get tab info failed");
                        // A failed request also advances the refresh time, so the next request
                        // reports this attempt.
                        lastRefreshTime = DeviceUtils.getServerTimeMillis();
                        if (callBack != null) {
                            // A null exception is reported with an empty message.
                            callBack.onFailure(new Throwable(ex != null ? ex.getError() : ""));
                        }
                    }

                    private void handleModel(ShortVideoModel model) {
                        // An incomplete model is reported through onResponse(null), not onFailure,
                        // and the refresh time is left unchanged.
                        if (model == null || model.recElement == null || model.epgs == null) {
                            LogUtils.e("ShortVideoRequestTask", "shortVideoModel data is null!");
                            if (callBack != null) {
                                callBack.onResponse(null);
                            }
                            return;
                        }
                        LogUtils.i("ShortVideoRequestTask", "get short video data, recElement size = " + model.recElement.size()
                                + ", epg size = " + model.epgs.size());
                        // Advanced only after a model with both recElement and epgs present.
                        lastRefreshTime = DeviceUtils.getServerTimeMillis();
                        if (callBack != null) {
                            callBack.onResponse(model);
                        }
                    }
                });
    }
}
