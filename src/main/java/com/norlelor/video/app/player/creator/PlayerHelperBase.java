package com.norlelor.video.app.player.creator;

import com.norlelor.video.app.player.utils.PlayerCallback;

/**
 * Base for player helpers; holds the callback fixed at construction.
 */
public class PlayerHelperBase {
    protected final PlayerCallback helper;

    PlayerHelperBase(PlayerCallback helper) {
        this.helper = helper;
    }

    public void release() {
        helper.onStart();
    }
}
