/*
 * Holder with no typed fields, so callers parse result themselves.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * The dynamic function switches; result keeps the raw answer.
 */
public class FuncsResult extends ApiResult {
    public String result;
}
