/*
 * Two outcomes of a recommendation request: the parsed data on success, or an ISdkError on
 * failure.
 */
package com.norlelor.sdk.player.data.aiwatch;

import com.norlelor.sdk.player.ISdkError;

/**
 * Told of the answer of a watch-as-you-like recommendation request.
 */
public interface IWatchAsYouLikeV2Callback {
    void onWatchAsYouLikeV2Ready(ItvWatchAsYouLikeV2Data data);

    void onFailed(ISdkError error);
}
