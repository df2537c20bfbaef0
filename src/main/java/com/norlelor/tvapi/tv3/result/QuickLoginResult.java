/*
 * Holder; the token is at data.token, and data is null when it is never set.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * The token a login QR code carries.
 */
public class QuickLoginResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public String token;
    }
}
