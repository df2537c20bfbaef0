package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Package-private helper for the targetActivity endpoint and for checking its responses.
 */
class TargetPromotionRequest {

    /**
     * GET on api/targetActivity with uid, passport id and device number. positionKeys goes in as
     * one comma-separated value, and async is passed through unchanged.
     */
    public static void requestPromotionData(String positionKeys,
            HttpCallBack<TargetPromotionModel> callback, boolean async) {
        LogUtils.i("Loader-TargetPromotionRequest", "requestPromotionData, positionKeys: ", positionKeys);
        HttpFactory
                .get(ServerUrls.getDataServerUrl() + "api/targetActivity")
                .requestName("targetActivity")
                .param("uid", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("deviceId", TvApiConfig.get().getPassportId())
                .param("positionKey", positionKeys)
                .param("deviceNo", AppRuntimeEnv.get().getDefaultUserId())
                .async(async)
                .execute(callback);
    }

    /**
     * Valid only when the model is non-null and its data is non-empty. Each failure case logs its
     * own warning.
     */
    public static boolean isValidPromotion(TargetPromotionModel promotionModel) {
        boolean isValid = false;
        if (promotionModel == null) {
            LogUtils.w("Loader-TargetPromotionRequest", "response data is null.");
        } else if (ListUtils.isEmpty(promotionModel.data)) {
            LogUtils.w("Loader-TargetPromotionRequest", "response data size is empty.");
        } else {
            isValid = true;
        }
        return isValid;
    }
    
}
