package com.norlelor.video.lib.share.pingback;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TVServerPingbackUtils {

    /**
     * An unknown or null type gives an empty apiname rather than failing.
     */
    private static String getApiName(String type) {
        String apiName = "";
        if ("201".equals(type)) {
            apiName = "pageRender";
        } else if ("202".equals(type)) {
            apiName = "tabinfo";
        } else if ("200".equals(type)) {
            apiName = "register";
        }
        return apiName;
    }

    /**
     * Sends only when TV server feedback is enabled, and any failure is swallowed. pfec takes the
     * form 500_<type>_<httpCode>_<code>_<exception name>, with "N" for empty parts. For example,
     * type "201", http code 404, empty code and an IOException give "500_201_404_N_IOException".
     */
    public static void sendErrorPingbackWithDetail(String type, String errorDetail, ApiException e) {
        if (isFeedbackEnabled()) {
            try {
                Map<String, String> parameters = new HashMap();
                parameters.put("apiname", getApiName(type));
                parameters.put("errurl", e.getUrl());
                // With no caller detail, the URL-encoded stack trace becomes errdetail.
                // appendErrorInfo reads e.getException(), so a null exception ends in the outer
                // catch and nothing is sent.
                if (StringUtils.isEmpty(errorDetail)) {
                    errorDetail = UrlUtils.urlEncode(getExceptionInfo(e.getException()));
                }

                parameters.put("errdetail", errorDetail);
                StringBuilder pfec = new StringBuilder("500");
                pfec.append("_").append(valueOrNA(type));
                pfec = appendErrorInfo(pfec, e, errorDetail);
                parameters.put("pfec", pfec.toString());
                postToTvServer(parameters);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private static String valueOrNA(String value) {
        return StringUtils.isEmpty(value) ? "N" : value;
    }

    /**
     * The pfec prefix is always "205_200", whatever the type. errdetail is set only when there is
     * an exception, and the empty detail makes a plain Exception show up as "N".
     */
    public static void sendErrorPingback(String type, ApiException e) {
        if (isFeedbackEnabled()) {
            try {
                Map<String, String> parameters = new HashMap();
                parameters.put("apiname", getApiName(type));
                parameters.put("errurl", e.getUrl());
                if (e.getException() != null) {
                    parameters.put("errdetail", UrlUtils.urlEncode(getExceptionInfo(e.getException())));
                }

                StringBuilder pfec = new StringBuilder("205");
                pfec.append("_").append("200");
                pfec = appendErrorInfo(pfec, e, "");
                parameters.put("pfec", pfec.toString());
                postToTvServer(parameters);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Converts the api-layer exception into the tv3 ApiException and reuses sendErrorPingback. The
     * error code stands in for the http code when the http code is 0.
     */
    public static void sendApiErrorPingback(String type, com.norlelor.tvapi.api.ApiException e) {
        if (isFeedbackEnabled()) {
            try {
                int httpCode;
                if (e.getHttpCode() != 0) {
                    httpCode = e.getHttpCode();
                } else {
                    httpCode = e.getErrorCode();
                }
                Exception exception = null;
                if (e.getThrowable() != null) {
                    if (e.getThrowable() instanceof Exception) {
                        exception = (Exception) e.getThrowable();
                    } else {
                        // Non-Exception throwables are wrapped with their class name as the
                        // message. The wrapper's simple name is then "Exception", so the pfec tail
                        // becomes "N" and the name only appears in errdetail.
                        exception = new Exception(e.getThrowable().getClass().getName());
                    }
                } else {
                    // With no throwable and a code of -1 there is nothing to report, so no
                    // pingback is sent.
                    if (httpCode == -1) {
                        LogUtils.e("TVServerPingbackUtils", "httpcode == -1 && exception == null , return");
                        return;
                    }
                    // A bare Exception keeps getException() non-null for appendErrorInfo.
                    exception = new Exception();
                }
                ApiException apiException = new ApiException(httpCode, "", e.getUrl(), exception);
                sendErrorPingback(type, apiException);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private static StringBuilder appendErrorInfo(StringBuilder errorMsg, ApiException apiException, String errorDetail) {
        String exeptionName = apiException.getException().getClass().getSimpleName();
        // A plain Exception name carries no information, so the caller's detail takes its place.
        if ("Exception".equals(exeptionName)) {
            exeptionName = errorDetail;
        }
        errorMsg.append("_").append(apiException.getHttpCode()).append("_").append(valueOrNA(apiException.getCode())).append("_").append(valueOrNA(exeptionName));
        return errorMsg;
    }

    /**
     * Runs on the pingback background task. The common TV server params are merged first, and
     * putAll lets the given parameters override any shared keys.
     */
    private static void postToTvServer(final Map<String, String> parameters) {
        GalaTask.runPingBackBackground(new Runnable() {
            public void run() {
                JSONObject JSONObject = PingBack.getInstance().getTVServerParams();
                if (!ListUtils.isEmpty(parameters)) {
                    JSONObject.putAll(parameters);
                }

                TVServerPingbackUtils.postJson("https://pingback.example/api/collect", JSONObject.toJSONString());
            }
        });
    }

    private static String postJson(final String url, String param) {
        String result = "";
        LogUtils.w("TVServerPingbackUtils", "sendPost, url = ", url, ", param = " + param);
        try {
            URL u = new URL(url);
            // A one-element array lets the anonymous callback hand back the content. It is read
            // right after execute, which relies on async(false).
            final String[] ret = {""};
            String host = u.getHost();
            HttpRequestConfigManager.registerUrlConfig(host, host, false, true);
            HttpFactory.post(url).header("Content-Type", "application/json").bodyString(param).async(false).execute(new HttpCallBack<HttpResponse>() {
                public void onResponse(HttpResponse responseObject) {
                    this.storeResponse(responseObject);
                }

                public void storeResponse(HttpResponse httpResponse) {
                    ret[0] = httpResponse.getContent();
                }

                @Override
                public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                    LogUtils.w("TVServerPingbackUtils", "post failed: ", apiException);
                }
            });
            result = ret[0];
            LogUtils.w("TVServerPingbackUtils", "response = " + result);
        } catch (Exception e) {
            // On any failure an empty string is returned.
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }

        return result;
    }

    private static boolean isFeedbackEnabled() {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enableTVServerFeedback();
    }

    /**
     * Returns the full stack trace as text, or the placeholder if printing fails, for example on a
     * null exception.
     */
    private static String getExceptionInfo(Exception e) {
        String res = "bad getErrorInfoFromException";

        try {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            res = writer.toString();
        } catch (Exception ignored) {
            ;
        }

        return res;
    }
}
