/*
 * Adds two calls to IMediaPlayer: clearData, and a listener for video switches whose interface
 * declares no methods, so that listener carries no callback.
 */
package com.norlelor.sdk.player;

/**
 * The player behind a LivePlayer: plays a live stream through the player it wraps and drops what
 * it held for the stream on clearData.
 */
public interface ILivePlayerStrategy extends IMediaPlayer {
    void clearData();

    void setLivePlayerSwitchVideoListener(LivePlayerSwitchVideoListener listener);

    /**
     * Told when the strategy switches the video that it plays.
     */
    interface LivePlayerSwitchVideoListener {
    }
}
