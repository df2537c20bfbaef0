package com.norlelor.video.app.epg.home.data.util;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ApiExceptionModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;

public class ApiExceptionUtils {

    /**
     * Never returns null. A null exception gives an empty model, so callers can always pass the
     * result on to toErrorEvent.
     */
    public static ApiExceptionModel toApiExceptionModel(ApiException e) {
        ApiExceptionModel model = new ApiExceptionModel();
        if (null != e) {
            Exception ex = e.getException();

            String code = e.getCode();
            // An error message is copied only for E102, E103 and E104, and only when a wrapped
            // exception exists; every other code leaves the message unset.
            if (null != ex
                    && ("E102".equals(code) || "E103".equals(code) || "E104".equals(code))) {
                model.setErrorMessage(ex.getMessage());
            }

            model.setApiCode(code);
            // The int HTTP code is stored as text, e.g. -50 becomes "-50", which is the exact
            // string toErrorEvent compares against.
            model.setHttpCode("" + e.getHttpCode());
            model.setErrorUrl(e.getUrl());
        }
        return model;
    }

    /**
     * Only a null model maps to C_SUCCESS. Any model whose codes match no branch falls to
     * C_ERROR_E_OTHER.
     */
    public static ErrorEvent toErrorEvent(ApiExceptionModel model) {
        ErrorEvent errorEvent;

        if (null == model) {
            errorEvent = ErrorEvent.C_SUCCESS;
        } else {
            String httpCode = model.getHttpCode();
            String apiCode = model.getApiCode();
            errorEvent = ErrorEvent.C_SUCCESS;

            // The HTTP code is checked before any API code, so "-50" decides the event even if an
            // API code is also set.
            if ("-50".equals(httpCode)) {
                int netState = NetWorkManager.getInstance().getNetState();
                LogUtils.d("EPG/home/ApiExceptionUtils", "dealApiException() get net state:",
                        Integer.valueOf(netState));
                //网络未连接
                if (netState == 0) {
                    // State 0 and every state other than 3 or 4 both end in C_ERROR_NONET.
                    errorEvent = ErrorEvent.C_ERROR_NONET;
                } else if (netState == 3 || netState == 4) {
                    //外网错误
                    errorEvent = ErrorEvent.C_ERROR_INTERNET;
                } else {
                    // 其它网络错误
                    errorEvent = ErrorEvent.C_ERROR_NONET;
                }
            } else if ("E100".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_E000054;
            } else if ("E004".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_E000012;
            } else if ("E003".equals(apiCode)) {
                errorEvent = ErrorEvent.C_ERROR_E000001;
            } else if ("-100".equals(apiCode)) {
                //json error
                errorEvent = ErrorEvent.C_ERROR_JSON;
            } else if ("-1010".equals(apiCode)) {
                //mac error
                errorEvent = ErrorEvent.C_ERROR_MAC;
            } else {
                //other error
                errorEvent = ErrorEvent.C_ERROR_E_OTHER;
            }
            LogUtils.d("EPG/home/ApiExceptionUtils", "generateErrorEvent httpcode = ", httpCode,
                    ", api code = ", apiCode, " errorEvent=", errorEvent);
        }

        return errorEvent;
    }
}
