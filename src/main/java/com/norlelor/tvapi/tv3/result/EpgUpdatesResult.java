package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Response wrapper listing updated EPGData entries; data may be null.
 */
public class EpgUpdatesResult extends ApiResult {
    public List<EPGData> data;
}
