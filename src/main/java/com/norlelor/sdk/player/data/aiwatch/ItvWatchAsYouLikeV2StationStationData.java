/*
 * Middle level of the station tree, between the response and its sub stations. There are no
 * setters here, so until something fills the fields the getters answer null or 0, and
 * getSubStations hands back the stored list itself.
 */
package com.norlelor.sdk.player.data.aiwatch;

import java.util.List;

/**
 * A watch-as-you-like station: id, name, rank and sub stations.
 */
public class ItvWatchAsYouLikeV2StationStationData {
    private String mName;
    private long mRank;
    private long mStationId;
    private List<ItvWatchAsYouLikeV2StationSubStationData> mSubStations;

    public String getName() {
        return mName;
    }

    public long getRank() {
        return mRank;
    }

    public long getStationId() {
        return mStationId;
    }

    public List<ItvWatchAsYouLikeV2StationSubStationData> getSubStations() {
        return mSubStations;
    }
}
