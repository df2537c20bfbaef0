/*
 * Holder with a single EPGData, which stays null if it is never set.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * One album or video.
 */
public class EpgInfoResult extends ApiResult {
    public EPGData data;
}
