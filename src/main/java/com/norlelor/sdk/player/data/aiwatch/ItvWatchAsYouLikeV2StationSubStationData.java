/*
 * Leaf of the station tree: a sub station's name, rank, type, its own station id, a qipu id and
 * free-form string key and value pairs. Getters hand back the stored values as they are, including
 * the map itself, and answer null or 0 until something fills the fields.
 */
package com.norlelor.sdk.player.data.aiwatch;

import java.util.Map;

/**
 * A sub station of a watch-as-you-like station.
 */
public class ItvWatchAsYouLikeV2StationSubStationData {
    private Map<String, String> mKvPairs;
    private String mName;
    private long mQipuId;
    private long mRank;
    private long mStationId;
    private int mType;

    public Map<String, String> getKvPairs() {
        return mKvPairs;
    }

    public String getName() {
        return mName;
    }

    public long getQipuId() {
        return mQipuId;
    }

    public long getRank() {
        return mRank;
    }

    public long getStationId() {
        return mStationId;
    }

    public int getType() {
        return mType;
    }
}
