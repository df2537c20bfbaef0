package com.norlelor.video.app.player.ui.overlay.contents;

/**
 * A content card of the menu panel that plays a wave animation (holder type 9).
 */
public interface WaveAnimDelegate extends Content<Object, Object> {
}
