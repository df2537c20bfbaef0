/*
 * Holder for answers whose data field maps to a single string.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * An answer whose data is a plain string.
 */
public class ApiResultData extends ApiResult {
    public String data;
}
