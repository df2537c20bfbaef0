/*
 * Holder keeping both times as text; callers must parse them, and either may be null when not set.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * The running lottery activity's time span, as "yyyy-MM-dd HH:mm:ss" texts.
 */
public class LotteryInitResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public String start_time;
        public String end_time;
    }
}
