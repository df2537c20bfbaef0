package com.norlelor.tvapi.tv3;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.crypto.AesUtils;
import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.api2.MainApiGroup;
import com.norlelor.tvapi.tv3.executor.ExecutorHolder;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.universal.loader.juniversalloader.JUniversalLoader;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDebugMode;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDebugModeType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIDomainType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIExcutionData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIFactory;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPINetCode;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPINetworkData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口对象
 *
 * @param <T> 返回的接口数据对象
 */
public abstract class Api<T extends ApiResult> implements IApi<T> {

    private static final String UTF8_NAME = "utf-8";
    private static String AUTHORIZATION_HEADER ="Authorization";
    private static String ERROR_CODE_AUTH = "-1010";
    private static String ERROR_CODE_NETWORK = "-101";
    protected static String BASE_URL = "https://api.tvservice.example/api/";

    protected final static MainApiGroup apiHelper = new MainApiGroup();
    private static int requestCounter = 0;

    private static boolean initialized = false;
    protected static String overrideBaseUrl = null;
    static{
        if(!initialized){
            TVApiConfig config=TVApiConfig.get();
            try {
                ApiLog.info("UniversalApiManager","start load so");
                JUniversalLoader.LoadUniversalLibrary(TVApiConfig.get().getContext(), true, true, true, true);
                // The debug workspace is set up only for apk-test builds that also have mounted
                // external storage. Otherwise the library stays in its default mode.
                if(config.isApkTest() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    JAPIDebugMode.setDebugMode(JAPIDebugModeType.API_MODE_DEBUG);
                    JAPIDebugMode.initDebugWorkSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
                }

                // The TW check runs first, so agenttype "18" picks the GALA domain even when the
                // IPTV flag is also set.
                if (PlatformManager.isTWPlatform()) {
                    JAPIFactory.initializeAPI(JAPIDomainType.JAPI_Domain_Type_GALA, config.getSrc(),
                            config.getContext().getFilesDir().getAbsolutePath(),
                            config.getCustomDomainPrefix(), "", config.getPassportId());
                }else if(config.isIPTVPlatform()){
                    JAPIFactory.initializeAPI(JAPIDomainType.JAPI_Domain_Type_WAN_IPTV, config.getSrc(),
                            config.getContext().getFilesDir().getAbsolutePath(),
                            config.getCustomDomainPrefix(), "", config.getPassportId());
                }else {
                    JAPIFactory.initializeAPI(JAPIDomainType.JAPI_Domain_Type_PTQY, config.getSrc(),
                            config.getContext().getFilesDir().getAbsolutePath(),
                            config.getCustomDomainPrefix(), "", config.getPassportId());
                }
                /** 全局配置服务 **/
                JAPIFactory.globalInit(1, config.getQtpJson());
                /** 埋点实始化 **/
                JAPIInitializeData data = new JAPIInitializeData();
                data.pStrFirstPlatform = "3";
                data.pStrSecondPlatform = "31";
                data.pStrFirstProduct = "312";
                data.pStrUniqueID = config.getAnonymity();
                data.pStrClientVersion = config.getApkVersion();
                data.pStrClientUUID = config.getUuid();
                // Spaces in the model name become hyphens, e.g. "Box Pro 2" becomes "Box-Pro-2".
                data.pStrHardwareVersion = Build.MODEL.replace(" ","-");
                data.pStrDeviceID = config.getPassportId();
                data.pStrSystemVersion = String.valueOf(Build.VERSION.SDK_INT);
                if (!JAPIFactory.initializePingback(data)) {
                    initialized = false;
                    ApiLog.error("UniversalApiManager","initialize pingback failed!");
                }
                initialized= true;
            } catch (java.lang.UnsatisfiedLinkError e) {
                initialized = false;
                e.printStackTrace();
            }

            // BASE_URL is chosen after the native setup and does not depend on whether that setup
            // succeeded. The first branch is taken only when the "TVAPIDebug" tag is loggable at
            // DEBUG.
            if (Log.isLoggable("TVAPIDebug", Log.DEBUG)) {
                BASE_URL = "http://10.16.94.198/api/";
            }else {
                BASE_URL = "https://api.tvservice.example/api/";
            }
        }
    }

