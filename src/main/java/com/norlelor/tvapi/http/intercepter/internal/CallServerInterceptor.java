/*
 * Performs the actual network call for an interceptor chain and turns the native JAPI result into
 * an HttpResponse. It reads the request name and parameter vector from the request's HttpUrl and
 * runs a blocking callSync on the JAPIGroup that an earlier interceptor attached to the request.
 * It never calls chain.proceed, so it must be the last interceptor. Status, body, headers, URL and
 * timing are copied from the filled JAPIResult, and the native net code is translated to ApiCode
 * by a same-name switch.
 */
package com.norlelor.tvapi.http.intercepter.internal;

import com.norlelor.tvapi.api.ApiCode;
import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIExcutionData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPINetCode;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 *
 * This interceptor does the real http request through the JAPIGroup<br>
 *
 **/
public final class CallServerInterceptor implements Interceptor {
    private static final String TAG = "CallServerInterceptor";

    @Override
    public HttpResponse intercept(Chain chain) {
        Request request = chain.request();
        // Passed to callSync as an output holder; every value read below comes from what the call
        // writes into it.
        JAPIResult japiResult = new JAPIResult();

        final HttpUrl httpUrl = request.httpUrl();
        final Vector<String> parameters = httpUrl.getParameters();

        // Set on the request through its builder by RegisterUniversalInterceptor; this interceptor
        // does no lookup of its own.
        final JAPIGroup japiGroup = request.japiGroup();
        // A null or empty vector selects the overload without parameters, so the native side is
        // never handed an empty parameter list.
        if (parameters != null && parameters.size() > 0) {
            japiGroup.callSync(httpUrl.getRequestName(), parameters, japiResult);
        } else {
            japiGroup.callSync(httpUrl.getRequestName(), japiResult);
        }

        // -1 marks that no timing was reported. When network items exist only the first one
        // counts: with items reporting 120 and 80 ms, costTime is 120.
        long costTime = -1;
        final JAPIExcutionData executionData = japiResult.getExecutionData();
        if (executionData != null && executionData.networkDataItems != null && executionData.networkDataItems.size() > 0) {
            costTime = executionData.networkDataItems.get(0).total_time_ms;
        }

        // The headers passed here are the request headers the native call reports, not response
        // headers.
        return new HttpResponse.Builder()
                .httpCode(japiResult.getHttpCode())
                .content(japiResult.getResponse())
                .headers(japiResult.getRequestHeader())
                .url(japiResult.getUrl())
                .costTime(costTime)
                .apiCode(createApiCode(japiResult.getApiCode())).build();
    }

    /**
     * Maps each JAPINetCode to the ApiCode constant of the same name; any constant not listed
     * falls to default and yields null, which the builder then receives as the api code.
     */
    private ApiCode createApiCode(JAPINetCode japiNetCode) {
        ApiCode apiCode = null;
        switch (japiNetCode) {
            case JAPI_NET_CODE_OK:
                apiCode = ApiCode.JAPI_NET_CODE_OK;
                break;
            case JAPI_NET_CODE_URL_ERROR:
                apiCode = ApiCode.JAPI_NET_CODE_URL_ERROR;
                break;
            case JAPI_NET_CODE_RESOLVE_FAILED:
                apiCode = ApiCode.JAPI_NET_CODE_RESOLVE_FAILED;
                break;
            case JAPI_NET_CODE_VERIFY_FAILED:
                apiCode = ApiCode.JAPI_NET_CODE_VERIFY_FAILED;
                break;
            case JAPI_NET_CODE_CERT_ERROR:
                apiCode = ApiCode.JAPI_NET_CODE_CERT_ERROR;
                break;
            case JAPI_NET_CODE_CONNECT_ERROR:
                apiCode = ApiCode.JAPI_NET_CODE_CONNECT_ERROR;
                break;
            case JAPI_NET_CODE_SERVER_ERROR:
                apiCode = ApiCode.JAPI_NET_CODE_SERVER_ERROR;
                break;
            case JAPI_NET_CODE_CURL_INIT_FAILED:
                apiCode = ApiCode.JAPI_NET_CODE_CURL_INIT_FAILED;
                break;
            case JAPI_NET_CODE_INVALID_PARAMETER:
                apiCode = ApiCode.JAPI_NET_CODE_INVALID_PARAMETER;
                break;
            case JAPI_NET_CODE_FREQUENT_REQUEST:
                apiCode = ApiCode.JAPI_NET_CODE_FREQUENT_REQUEST;
                break;
            case JAPI_NET_CODE_USER_CANCELED:
                apiCode = ApiCode.JAPI_NET_CODE_USER_CANCELED;
                break;
            case JAPI_NET_CODE_FILE_OPEN_FAILED:
                apiCode = ApiCode.JAPI_NET_CODE_FILE_OPEN_FAILED;
                break;
            case JAPI_NET_CODE_DOWNLOAD_HEADER_GET_FAILED:
                apiCode = ApiCode.JAPI_NET_CODE_DOWNLOAD_HEADER_GET_FAILED;
                break;
            case JAPI_NET_CODE_INVALID_TRY_COUNT:
                apiCode = ApiCode.JAPI_NET_CODE_INVALID_TRY_COUNT;
                break;
            default:
                break;
        }
        return apiCode;
    }

}
