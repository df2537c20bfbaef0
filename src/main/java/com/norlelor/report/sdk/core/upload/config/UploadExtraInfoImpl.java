package com.norlelor.report.sdk.core.upload.config;

import android.util.Log;

import java.util.Map;

/**
 * Text sections attached to an uploaded log. toString renders them as the extra-info block of the
 * tracker payload.
 */
public class UploadExtraInfoImpl implements UploadExtraInfo {

    private String tvApiRecord;

    private String apkInfo;

    private String clog;

    private String extraInfo;

    private String otherInfo;

    private String adsLog;

    private String cdnInfo;

    public void setTVApiRecord(String record) {
        this.tvApiRecord = record;
    }

    public void setApkInfo(String info) {
        this.apkInfo = info;
    }

    public void setClog(String log) {
        this.clog = log;
    }

    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setAdsLog(String adsLog) {
        this.adsLog = adsLog;
    }

    public void setCDNInfo(String CDNInfo) {
        this.cdnInfo = CDNInfo;
    }

    public String getCDNInfo() {
        return cdnInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getTVApiRecord() {
        return tvApiRecord;
    }

    public String getApkInfo() {
        return apkInfo;
    }

    public String getClog() {
        return clog;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAdsLog() {
        return adsLog;
    }

    @Override
    public String toString() {
        // extraInfo goes first, outside the banners, whenever it is non-null, even when empty.
        // Every other section is written only when non-null and non-empty, always in this order:
        // APK, CDN, TVApi, Clog, AdsLog, Other.
        StringBuilder builder = new StringBuilder();
        if (extraInfo != null) {
            builder.append(extraInfo).append("\n");
        }
        builder.append("*************************Extra Info").append(" Begin*************************").append("\n\n");
        if (apkInfo != null && !"".equals(apkInfo)) {
            builder.append(">>>>>>>>>>>>>>>>>>>>>>").append("APK Info Begin>>>>>>>>>>>>>>>>>>>>>>>>").append("\n");
            // No newline is added after APK, CDN or TVApi text, so text without a trailing newline
            // runs into its End marker. Clog, AdsLog and Other get one.
            builder.append(apkInfo);
            builder.append("<<<<<<<<<<<<<<<<<<<<<<").append("APK Info End<<<<<<<<<<<<<<<<<<<<<<").append("\n\n");
        }
        if (cdnInfo != null && !"".equals(cdnInfo)) {
            builder.append(">>>>>>>>>>>>>>>>>>>>>>").append("CDN Info Begin>>>>>>>>>>>>>>>>>>>>>>").append("\n");
            builder.append(cdnInfo);
            builder.append("<<<<<<<<<<<<<<<<<<<<<<").append("CDN Info End<<<<<<<<<<<<<<<<<<<<<<").append("\n\n");
        }
        if (tvApiRecord != null && !"".equals(tvApiRecord)) {
            builder.append(">>>>>>>>>>>>>>>>>>>>>>").append("TVApi Record Begin>>>>>>>>>>>>>>>>>>>>>>").append("\n");
            builder.append(tvApiRecord);
            builder.append("<<<<<<<<<<<<<<<<<<<<<<").append("TVApi Record End<<<<<<<<<<<<<<<<<<<<<<").append("\n\n");
        }

        if (clog != null && !"".equals(clog)) {
            builder.append(">>>>>>>>>>>>>>>>>>>>>>").append("Clog Begin>>>>>>>>>>>>>>>>>>>>>>").append("\n");
            builder.append(clog);
            builder.append("\n" + "<<<<<<<<<<<<<<<<<<<<<<").append("Clog End<<<<<<<<<<<<<<<<<<<<<<").append("\n\n");
        }
        if (adsLog != null && !"".equals(adsLog)) {
            builder.append(">>>>>>>>>>>>>>>>>>>>>>").append("AdsLog Begin>>>>>>>>>>>>>>>>>>>>>>").append("\n");
            builder.append(adsLog);
            builder.append("\n" + "<<<<<<<<<<<<<<<<<<<<<<").append("AdsLog End<<<<<<<<<<<<<<<<<<<<<<").append("\n\n");
        }
        if (otherInfo != null && !"".equals(otherInfo)) {
            builder.append(">>>>>>>>>>>>>>>>>>>>>>").append("Other Info Begin>>>>>>>>>>>>>>>>>>>>>>").append("\n\n");
            builder.append(otherInfo);
            builder.append("\n" + "<<<<<<<<<<<<<<<<<<<<<<").append("Other Info End<<<<<<<<<<<<<<<<<<<<<<").append("\n\n");
        }
        builder.append("*************************Extra Info End*************************").append("\n\n");
        return builder.toString();
    }

    @Override
    public void parseUploadExtraInfoMap(Map<String, Object> infoMap) {
        tvApiRecord = getStringOrDefault(infoMap, "TVAPIRECORD", tvApiRecord);
        apkInfo = getStringOrDefault(infoMap, "APKINFO", apkInfo);
        cdnInfo = getStringOrDefault(infoMap, "CDNINFO", cdnInfo);
        clog = getStringOrDefault(infoMap, "CLOG", clog);
        extraInfo = getStringOrDefault(infoMap, "EXTRAINFO", extraInfo);
        otherInfo = getStringOrDefault(infoMap, "OTHERINFO", otherInfo);
        adsLog = getStringOrDefault(infoMap, "ADSLOG", adsLog);
    }

    private static String getStringOrDefault(Map<String, Object> map, String key, String value) {
        Log.v("UploadExtraInfoImpl", "key is = " + key + ", value is = " + value);
        // A present value must be a String or null; anything else throws ClassCastException to the
        // caller.
        if (map.containsKey(key)) {
            Log.v("UploadExtraInfoImpl", "map.containsKey");
            return (String) map.get(key);
        }
        return value;
    }
}
