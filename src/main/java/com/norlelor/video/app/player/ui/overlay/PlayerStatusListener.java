package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;

/**
 * Receives each player status change.
 */
public interface PlayerStatusListener {
    void onPlayerStatusChanged(PlayerStatus status);
}
