package com.norlelor.video.app.promotion.target;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.ResponseUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.home.promotion.AirecogConfig;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicQDataProviderCreator;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.project.Project;

import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Builds the targetActivity requests for one or more position keys and turns the replies into
 * PromotionItem values. It holds no state, so each call makes a new request.
 */
class TargetPromotionRepo {
    private static final String TAG = "TargetPromotionRepo";

    TargetPromotionRepo() {
    }

    /**
     * 请求推荐推荐ai注册数据
     */
    Observable<ResponseUtils.CallbackResponse<TargetPromotionModel>> requestAiRegData() {
        LogUtils.i(TAG, "requestAiRegData");
        // AirecogConfig.ids is sent as the positionKey parameter as it is. The parsed response is
        // returned without mapping, so an API error stays inside the CallbackResponse and does not
        // arrive as onError.
        return requestTargetPromotionApi(AirecogConfig.ids);
    }

    /**
     * 请求推广弹窗数据
     */
    Observable<PromotionItem> requestPromotionDialogData() {
        boolean disablePromotion = isPromotionDisabled();
        LogUtils.i(TAG, "requestPromotionDialogData, disablePromotion: ", disablePromotion);
        if (disablePromotion) {
            // When promotion is disabled, both dialog keys are removed before the none item is
            // emitted, so no queued dialog from an earlier run is left waiting.
            this.removePromotionDialog();
            return Observable.just(PromotionItem.createNone());
        }
        // 获取推广活动
        return getTargetPromotionEvent("003")
                .doOnNext(new Consumer<PromotionItem>() {
                    @Override
                    public void accept(PromotionItem event) {
                        // After each 003 event only one of the two dialog keys survives. An
                        // auto-start event drops the inactive dialog, and any other event drops
                        // the boot-up dialog.
                        if (TargetPromotionHelper.isAutoStartSwitch(event)) {
                            LogUtils.i(TAG, "requestPromotionDialogData, dialog - 003 is autoStartDialog, remove inactive dialog");
                            PriorityPopManager.getInstance().remove("inactive_user_dialog");
                        } else {
                            LogUtils.i(TAG, "requestPromotionDialogData, dialog - 003 is inactive dialog, remove auto dialog");
                            PriorityPopManager.getInstance().remove("bootup_home_dialog");
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure clears both dialog keys: network errors, API errors and
                        // missing body, data or position all end up here.
                        TargetPromotionRepo.this.removePromotionDialog();
                    }
                });
    }

    /**
     * 请求推广Top栏数据
     */
    Observable<PromotionItem> requestPromotionTopBarData() {
        boolean disablePromotion = isPromotionDisabled();
        LogUtils.i(TAG, "requestPromotionTopBarData, disablePromotion: ", disablePromotion);
        if (disablePromotion) {
            return Observable.just(PromotionItem.createNone());
        }
        // 获取推广活动
        return getTargetPromotionEvent("001");
    }

    /**
     * 请求多任务栏数据
     */
    Observable<PromotionItem> requestMultiTaskData() {
        // Unlike the dialog and top bar, this request is not gated by isPromotionDisabled().
        LogUtils.i(TAG, "requestMultiTaskData");
        // 获取推广活动
        return getTargetPromotionEvent("004");
    }

    private Observable<PromotionItem> getTargetPromotionEvent(final String positionKey) {
        LogUtils.i(TAG, "getTargetPromotionEvent, positionKey: ", positionKey);
        return requestTargetPromotionApi(positionKey)
                .map(new Function<ResponseUtils.CallbackResponse<TargetPromotionModel>, PromotionItem>() {
                    @Override
                    public PromotionItem apply(ResponseUtils.CallbackResponse<TargetPromotionModel> response) throws Exception {
                        // ApiException抛出异常
                        if (response.apiException != null) {
                            // Exceptions.propagate rethrows a RuntimeException or Error as it is
                            // and wraps any other throwable, so the API error reaches onError.
                            throw Exceptions.propagate(response.apiException.getThrowable());
                        }

                        // Each missing level throws instead of returning, so subscribers see an
                        // error and never a half-filled item.
                        if (response.body == null) {
                            throw new NullPointerException("response.body == null");
                        }

                        if (response.body.data == null) {
                            throw new NullPointerException("response.body.data == null");
                        }

                        Map<String, TargetPromotionModel.PositionValues> posValues = response.body.data;
                        if (posValues.get(positionKey) == null) {
                            throw new NullPointerException("the posValue of " + positionKey + " is null");
                        }

                        // A jump_oldmode entry becomes a none item while the elder mode guide is
                        // off in the dynamic config.
                        if (!GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().isEnableElderModeGuide()
                                && "jump_oldmode".equals(posValues.get(positionKey).activityUrl)) {
                            return PromotionItem.createNone();
                        }

                        return PromotionItem.create(positionKey, posValues.get(positionKey), response.body.code);
                    }
                });
    }

    private Observable<ResponseUtils.CallbackResponse<TargetPromotionModel>> requestTargetPromotionApi(final String positionKeys) {
        LogUtils.i(TAG, "targetPromotionApi, positionKeys: ", positionKeys);
        // All position keys go in one positionKey parameter. deviceId comes from the passport id
        // and deviceNo from the default user id.
        return HttpFactory.get(ServerUrls.getDataServerUrl()
                        + "api/targetActivity")
                .requestName("targetActivity")
                .param("uid", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("deviceId", TvApiConfig.get().getPassportId())
                .param("positionKey", positionKeys)
                .param("deviceNo", AppRuntimeEnv.get().getDefaultUserId())
                .build().createObservable()
                .map(new Function<HttpResponse, ResponseUtils.CallbackResponse<TargetPromotionModel>>() {
                    @Override
                    public ResponseUtils.CallbackResponse<TargetPromotionModel> apply(HttpResponse httpResponse) throws Exception {
                        LogUtils.d(TAG, "targetPromotionApi, httpResponse: ", httpResponse);
                        // The reply is parsed into TargetPromotionModel, with 200 passed as the
                        // status argument.
                        return ResponseUtils.parseResponse(httpResponse, TargetPromotionModel.class, 200);
                    }
                });
    }

    private void removePromotionDialog() {
        LogUtils.i(TAG, "removePromotionDialog");
        PriorityPopManager.getInstance().remove("bootup_home_dialog");
        PriorityPopManager.getInstance().remove("inactive_user_dialog");
    }

    // 集团版本下按动态配置决定是否屏蔽推广活动相关的信息
    private boolean isPromotionDisabled() {
        // Non-operator builds never disable promotion. On operator builds it is disabled only when
        // the dynamic model is non-null and getNoActivityEvent() returns false. A null model
        // leaves promotion enabled.
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            IDynamicResult result = DynamicQDataProviderCreator.create().getDynamicQDataModel();
            return result != null && !result.getNoActivityEvent();
        } else {
            return false;
        }
    }
}
