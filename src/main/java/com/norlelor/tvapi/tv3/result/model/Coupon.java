/*
 * A model of one on-demand coupon.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;
import java.util.List;

/**
 * An on-demand coupon: its status, value, the amounts it applies to and its deadline.
 */
public class Coupon implements Serializable {
    public int status;
    /**
     * Kept as a String, exactly as it arrives.
     */
    public String suitableAmount;
    /**
     * A long, so it can hold values larger than an int allows.
     */
    public long deadlineTime;
    /**
     * Null when the answer does not list any amounts.
     */
    public List<Integer> supportAmounts;
}
