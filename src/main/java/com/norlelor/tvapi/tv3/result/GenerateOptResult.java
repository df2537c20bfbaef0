/*
 * Holder; the key is read as data.opt_key, so data must be checked for null first.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * A one-time login key.
 */
public class GenerateOptResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public String opt_key;
    }
}
