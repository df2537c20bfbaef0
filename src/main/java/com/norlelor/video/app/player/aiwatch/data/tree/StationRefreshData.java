package com.norlelor.video.app.player.aiwatch.data.tree;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IStationRefreshData;

import java.util.List;

/**
 * Holder for one station refresh event; every field is final and set only in the constructor.
 */
class StationRefreshData implements IStationRefreshData {

    private final AIWatchStation station;
    private final RefreshType refreshType;
    private final List<IAIWatchVideo> videos;
    private final int position;

    StationRefreshData(AIWatchStation station, RefreshType refreshType,
                       List<? extends IAIWatchVideo> videos, int position) {
        this.station = station;
        this.refreshType = refreshType;
        // Unchecked cast: the caller's list is kept and returned as it is, not copied, so changes
        // made through either reference show in both.
        this.videos = (List<IAIWatchVideo>) videos;
        this.position = position;
    }

    @Override
    public AIWatchStation getStation() {
        return station;
    }

    @Override
    public RefreshType getRefreshType() {
        return refreshType;
    }

    @Override
    public List<IAIWatchVideo> getVideos() {
        return videos;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
