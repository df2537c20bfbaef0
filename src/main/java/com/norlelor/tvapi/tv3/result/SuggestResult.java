/*
 * An api result that holds the list of search suggestions, in the order the answer gives them.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.SuggestModel;

import java.util.List;

/**
 * Search suggestions.
 */
public class SuggestResult extends ApiResult {
    /**
     * Null when the answer has no data.
     */
    public List<SuggestModel> data;
}
