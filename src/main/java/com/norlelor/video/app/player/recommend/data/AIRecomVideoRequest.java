package com.norlelor.video.app.player.recommend.data;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public class AIRecomVideoRequest {
    public AIRecomVideoRequest() {

    }

    /**
     * async is passed through to the HTTP call. Callbacks run on CallbackThread.DEFAULT rather
     * than MAIN, and both outcomes report episodeId as queryParams.
     */
    public void fetchVideoData(String episodeId, String tabid, String searchword, String actorid, String vvlist, String channelid, String ret_num,
                                String gps, String drm_enable, String pt, String albumid,
                               boolean async, final RecomDataManager.RequestCallback callback) {
        LogUtils.i("Player/App/AIRecomVideoRequest", "start fetchVideoData");

        //vipType: 会员类型 1-非会员 4-会员
        String vipType = GetInterfaceTools.getIGalaAccountManager().isVip() ? "4" : "1";
        // isVip and vipType carry the same account flag in two encodings: 1/-1 and 4/1. The
        // account manager is asked separately for each one.
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/continuousplay")
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("passportId", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("isVip", GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "-1")
                .param("episodeId", episodeId)
                .param("tabId", tabid)
                .param("searchWord", searchword)
                .param("actorId", actorid)
                .param("vvList", vvlist)
                .param("channelId", channelid)
                .param("retNum", ret_num)
                .param("gps", gps)
                .param("drmEnabled", drm_enable)
                .param("purchaseType", pt)
                .param("albumId", albumid)
                .param("vipType", vipType)
                .param("devUa", DeviceUtils.getPlatModel())
                .param("wifiMac", DeviceUtils.getMacAddr())
                .async(async).requestName("continuousplay").callbackThread(CallbackThread.DEFAULT)
                .execute(new HttpCallBack<AIRecommendDataEntry>() {
                    @Override
                    public void onResponse(AIRecommendDataEntry response) {
                        onVideoListResponse(response);
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        super.onFailure(apiException);
                        LogUtils.i("Player/App/AIRecomVideoRequest", "onFailure");
                        if (callback != null) {
                            // The message holds the error code. It is empty when no ApiException
                            // was given.
                            callback.onFailure(episodeId, new Throwable(apiException != null ? "errorCode = " + apiException.getErrorCode() : ""));
                        }
                    }

                    // Success requires a non-null envelope, code "A00000" and non-null data.
                    // Anything else, including a different code, reaches onFailure as "data is
                    // null".
                    public void onVideoListResponse(AIRecommendDataEntry response) {
                        LogUtils.i("Player/App/AIRecomVideoRequest", "onResponse response：", response);
                        AIRecommendVideoListResult result = null;
                        if (response != null && response.data != null) {
                            AIRecommendDataEntry.AIRecommendData res = response.data;
                            String data_code = res.code;
                            LogUtils.i("Player/App/AIRecomVideoRequest", "code = ", data_code, " msg = ", res.msg);
                            if (StringUtils.equals(data_code, "A00000")) {
                                result = res.data;
                            }
                        }
                        if (callback != null) {
                            if (result != null) {
                                callback.onSuccess(episodeId, result);
                            } else {
                                callback.onFailure(episodeId, new Throwable("data is null"));
                            }
                        }
                    }
                });
    }


}
