/*
 * An api result that holds the list of programs for carousel channels.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.TVNextProgramCarousel;
import com.norlelor.tvapi.tv3.ApiResult;

import java.util.List;

/**
 * The current and next programs of carousel channels.
 */
public class TVNextProgramListCarouselResult extends ApiResult {
    /**
     * Null when the answer has no data.
     */
    public List<TVNextProgramCarousel> data;
}
