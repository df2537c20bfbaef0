package com.norlelor.report.sdk.core.upload.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Upload parameters kept in insertion order. Null or empty keys and values are never stored.
 */
public final class TrackerForm {
    Map<String, String> params = null;
    private final String bizTypeKey = "_bizType";
    private final String logTypeKey = "log_type";
    private final String versionCodeKey = "versionCode";
    private final String hardwareInfoKey = "hardware_info";
    private final String uuidKey = "uuid";
    private final String macAddressKey = "mac_address";
    private final String qyidKey = "qyid";
    private final String logContentKey = "log_content";
    private final String messagePushIdKey = "messagePushID";
    private final String crashTypeKey = "crashType";
    private final String exceptionAllKey = "exceptionAll";
    private final String crashDetailKey = "crashDetail";
    private final String crashDetailAllKey = "crashDetailAll";
    private final String errorCodeKey = "errorCode";
    private final String apiNameKey = "apiName";
    private final String errorMessageKey = "errorMessage";
    private final String fbTypeKey = "fbType";
    private final String iddRecordKey = "iddRecord";
    private final String userInfoKey = "userInfo";
    private final String quesTypeKey = "QuesType";
    private final String quesDetailKey = "QuesDetail";
    private final String devIpKey = "devIp";


    public TrackerForm() {
        params = new LinkedHashMap<String, String>();
    }

    /**
     * Null until buildForm finds an IPv4 address in the CDN lookup result.
     */
    public final String getDevIp() {
        return params.get(devIpKey);
    }

    /**
     * 参数为null或空字符串时不添加
     */
    public final void putParam(String key, String value) {
        if (value == null || key == null ||value.equals("")||key.equals("") )
            return;
        // A repeated key overwrites the earlier value, so later puts win.
        params.put(key, value);
    }

}
