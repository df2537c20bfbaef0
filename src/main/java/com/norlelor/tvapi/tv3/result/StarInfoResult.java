/*
 * Holder that reuses the tv2 Star model for its list of entries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * Star details.
 */
public class StarInfoResult extends ApiResult {
    public List<Star> data;
}
