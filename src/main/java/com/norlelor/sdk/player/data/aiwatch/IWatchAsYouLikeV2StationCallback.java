/*
 * Two outcomes of a station request: the parsed station data on success, or an ISdkError on
 * failure.
 */
package com.norlelor.sdk.player.data.aiwatch;

import com.norlelor.sdk.player.ISdkError;

/**
 * Told of the answer of a watch-as-you-like station request.
 */
public interface IWatchAsYouLikeV2StationCallback {
    void onWatchAsYouLikeV2StationReady(ItvWatchAsYouLikeV2StationData data);

    void onFailed(ISdkError error);
}
