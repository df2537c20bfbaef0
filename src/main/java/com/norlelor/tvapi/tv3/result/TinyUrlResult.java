/*
 * An api result that wraps the shortened url in a Data object.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * The short form of a url.
 */
public class TinyUrlResult extends ApiResult {
    /**
     * Null when the answer has no data.
     */
    public Data data;

    public static class Data implements java.io.Serializable {
        public String tinyurl;
    }
}
