package com.norlelor.video.lib.share.data;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;

public class SubscribeMerger {

    private interface ApiUrls {
        /**
         * Built once when ApiUrls is first loaded; later changes to the data server URL are not
         * picked up.
         */
        String url = ServerUrls.getDataServerUrl() + "api/user/mergeSubscribe";
    }

    public static void mergeSubscribe(String uid, String deviceId, int optType) {
        // All three parameters go in the query string; the result is only logged, never returned.
        HttpFactory.post(ApiUrls.url + "?deviceId=" + deviceId + "&uid=" + uid + "&optType=" + optType)
                .requestName("api_user_mergeSubscribe")
                .successCode(201)
                .execute(new HttpCallBack<com.norlelor.tvapi.http.response.HttpResponse>() {
                    @Override
                    public void onResponse(com.norlelor.tvapi.http.response.HttpResponse data) {
                        // The raw answer's body is the message.
                        logSuccess(data == null ? null : data.getContent());
                    }

                    public void logSuccess(String msg) {
                        LogUtils.d("DataProviderUtils", "mergeSubscribe successful msg :", msg);
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        // Keeps the base class failure handling before logging.
                        super.onFailure(error);
                        // Falls back to an empty message so a null error still logs.
                        String string = "";
                        if (error != null) {
                            string = error.toString();
                        }
                        LogUtils.d("DataProviderUtils", "mergeSubscribe Error msg :", string);
                    }
                });
    }
}
