/*
 * Holder; isNewDev is false and noAdDay is 0 when they are never set.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;

/**
 * Whether this device is new, and for how many days a new device sees no ads.
 */
public class NewDeviceResult extends ApiResult {
    public boolean isNewDev;
    public int noAdDay;
}
