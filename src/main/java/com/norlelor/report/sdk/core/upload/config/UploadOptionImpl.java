package com.norlelor.report.sdk.core.upload.config;

import android.util.Log;

import java.util.Map;

public class UploadOptionImpl implements UploadOption {

    /**
     * Defaults are logcat on, and trace and ads log off. Each default stays for any key the option
     * map lacks.
     */
    private boolean uploadLogcat = true;

    private boolean uploadTrace = false;

    private boolean uploadAdsLog = false;

    public void setIsUploadTrace(boolean isUploadTrace) {
        this.uploadTrace = isUploadTrace;
    }

    public void setIsUploadLogcat(boolean isUploadLogcat) {
        this.uploadLogcat = isUploadLogcat;
    }

    public void setIsUploadAdsLog(boolean isUploadAdsLog) {
        this.uploadAdsLog = isUploadAdsLog;
    }

    public boolean isUploadLogcat() {
        return this.uploadLogcat;
    }

    public boolean isUploadTrace() {
        return this.uploadTrace;
    }

    public boolean isUploadAdsLog() {
        return this.uploadAdsLog;
    }

    @Override
    public void parseUploadOptionMap(Map<String, Object> optionMap) {
        uploadLogcat = getBooleanOrDefault(optionMap, "ISUPLOADLOGCAT", uploadLogcat);
        uploadTrace = getBooleanOrDefault(optionMap, "ISUPLOADTRACE", uploadTrace);
        uploadAdsLog = getBooleanOrDefault(optionMap, "ISUPLOADADSLOG", uploadAdsLog);
    }

    private static boolean getBooleanOrDefault(Map<String, Object> map, String key, boolean value) {
        Log.v("UploadOptionImpl", "key is = " + key + ", value is = " + value);
        // A present value must be a Boolean. A null value fails when unboxed, and any other type
        // throws ClassCastException.
        if (map.containsKey(key)) {
            Log.v("UploadOptionImpl", "map.containsKey");
            return (Boolean) map.get(key);
        }
        return value;
    }
}
