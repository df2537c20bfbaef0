/*
 * Content states, then ad states; pausing, resuming and starting each have an ad twin, for example
 * ON_PAUSED and ON_AD_PAUSED.
 */
package com.norlelor.video.share.player.framework.event.state;

/**
 * The play states that OnPlayerStateEvent reports.
 */
public enum OnPlayState {
    ON_STARTED,
    ON_PAUSED,
    ON_RESUME,
    ON_SLEPT,
    ON_AWAKE,
    ON_COMPLETED,
    ON_STOPPED,
    ON_ERROR,
    ON_AD_STARTED,
    ON_AD_PAUSED,
    ON_AD_RESUME,
    ON_AD_END
}
