package com.norlelor.video.lib.share.sdk.player.data.carousel;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Reports a video becoming ready, having its info updated, or being removed.
 */
public interface VideoEventListener {
    void onVideoReady(IVideo video);

    void onVideoInfoUpdated(IVideo video, String channelId, String albumId);

    void onVideoRemoved(IVideo video);
}
