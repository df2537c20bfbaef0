/*
 * Runs a three-step device authentication over HTTP and records each step's result in the shared
 * DeviceAuthModel singleton. doAuth reads the device id and, unless the model already reports
 * success, starts the sys step; each successful step calls the next one directly, so the sys, stb
 * and svc-codes requests nest on one call stack. sendRequest stores the current path in a field
 * before each blocking request, and parseResponse uses that path to pick the response class and
 * the next step. Rejected codes, and HTTP failures while the network is up, post the sticky
 * "third_auth_completed" event; parse failures and empty codes end the chain without posting it.
 */
package com.norlelor.video.app.tob.auth;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.tob.auth.model.DeviceAuthModel;
import com.norlelor.video.app.tob.auth.model.DeviceAuthSvcCodesData;
import com.norlelor.video.app.tob.auth.model.DeviceStbAuthData;
import com.norlelor.video.app.tob.auth.model.DeviceSysAuthData;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceAuthTask implements Runnable {
    /**
     * Singleton shared with the rest of the app: doAuth reads isDevAuthSuccess from it,
     * sendRequest reads the access token from it, and each step stores its parsed data in it.
     */
    DeviceAuthModel authModel = DeviceAuthModel.getInstance();
    /**
     * Last parsed response of each step, kept as fields so parseResponse can test them after its
     * try block.
     */
    DeviceSysAuthData sysAuthData;
    DeviceStbAuthData stbAuthData;
    DeviceAuthSvcCodesData svcCodesData;
    /**
     * Service codes sent in the third step.
     */
    private String svcCodes = "HT00001";
    private String logTag = "Task/DeviceAuthTask";
    /**
     * Path of the request in flight. sendRequest sets it before executing, and parseResponse and
     * checkCode read it.
     */
    String path;
    /**
     * Appended to the timestamp before hashing to build xSign.
     */
    private String signKey = "YOUR_SIGN_KEY";
    private String bizCode = "YOUR_BIZ_CODE";

    private String authUrlBase = "http://auth.example:9090/AAA";

    /**
     * Filled by doAuth and sent by the stb step.
     */
    private String deviceId = "";
    boolean requestFlag = false;
    /**
     * Reset to false by every sendRequest and set to true by checkNetworkAndComplete.
     */
    boolean needRetry;

    @Override
    public void run(){
        // The whole chain runs synchronously on whichever thread executes this task.
        doAuth();
    }

    public void doAuth(){
        LogUtils.d(logTag, "invoke device auth task");
        // An empty device id posts the completion event at once, with no request sent. If the
        // model already reports success, nothing is posted and nothing is requested.
        if (StringUtils.isEmpty(getDeviceId())){
            ExtendDataBus.getInstance().postStickyName("third_auth_completed");
        }else {
            deviceId = getDeviceId();
            if(!authModel.isDevAuthSuccess()){
                requestSysAuth();
            }
        }
    }
    /**
     * The empty default means a missing property gives "" rather than null, which is what the
     * check in doAuth expects.
     */
    private String getDeviceId() {
        LogUtils.d(logTag, "getDeviceId=" +
                SysPropUtils.get("persist.sys.cardSN",""));
        return SysPropUtils.get("persist.sys.cardSN","");
    }
    /**
     * The timestamp has 14 digits at second resolution in the device's default time zone. The same
     * string is sent as businesskey and is hashed with signKey into the lowercase hex xSign, so
     * the receiver can rebuild the signature from the request alone.
     */
    private void requestSysAuth(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sDateFormat.format(new Date());
        String xSign = MD5Util.MD5(date + signKey).toLowerCase();
        Map<String, String> param = new HashMap<>();
        param.put("businesskey", date);
        param.put("bizCode", bizCode);
        param.put("xSign", xSign);
        sendRequest("/ext/sysAuthen", param);
    }

    /**
     * Called only from parseResponse, after the sys step's data has been stored.
     */
    private void requestStbAuth(){
            Map<String, String> param = new HashMap<>();
            param.put("deviceId", deviceId);
            sendRequest("/ext/stbAuthen", param);
    }

    /**
     * Called only after the stb step's data is in the model, so getOpenid is read after
     * setDeviceStbAuthData.
     */
    private void requestSvcCodesAuth(){
            Map<String, String> param = new HashMap<>();
            param.put("openid", authModel.getOpenid());
            param.put("svcCodes", svcCodes);
            sendRequest("/ext/authtication", param);
    }

    /**
     * Handles both a null response and a non-200 status. When isNetworkAvailable is false, no
     * event is posted, so subscribers hear nothing about this failure.
     */
    private void checkNetworkAndComplete(){
        needRetry = true;
        if(isNetworkAvailable()){
            ExtendDataBus.getInstance().postStickyName("third_auth_completed");
        }
    }
    /**
     *解析返回的Json数据
     */
    private void parseResponse(String response) {
        LogUtils.d(logTag, "request successful repJson=" + response);
        // path identifies which step's request produced this response.
        if (path.equals("/ext/sysAuthen")) {
            try {
                sysAuthData = JSONObject.parseObject(response, DeviceSysAuthData.class);
                LogUtils.d(logTag, "deviceSysAuthModel=" + sysAuthData.code
                        + "  " + sysAuthData.description);
            } catch (JSONException e) {
                LogUtils.d(logTag, "requestAndParsesysAuthInfo, JSONException ", e);
                return;
            } catch (Exception e) {
                LogUtils.d(logTag, "requestAndParsesysAuthInfo, exception ", e);
                return;
            }

            if (sysAuthData == null) {
                LogUtils.e(logTag, "parse sysAuth json, deviceSysAuthModel = null");
                return;
            }

            // An empty code short-circuits before checkCode, so it returns without posting the
            // event. A code other than "0000" reaches checkCode, which does post it.
            if (StringUtils.isEmpty(sysAuthData.code) || !checkCode(sysAuthData.code, true)) {
                return;
            }
            // Data is stored only after the code check passes. requestStbAuth then sends the next
            // request from inside this method.
            authModel.setDeviceSysAuthData(sysAuthData);
            LogUtils.e(logTag, "parse sysAuth json successful");
            requestStbAuth();
        } else if (path.equals("/ext/stbAuthen")) {
            try {
                LogUtils.d(logTag, "request successful repJson=" + response);
                stbAuthData = JSONObject.parseObject(response, DeviceStbAuthData.class);
            } catch (JSONException e) {
                LogUtils.d(logTag, "requestAndParse StbAuthInfo, JSONException ", e);
                return;
            } catch (Exception e) {
                LogUtils.d(logTag, "requestAndParseStbAuthInfo, exception ", e);
                return;
            }

            if (stbAuthData == null) {
                LogUtils.e(logTag, "parse Auth json, deviceStbAuthModel = null");
                return;
            }

            // Same rule as the sys step: an empty code ends the chain silently, and any other
            // non-"0000" code posts the event.
            if (StringUtils.isEmpty(stbAuthData.code) || !checkCode(stbAuthData.code, true)) {
                return;
            }
            authModel.setDeviceStbAuthData(stbAuthData);
            LogUtils.e(logTag, "parse StbAuth json successful, openId = " + authModel.getOpenid());
            requestSvcCodesAuth();
        } else if (path.equals("/ext/authtication")) {

            try {
                LogUtils.d(logTag, "request successful repJson=" + response);
                svcCodesData = JSONObject.parseObject(response, DeviceAuthSvcCodesData.class);
            } catch (JSONException e) {
                LogUtils.d(logTag, "request And Parse AuthSvcCodesInfo, JSONException ", e);
                return;
            } catch (Exception e) {
                LogUtils.d(logTag, "requestAndParse AuthSvcCodes Info, exception ", e);
                return;
            }

            if (svcCodesData == null) {
                LogUtils.e(logTag, "parse svcCodes json, deviceAuthSvcCodesModel = null");
                return;
            }

            // Same code rule as the earlier steps.
            if (StringUtils.isEmpty(svcCodesData.code) || !checkCode(svcCodesData.code, true)) {
                return;
            }
            authModel.setDeviceAuthSvcCodesData(svcCodesData);
            LogUtils.d(logTag, "deviceAuthSvcCodesModel.code=" + svcCodesData);

            // Success only logs. No event is posted when all three steps pass.
            if(authModel.isDevAuthSuccess()){
                LogUtils.d(logTag, "Device Auth all success go play");
            }
        }
    }

    /**
     * Assigning path before execute ensures parseResponse sees this step's path, even though the
     * previous step's parseResponse is still on the stack.
     */
    private void sendRequest(String path, Map<String, String> param) {

        this.path = path;
        needRetry = false;
        HttpUtil httpRequest = new HttpUtil();
        httpRequest.setUrl(authUrlBase + path);

        HashMap<String,String> headerMap = new HashMap<>();
        headerMap.put("content-type", "application/json;charset:utf-8");
        headerMap.put("accessToken",authModel.getAccessToken());

        httpRequest.setHeaders(headerMap);

        // Every entry of param becomes a request parameter. HashMap iteration order is not fixed.
        for(Map.Entry<String, String> entry:param.entrySet()){
            httpRequest.addParam(entry.getKey(),entry.getValue());
        }
        // Blocks until the response arrives. A null result is handled below as a failure.
        HttpUtil.Response response = httpRequest.execute();

        String responseJson = "";
        if (response == null){
            checkNetworkAndComplete();
        } else{
            responseJson = response.content;
            int code = response.code;
            // Only status 200 is parsed. Any other status, such as 404 or 500, takes the same
            // route as no response.
            if (200 == code){
                parseResponse(responseJson);
            } else{
                checkNetworkAndComplete();
            }
        }
        // responseJson stays "" when the response was null.
        LogUtils.d(logTag, "request  flag=" + requestFlag + " reponseJson=" + responseJson);
    }

    /**
     * Only the exact string "0000" passes. For example, "0001" or "0" returns false and, because
     * every shown caller passes true, also posts the sticky event.
     */
    boolean checkCode(String dealCode, boolean isShowDialog) {
        LogUtils.d(logTag, "dealCode = " + dealCode + " mPath=" + path);
        if (!"0000".equals(dealCode)) {
            if(isShowDialog){
                ExtendDataBus.getInstance().postStickyName("third_auth_completed");
                LogUtils.d(logTag, "dealCode = " + dealCode+" postStickyEvent");
            }
            return false;
        }
        return true;
    }

    boolean isNetworkAvailable() {
        int state = NetWorkManager.getInstance().getNetState();
        // Only states 1 and 2 count as available. Every other value is logged through
        // android.util.Log.
        boolean result = (state == 2
                || state == 1);
        if (!result) {
            Log.e(logTag, "network state is: " + state);
        }
        return result;
    }
}
