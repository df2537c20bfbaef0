/*
 * An api result holding a single Data object, which carries the device registration answer.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the tv40 device registration: the device's api key and auth id, its ip and region, the
 * hide string, and the app upgrade on offer (version, url, upgradeType, tip, note).
 */
public class TV40DeviceCheckResult extends ApiResult {
    /**
     * Null when the answer has no data object.
     */
    public Data data;

    /**
     * Static, so a Data can be created without an outer TV40DeviceCheckResult object.
     */
    public static class Data implements java.io.Serializable {
        public String apiKey;
        public String authId;
        public String hide;
        public String ip;
        public String ipRegion;
        public String version;
        public String url;
        /**
         * Stays 0 when the answer has no value for it.
         */
        public int upgradeType;
        public String tip;
        public String note;

        public String getIpRegion() {
            return ipRegion;
        }
    }
}
