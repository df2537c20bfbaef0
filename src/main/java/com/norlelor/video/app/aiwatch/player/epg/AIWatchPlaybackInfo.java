package com.norlelor.video.app.aiwatch.player.epg;

import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;

/**
 * Positions are zero-based; AIWatchWindowViewPanel adds 1 before reporting.
 */
public interface AIWatchPlaybackInfo {
    ItvWatchAsYouLikeV2AttrsData getAttrsData();

    int getPlayStationPosition();

    int getPlayVideoPosition();
}