    protected Class<T> responseType;

    public Api(Class<T> clazz) {
        responseType = clazz;
    }

    /**
     * Subclasses perform the request and report through the callback. Anything they throw is
     * turned into an ApiException by callAsync or callSync.
     */
    protected abstract void executeAsync(IApiCallback<T> callback, String... params);


    @Override
    public void callAsync(final IApiCallback<T> callback, final String... param) {
        // Runs on the shared executor, so the callback fires on an executor thread. A thrown
        // exception is reported as httpCode 200 with code "-101".
        ExecutorHolder.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    executeAsync(callback, param);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onException(new ApiException(200, ERROR_CODE_NETWORK, e));
                }
            }
        });

    }

    /**
     * Same error mapping as callAsync, but the request and callback run on the caller's thread.
     */
    @Override
    public void callSync(final IApiCallback<T> callback, String... param) {
        try {
            executeAsync(callback, param);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onException(new ApiException(200, ERROR_CODE_NETWORK, e));
        }
    }



    /**
     * Each parameter is URL-encoded as UTF-8 and then fills the %s slots in order. For example,
     * "search?q=%s" with "a b" gives "search?q=a+b". With null or no parameters the format string
     * is returned unchanged and is never passed through String.format.
     */
    private static String buildUrl(String pathFormat, String[] uriParams) {

        if(uriParams != null && uriParams.length != 0) {
            String[] nwQueryParams = new String[uriParams.length];
            for (int i = 0; i < uriParams.length; ++i) {
                nwQueryParams[i] = urlEncode(uriParams[i]);
            }
            return String.format(pathFormat, (Object[]) nwQueryParams);
        }else {
            return pathFormat;
        }
    }

    /**
     * A null input or an encoding failure yields "", so a null parameter lands in the URL as an
     * empty value.
     */
    private static String urlEncode(String str) {
        if(str != null) {
            try {
                return URLEncoder.encode(str, UTF8_NAME);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Only 401 does anything. The cached unique id is cleared first, then registration is re-run
     * asynchronously. Its outcome is ignored, so this method returns before the new registration
     * completes.
     */
    protected static void handleUnauthorized(int obj){
        int code = obj;
        if(code==401){
            ApiDataCache.getRegisterDataCache().putUniqueId(null);
            ITVApi.registerApi().callAsync(new IApiCallback<RegisterResult>() {

                private Api api;
                @Override
                public void onSuccess(RegisterResult value) {


                }

                @Override
                public void onException(ApiException ex) {

                }
            });
        }
    }

    /**
     * Follow-up of a failed call: the library's code of a call without HTTP answer goes to
     * handleCertError, an HTTP status to handleUnauthorized.
     */
    protected static void handleErrorCode(JAPINetCode netCode) {
        handleCertError(netCode);
    }

    protected static void handleErrorCode(int httpCode) {
        handleUnauthorized(httpCode);
    }

    /**
     * Ids run from 1 to Integer.MAX_VALUE and then restart at 1, so 0 and negatives never appear.
     * The counter is static and shared by every Api subclass.
     */
    protected static int nextRequestId() {
        if (requestCounter == Integer.MAX_VALUE) {
            requestCounter = 0;
        }
        return ++requestCounter;
    }

    /**
     * Malformed JSON throws JSONException, which the handle* methods map to code "-100".
     */
    protected final T parseResponse(String response) {
        return JSON.parseObject(response, responseType);
    }

    /**
     * The certificate is deleted before ensureCert so that a fresh one is prepared rather than the
     * faulty one being kept.
     */
    protected static void handleCertError(JAPINetCode netCode) {
        //证书错误时删除并重新准备证书
        if(netCode == JAPINetCode.JAPI_NET_CODE_CERT_ERROR){
           CertFiles.deleteCert();
            CertFiles.ensureCert();
        }
    }

    /**
     * httpCode 0 means no HTTP response; it is reported as -50 together with the library's API
     * code name and the URL. On 200, a body whose code is empty or "0" counts as success. Any
     * other status gives an ApiException with no error code.
     */
    protected final void handleResult(JAPIResult result, IApiCallback<T> callback) {
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, result.getApiCode().name(), result.getUrl(), new Exception("network error!"+result.getApiMsg())));
        } else if (httpCode == 200) {
            try {
                T val = parseResponse(result.getResponse());
                if (val != null && (StringUtils2.isAllEmpty(val.code) || val.code.equals("0"))) {
                    callback.onSuccess(val);
                } else {
                    String msg = null;
                    String errCode = null;
                    if(val != null && !StringUtils2.isAllEmpty(val.msg)) {
                        msg = val.msg;
                    } else {
                        msg = "http code = " + httpCode;
                    }

                    if(val != null) {
                        errCode = val.code;
                    } else {
                        errCode = "";
                    }

                    // errCode is the server's code, or "" when the body parsed to null. msg falls
                    // back to "http code = 200" when the server sent none.
                    callback.onException(new ApiException(httpCode, errCode, new Exception(msg)));
                }
            } catch (JSONException e) {
                // Unparseable bodies are reported under the fixed code "-100".
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }

    /**
     * Same outcomes as handleResult, but every failure path also saves the URL, the response and a
     * code to TVApiRecordLog. Successes are not recorded.
     */
    protected final void handleResultWithLog(JAPIResult result, IApiCallback<T> callback) {
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(-50, result.getApiCode().name(), result.getUrl(), new Exception("network error!"+result.getApiMsg())));
        } else if (httpCode == 200) {
            try {
                T val = parseResponse(result.getResponse());
                if (val != null && (val.code == null || val.code.isEmpty() || val.code.equals("0"))) {
                    callback.onSuccess(val);
                } else {
                    // The server's code is recorded here, or "" when the body parsed to null. The
                    // other paths record the HTTP status instead.
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), val!=null?val.code:"");
                    String msg = null;
                    String errCode = null;
                    if(val != null && !StringUtils2.isAllEmpty(val.msg)) {
                        msg = val.msg;
                    } else {
                        msg = "http code = " + httpCode;
                    }

                    if(val != null) {
                        errCode = val.code;
                    } else {
                        errCode = "";
                    }

                    callback.onException(new ApiException(httpCode, errCode, new Exception(msg)));
                }
            } catch (JSONException e) {
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            TVApiRecordLog.saveLogs(result.getUrl(),result.getResponse(),String.valueOf(httpCode));
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }

    /**
     * Only code "A00000" counts as success. An empty or "0" code is a failure here, unlike in
     * handleResult.
     */
    protected final void handleStrictResult(JAPIResult result, IApiCallback<T> callback) {
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, result.getApiCode().name(), result.getUrl(), new Exception("network error!"+result.getApiMsg())));
        } else if (httpCode == 200) {
            try {
                T val = parseResponse(result.getResponse());
                if (val != null && "A00000".equals(val.code)) {
                    callback.onSuccess(val);
                } else {
                    String msg = null;
                    String errCode = null;
                    if(val != null && !StringUtils2.isAllEmpty(val.msg)) {
                        msg = val.msg;
                    } else {
                        msg = "http code = " + httpCode;
                    }

                    if(val != null) {
                        errCode = val.code;
                    } else {
                        errCode = "";
                    }

                    callback.onException(new ApiException(httpCode, errCode, new Exception(msg)));
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }

    /**
     * Only code "N000000" counts as success. The error mapping is otherwise the same as
     * handleStrictResult.
     */
    protected final void handleStrictNResult(JAPIResult result, IApiCallback<T> callback) {
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, result.getApiCode().name(), result.getUrl(), new Exception("network error!"+result.getApiMsg())));
        } else if (httpCode == 200) {
            try {
                T val = parseResponse(result.getResponse());
                if (val != null && "N000000".equals(val.code)) {
                    callback.onSuccess(val);
                } else {
                    String msg = null;
                    String errCode = null;
                    if(val != null && !StringUtils2.isAllEmpty(val.msg)) {
                        msg = val.msg;
                    } else {
                        msg = "http code = " + httpCode;
                    }

                    if(val != null) {
                        errCode = val.code;
                    } else {
                        errCode = "";
                    }

                    callback.onException(new ApiException(httpCode, errCode, new Exception(msg)));
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }

    protected static void logResult(String tag, int id, JAPIResult result){
        logRequestSummary(tag, id, result);
        logResponseBody(tag, id, result);
    }

    /**
     * With execution data, one line is logged per network attempt, each with that attempt's time
     * but the final URL. If the attempt list is empty, no URL line is logged at all.
     */
    protected static void logRequestSummary(String tag, int id, JAPIResult result) {
        if(result.getExecutionData()!= null){//多url 或有重试的情况
            JAPIExcutionData excutionData = result.getExecutionData();
            if(excutionData != null && excutionData.networkDataItems != null
                && excutionData.networkDataItems.size() > 0) {
                int networkTryCount = excutionData.networkDataItems.size();
                if(networkTryCount > 0){
                    for(int i = 0 ; i < networkTryCount; i++){
                        String timeTag = tag + " id=" + id + ", httpcode=" + result.getHttpCode();
                        String timeMsg  = "time-" + i + "-"
                                        + excutionData.networkDataItems.get(i).total_time_ms + "ms, url-"
                                        + result.getUrl();
                        ApiLog.info(timeTag, timeMsg);
                    }
                }
            }
        }else{
            String timeTag = tag + " id=" + id + ", httpcode=" + result.getHttpCode();
            String timeMsg  = "url-" + result.getUrl();
            ApiLog.info(timeTag, timeMsg);
        }
        if(result.getRequestHeader() != null){
            ApiLog.info(tag + " id=" + id, "header-"
                    + result.getRequestHeader());
        }
    }

    /**
     * Unlike the summary, each attempt logs its own response rather than the final one.
     */
    protected static void logResponseBody(String tag, int id, JAPIResult result) {
        if(result.getExecutionData()!= null){//多url 或有重试的情况
            JAPIExcutionData excutionData = result.getExecutionData();
            if(excutionData != null && excutionData.networkDataItems != null
                && excutionData.networkDataItems.size() > 0){
                int networkTryCount = excutionData.networkDataItems.size();
                if(networkTryCount > 0){
                    for(int i = 0; i < networkTryCount; i++){
                        JAPINetworkData networkData = excutionData.networkDataItems.get(i);
                        String timeTag = tag + " id=" + id + ", httpcode=" + result.getHttpCode();
                        String timeMsg  = "time-" + i + "-"
                                        + networkData.total_time_ms + "ms, response-"
                                        + networkData.response;
                        ApiLog.info(timeTag, timeMsg);
                    }
                }
            }
        }else{
            String timeTag = tag + " id=" + id + ", httpcode=" + result.getHttpCode();
            String timeMsg  = "response-" + result.getResponse();
            ApiLog.info(timeTag, timeMsg);
        }
    }

    /**
     * Null or empty input, or any encryption failure, returns "". Callers therefore cannot tell a
     * failure apart from having nothing to encrypt.
     */
    protected static String encryptParam(String params){
        String encryptParam = "";
        if(params != null && !params.isEmpty()) {
            try {
                encryptParam = AesUtils.encrypt(params, ApiDataCache.getRegisterDataCache().getENCRYPTKey());
            } catch (Exception e) {
                encryptParam = "";
                e.printStackTrace();
            }
        }
        return encryptParam;
    }

    /**
     * True when the value is empty per StringUtils2.isAllEmpty, or exactly "0".
     */
    protected static boolean isZeroOrEmpty(String bid){
        return StringUtils2.isAllEmpty(bid)
                || "0".equals(bid);
    }
}
