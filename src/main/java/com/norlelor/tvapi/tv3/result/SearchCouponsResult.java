/*
 * Holder; total is a String rather than a number, so callers parse it, and couponList holds the
 * Coupon entries.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Coupon;

import java.util.List;

/**
 * The user's coupons and their count.
 */
public class SearchCouponsResult extends ApiResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public String total;
        public List<Coupon> couponList;
    }
}
