package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.model.CoverDetailModel;
import com.norlelor.tvapi.tv3.result.model.CoverModel;
import com.norlelor.tvapi.tv3.result.model.InterfaceModel;
import com.norlelor.video.app.epg.home.data.model.SportFloatingModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.SportNavigationModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.SportNavigationPingback;

import java.util.List;

/**
 * Fetches market layer data for the sports floating layer and the sports navigation, and posts the
 * parsed models on ExtendDataBus.
 */
public class SportFloatingRequestTask extends HomeDataTask {

    private final String requestCode;

    public static SportFloatingRequestTask forFloatingAndNavigation() {
        // Both interface codes are sent as one comma separated value, and each returned interface
        // is routed by its code.
        return new SportFloatingRequestTask("b98d3cb1458f9903,8c499aa32fc915f9");
    }

    public static SportFloatingRequestTask forNavigationOnly() {
        return new SportFloatingRequestTask("8c499aa32fc915f9");
    }

    private SportFloatingRequestTask(String requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void doWork() {
        LogUtils.d("SportFloatingLayerDataRequestTask", "invoke sports floating request task, "
                + requestCode);
        ITVApi.marketLayerApi().callSync(new IApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast without a type check, so the API is relied on to return a
                // MultipleSubjectResult here.
                handleMarketResult((MultipleSubjectResult) o);
            }

            @Override
            public void onException(ApiException e) {
                if (null != e) {
                    LogUtils.e("SportFloatingLayerDataRequestTask", "onException code = " + e.getCode()
                            + ", httpCode = " + e.getHttpCode(), e.getException());
                } else {
                    LogUtils.e("SportFloatingLayerDataRequestTask", "onException, e is null");
                }
            }

            private void handleMarketResult(MultipleSubjectResult result) {
                if (result == null || ListUtils.isEmpty(result.data)) {
                    return;
                }
                for (InterfaceModel interfaceModel : result.data) {
                    // Codes are matched ignoring case. A floating model is posted only when a
                    // cover exists, and it is posted as a normal value, not a sticky one.
                    if ("b98d3cb1458f9903".equalsIgnoreCase(interfaceModel.interfaceCode)) {
                        SportFloatingModel model = toFloatingModel(interfaceModel);
                        if (model != null) {
                            LogUtils.d("SportFloatingLayerDataRequestTask", "sport floating model: ", model);
                            ExtendDataBus.getInstance().postValue(model);
                        } else {
                            LogUtils.e("SportFloatingLayerDataRequestTask", "sport floating model is null");
                        }
                    } else if ("8c499aa32fc915f9".equalsIgnoreCase(interfaceModel.interfaceCode)) {
                        // The navigation model is never null. It is posted as a sticky value even
                        // when it has no cover data, so later subscribers still receive it.
                        SportNavigationModel sportNavigationModel = toNavigationModel(interfaceModel);
                        LogUtils.d("SportFloatingLayerDataRequestTask", "sport navigation model : ", sportNavigationModel);
                        SportNavigationPingback.setNavigationModel(sportNavigationModel);
                        ExtendDataBus.getInstance().postStickyValue(sportNavigationModel);
                    }
                }
            }
        }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), requestCode);
    }


    /**
     * Returns null when there is no first cover or the cover has no detail.
     */
    private SportFloatingModel toFloatingModel(InterfaceModel interfaceModel) {
        SportFloatingModel model;
        CoverModel coverModel = getFirstCover(interfaceModel);
        if (coverModel != null && coverModel.detail != null) {
            CoverDetailModel coverDetailModel = coverModel.detail;
            model = new SportFloatingModel();
            model.interfaceCode = interfaceModel.interfaceCode;
            // respData cannot be null here, because getFirstCover returns a cover only when
            // interfaceData and respData are both present.
            model.strategyCode = interfaceModel.interfaceData.respData.strategyCode;
            model.coverCode = coverModel.code;
            model.imgUrl = coverDetailModel.imgUrl;
            model.countTime = coverDetailModel.text1;
            model.fc = coverModel.fc;
            model.fv = coverModel.fv;
            model.linkType = coverDetailModel.linkType;
        } else {
            model = null;
            LogUtils.e("SportFloatingLayerDataRequestTask", "coverModel or coverModel.detail is null");
        }
        return model;
    }

    /**
     * Always returns a model. Its fields keep their defaults when the interface, the cover or the
     * cover detail is missing.
     */
    private SportNavigationModel toNavigationModel(InterfaceModel model) {
        SportNavigationModel sportNavigationModel = new SportNavigationModel();
        if (model != null) {
            CoverModel coverModel = getFirstCover(model);
            if (null != coverModel && null != coverModel.detail) {
                CoverDetailModel bodyModel = coverModel.detail;
                sportNavigationModel.text = bodyModel.text1;
                sportNavigationModel.interfaceCode = model.interfaceCode;
                if (null != model.interfaceData && null != model.interfaceData.respData) {
                    sportNavigationModel.strategyCode = model.interfaceData.respData.strategyCode;
                }
                sportNavigationModel.coverCode = coverModel.code;
            }
        }
        return sportNavigationModel;
    }


    /**
     * Only the first cover is used. Null is returned when interfaceData, respData or the cover
     * list is missing or empty.
     */
    private CoverModel getFirstCover(InterfaceModel interfaceModel) {
        CoverModel coverModel = null;
        if (interfaceModel.interfaceData != null && null != interfaceModel.interfaceData.respData) {
            List<CoverModel> coverModelList = interfaceModel.interfaceData.respData.covers;
            if (!ListUtils.isEmpty(coverModelList)) {
                coverModel = coverModelList.get(0);
            }
        }
        return coverModel;
    }
}
