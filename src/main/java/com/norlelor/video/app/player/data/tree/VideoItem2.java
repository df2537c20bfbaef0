package com.norlelor.video.app.player.data.tree;

import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public interface VideoItem2 {
    IVideo getVideo();

    /**
     * Availability is a query separate from getVideo and getSource.
     */
    boolean isAvailable();

    VideoSource getSource();
}
