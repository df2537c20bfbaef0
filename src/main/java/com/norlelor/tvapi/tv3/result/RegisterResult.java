/*
 * Holder read by RegisterBodyBuilder, which stores all six Data fields in RegisterDataCache and
 * fails the call when data is null.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Answer of the device registration: the credentials the other apis send.
 */
public class RegisterResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public String authorization;
        public String uniqueId;
        public String encryptKey;
        public long manId;
        public long subManId;
        public int drmEnableFlag;
    }
}
