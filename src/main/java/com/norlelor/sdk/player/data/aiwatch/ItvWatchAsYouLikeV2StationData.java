/*
 * Holds one response of the watch-as-you-like station list: shared attrs plus the stations, each
 * of which carries its own sub stations one level further down.
 */
package com.norlelor.sdk.player.data.aiwatch;

import java.util.List;

/**
 * The stations of watch-as-you-like, with their attrs.
 */
public class ItvWatchAsYouLikeV2StationData {
    private ItvWatchAsYouLikeV2AttrsData mAttrs;
    private List<ItvWatchAsYouLikeV2StationStationData> mStations;

    public ItvWatchAsYouLikeV2AttrsData getAttrs() {
        return mAttrs;
    }

    public List<ItvWatchAsYouLikeV2StationStationData> getStations() {
        return mStations;
    }
}
