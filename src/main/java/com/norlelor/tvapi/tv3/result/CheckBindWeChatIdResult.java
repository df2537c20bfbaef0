/*
 * Holder whose data.bind equals 1 when bound; check data for null before reading it.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Whether a WeChat account is bound (bind 1).
 */
public class CheckBindWeChatIdResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public int bind;
    }
}
