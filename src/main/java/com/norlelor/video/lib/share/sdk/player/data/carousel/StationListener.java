package com.norlelor.video.lib.share.sdk.player.data.carousel;

import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Notified when a tag's stations load or refresh, and when a station's video changes.
 */
public interface StationListener {
    void onStationsLoaded(TVChannelCarouselTag carouselTag, List<CacheDataItem> subTags);

    void onStationsRefreshed(TVChannelCarouselTag carouselTag, List<CacheDataItem> subTags);

    void onStationVideoChanged(IVideo video, String tvqid, String carousId);
}
