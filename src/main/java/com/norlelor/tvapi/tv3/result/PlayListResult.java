/*
 * Holder; its entries live in the epg field rather than data, as EPGData items.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * The entries of a play list.
 */
public class PlayListResult extends ApiResult {
    public List<EPGData> epg;
}
