/*
 * A model of one point task and the points it gives.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A point task: its channel code and the points it gives once and in a row.
 */
public class PointTask implements Serializable {
    public String channelCode;
    /**
     * Boxed Integer, so a value missing from the answer stays null instead of 0.
     */
    public Integer score;
    public Integer continuousScore;
}
