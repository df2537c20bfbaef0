/*
 * Holder; each ScoreInfo carries a long totalScore, and this nested type is also used by the
 * no-login result.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * A logged-in user's points.
 */
public class PointLoginInfoResult extends ApiResult {
    public List<ScoreInfo> data;

    public static class ScoreInfo implements java.io.Serializable {
        public long totalScore;
    }
}
