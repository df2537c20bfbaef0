package com.norlelor.video.lib.share.sdk.player.data.aiwatch;

import java.util.List;

/**
 * Describes one station refresh: its videos, position and kind of change.
 */
public interface IStationRefreshData {

    public enum RefreshType{
        INSERT,
        APPEND,
        DELETE
    }

    public AIWatchStation getStation();

    public List<IAIWatchVideo> getVideos();

    public int getPosition();

    public RefreshType getRefreshType();
}
