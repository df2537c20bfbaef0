package com.norlelor.video.lib.share.sdk.player;

/**
 * Play/pause control of a player, for callers that steer it from outside (the menu panel,
 * voice and multi-screen scene actions).
 */
public interface PlayControl {
    /** Resumes or starts playback. */
    void onPlay();

    /** Pauses playback. */
    void onPause();

    /** Toggles between playing and paused. */
    void onPlayPause();
}
