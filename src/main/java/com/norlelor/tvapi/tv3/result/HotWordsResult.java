/*
 * Holder for the hot words as a plain list of strings.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * The search hot words.
 */
public class HotWordsResult extends ApiResult {
    public List<String> data;
}
