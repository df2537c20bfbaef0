/*
 * An api result holding the carousel type t, the list of carousel channels and the list of their
 * tags, all read straight from the answer.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * The carousel channels, their groups and the carousel type t.
 */
public class TVChannelListCarouselResult extends ApiResult {
    /**
     * Stays 0 when the answer has no value for it.
     */
    public int t;
    public List<TVChannelCarousel> data;
    public List<TVChannelCarouselTag> tags;
}
