/*
 * Two kinds of remote key event for the pushed-playback player: FLING and SCROLL.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

/**
 * How a remote key reached the player (VoiceDlnaController.dispatchDlnaKey): a plain press, or a
 * long press held down.
 */
public enum DlnaKeyEvent {
    FLING,
    SCROLL
}
