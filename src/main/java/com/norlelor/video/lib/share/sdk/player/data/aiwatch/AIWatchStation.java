package com.norlelor.video.lib.share.sdk.player.data.aiwatch;

import java.util.List;
import java.util.Map;

/**
 * A station in a tree: holds videos, child stations and a link to the next station.
 */
public interface AIWatchStation {

    public String getStationName();

    public long getStationId();

    public List<IAIWatchVideo> getVideos();

    public IAIWatchVideo findVideo(String tvId);

    public IAIWatchVideo getVideoAt(int position);

    public AIWatchStation getStationById(long id);

    public AIWatchStation getNextStation();

    public List<AIWatchStation> getChildStations();

    public AIWatchStation  getChildStation(int position);

    public Map<String, String> getExtras();

    public long getUpdateTime();
}
