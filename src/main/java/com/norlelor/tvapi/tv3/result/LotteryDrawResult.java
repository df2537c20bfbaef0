/*
 * Holder; data.winReward is false by Java default when it is never set, so check data first.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Outcome of a lottery draw.
 */
public class LotteryDrawResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public boolean winReward;
    }
}
