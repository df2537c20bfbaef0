/*
 * A model of a strategy code, its validity period and its list of CoverModel entries.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;
import java.util.List;

/**
 * A marketing interface's answer: its strategy, validity and covers.
 */
public class RespData implements Serializable {
    public String strategyCode;
    public int validPeriod;
    /**
     * Null when the answer has no covers.
     */
    public List<CoverModel> covers;
}
