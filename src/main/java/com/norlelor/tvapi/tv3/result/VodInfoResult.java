/*
 * An api result that wraps the user's on-demand ticket count in a Data object.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * How many on-demand tickets the user has.
 */
public class VodInfoResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        /**
         * The count is kept as a String, exactly as it arrives.
         */
        public String total;
    }
}
