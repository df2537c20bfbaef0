/*
 * Read-only answer holder: the stations as long ids, the videos as a list of
 * ItvWatchAsYouLikeV2EpgData, and the attrs object.
 */
package com.norlelor.sdk.player.data.aiwatch;

import java.util.List;

/**
 * A page of watch-as-you-like videos, with the stations it was asked for and its attrs.
 */
public class ItvWatchAsYouLikeV2Data {
    private ItvWatchAsYouLikeV2AttrsData mAttrs;
    private List<ItvWatchAsYouLikeV2EpgData> mEpg;
    private long mMainStationId;
    private long mSubStationId;

    public ItvWatchAsYouLikeV2AttrsData getAttrs() {
        return mAttrs;
    }

    /**
     * The list is returned as stored, not copied, and is null if never filled, so check it before
     * iterating.
     */
    public List<ItvWatchAsYouLikeV2EpgData> getEpg() {
        return mEpg;
    }

    public long getMainStationId() {
        return mMainStationId;
    }

    public long getSubStationId() {
        return mSubStationId;
    }
}
