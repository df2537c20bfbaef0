package com.norlelor.video.lib.share.sdk.player;

/**
 * Changes the playback speed of a player.
 */
public interface PlaybackRateController {
    /**
     * Plays at rate (percent: 100 normal, 150 one and a half...).
     *
     * @param fromUser whether the user chose it (not an automatic change)
     * @return whether the rate was applied
     */
    boolean onSpeedChange(int rate, boolean fromUser);
}
