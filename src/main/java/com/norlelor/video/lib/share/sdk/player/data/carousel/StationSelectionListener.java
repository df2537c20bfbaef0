package com.norlelor.video.lib.share.sdk.player.data.carousel;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Tracks a station item's selection, release and video info changes.
 */
public interface StationSelectionListener {
    public void onStationSelected(CacheDataItem item);

    public void onVideoInfoChanged(IVideo video, String channelId, String albumId);

    public void onStationReleased(CacheDataItem item);
}
