/*
 * Holder with one extra level of nesting: scores sit at data.data as
 * PointLoginInfoResult.ScoreInfo, so check both levels for null.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * The points this device collected without login.
 */
public class PointNoLoginInfoResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public List<PointLoginInfoResult.ScoreInfo> data;
    }
}
