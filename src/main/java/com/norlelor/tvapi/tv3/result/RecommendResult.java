/*
 * Holder whose entries arrive in the epg field as EPGData items.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Recommended entries.
 */
public class RecommendResult extends ApiResult {
    public List<EPGData> epg;
}
