/*
 * An api result that holds one server timestamp.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Server time, in seconds.
 */
public class TimeResult extends ApiResult {
    public long time;
}
