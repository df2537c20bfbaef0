/*
 * Player lifecycle states, with ad playback and ad pause kept apart from the main video's.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * The state of a player.
 */
public enum PlayerStatus {
    INITIALIZE,
    LOADING,
    AD_PLAYING,
    AD_PAUSE,
    PLAYING,
    PAUSE,
    SLEEP,
    STOP,
    RELEASE
}
