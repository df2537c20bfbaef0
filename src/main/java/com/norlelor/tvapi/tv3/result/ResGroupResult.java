/*
 * Holder pairing the res list of EPGData with kv settings; loadAds and useCover are ints and read
 * 0 when never set.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * The resources of a resource group and the group's settings.
 */
public class ResGroupResult extends ApiResult {
    public List<EPGData> res;
    public Kv kv;

    public static class Kv implements java.io.Serializable {
        public int loadAds;
        public int useCover;
        public String compound_background;
    }
}
