/*
 * An api response whose EPGData becomes an Album, with a short toString for logging.
 */
package com.norlelor.tvapi.vrs.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiResponse;

/**
 * Answer of the VRS video info api (vi/{tvId}/{vid}/): the video's data.
 */
public class ApiResultVideoInfo extends ApiResponse {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public EPGData data;

    /** The video as an Album, or null without data. */
    public Album getAlbum() {
        // Makes a new Album from data on every call.
        return data != null ? data.toAlbum() : null;
    }

    @Override
    public String toString() {
        // Prints qipuId=null when data is missing; code is inherited from ApiResponse.
        return "ApiResultVideoInfo{code=" + code + ", qipuId=" + (data != null ? data.qipuId : null) + "}";
    }
}
