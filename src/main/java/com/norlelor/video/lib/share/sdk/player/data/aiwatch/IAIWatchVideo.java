package com.norlelor.video.lib.share.sdk.player.data.aiwatch;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * A playable video that can belong to a parent video and station and hold sub-videos.
 */
public interface IAIWatchVideo extends IVideo {

    public EPGData getFeatureAlbum();

    public IAIWatchVideo getParentVideo();

    public EPGData getElementAlbum();

    EPGData getFeatureVideo();


    public boolean hasSubVideos();

    public List<IAIWatchVideo> getSubVideos();

    public AIWatchStation getParentStation();

    public IAIWatchVideo getSubVideo(int position);

    public IAIWatchVideo getSubVideo(String tvId);
}
