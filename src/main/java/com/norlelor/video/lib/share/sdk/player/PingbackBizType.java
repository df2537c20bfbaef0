/*
 * Names the three business cases a player's pingbacks can be tagged with.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * Which business a player's pingbacks report for: a normal play, the full-screen card playing
 * behind the home page, or the short video's jump to its long video.
 */
public enum PingbackBizType {
    NORMAL,
    HOMEACTIVITY_BACKGROUND_PLAY,
    SHORT_TO_FEATURE_PLAY
}
