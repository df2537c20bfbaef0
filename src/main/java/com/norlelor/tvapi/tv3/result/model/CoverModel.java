/*
 * A model that pairs a cover's code and pingback values with its CoverDetailModel.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * One marketing cover: its code, its detail and the pingback values fc and fv.
 */
public class CoverModel implements Serializable {
    public String code;
    public String fc;
    public String fv;
    /**
     * Null when the answer has no detail.
     */
    public CoverDetailModel detail;
}
