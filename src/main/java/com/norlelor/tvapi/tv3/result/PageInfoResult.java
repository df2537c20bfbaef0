/*
 * Holder with no typed fields beyond the raw result text.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * A page of cards; result keeps the raw answer, which the page loaders parse.
 */
public class PageInfoResult extends ApiResult {
    public String result;
}
