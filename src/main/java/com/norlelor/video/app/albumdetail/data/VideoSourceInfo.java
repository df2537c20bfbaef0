package com.norlelor.video.app.albumdetail.data;

import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Pairs a video with its source type; neither field is reassigned after construction.
 */
public class VideoSourceInfo {
    private IVideo video;
    private SourceType sourceType;

    public VideoSourceInfo(IVideo video, SourceType type) {
        this.video = video;
        this.sourceType = type;
    }

    public IVideo getVideo() {
        return video;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

}
