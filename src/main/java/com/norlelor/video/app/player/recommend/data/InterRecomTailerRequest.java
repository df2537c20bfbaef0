package com.norlelor.video.app.player.recommend.data;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;

public class InterRecomTailerRequest {

    /**
     * The callback runs on the main thread. Failure delivers null to the consumer, so null has to
     * be treated as "no tailer data".
     */
    public void fetchTailerData(String qipuId, final DataConsumer<AIRecommendTailerData> dataConsumer) {
        LogUtils.d("Player/data/InterRecomTailerRequest", "fetchTailerData() qipuId:", qipuId);
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/ai/bonus/guide")
                .param("qipuId", qipuId)
                .async(true).callbackThread(CallbackThread.MAIN)
                .requestName("bonus_guide")
                .execute(new HttpCallBack<AIRecommendTailerData>() {
                    @Override
                    public void onResponse(AIRecommendTailerData o) {
                        // A null body is passed on as null.
                        onTailerDataLoaded(o);
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        LogUtils.w("Player/data/InterRecomTailerRequest", "fetchTailerData() fail:", apiException != null ? apiException.getError() : "");
                        if (dataConsumer != null) {
                            dataConsumer.acceptData(null);
                        }
                    }

                    public void onTailerDataLoaded(AIRecommendTailerData object){
                        LogUtils.d("Player/data/InterRecomTailerRequest", "fetchTailerData() success tailerData:", object);
                        if (dataConsumer != null) {
                            dataConsumer.acceptData(object);
                        }
                    }
                });
    }
}
