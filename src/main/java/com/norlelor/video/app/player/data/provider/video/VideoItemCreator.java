package com.norlelor.video.app.player.data.provider.video;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoFactory;

/**
 * VideoFactory that delegates to VideoUtils.createVideo, so CAROUSEL sources get a
 * CarouselVideoItem.
 */
public class VideoItemCreator implements VideoFactory {

    @Override
    public IVideo create(SourceType sourceType, Album album) {
        return VideoUtils.createVideo(sourceType, album);
    }

}
