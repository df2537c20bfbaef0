/*
 * Holder for a video's vip authorisation and its list of preview episodes.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.AuthVipVideo;

/**
 * The vip authorisation of a video: whether only its preview may play, and which episodes are
 * free to preview.
 */
public class AuthVideoResult extends ApiResult {
    public AuthVipVideo data;
    public String[] previewEpisodes;

    /**
     * Returns false when data is missing, so callers need no null check; otherwise AuthVipVideo
     * decides.
     */
    public boolean canPreview() {
        return data != null && data.canPreview();
    }

    /**
     * Returns the array itself, which may be null.
     */
    public String[] getPreviewEpisodes() {
        return previewEpisodes;
    }
}
