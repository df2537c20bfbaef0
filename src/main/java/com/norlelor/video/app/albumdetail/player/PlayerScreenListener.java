package com.norlelor.video.app.albumdetail.player;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.utils.PlayerConcurrentHelper;
import com.norlelor.video.lib.share.module.api.base.IComponentListener;

/**
 * Component listener that also supplies the player helper and receives screen mode changes with
 * both the old and the new mode.
 */
public interface PlayerScreenListener extends IComponentListener {
    PlayerConcurrentHelper getPlayerHelper();
    void onScreenModeChanged(ScreenMode oldMode, ScreenMode newMode);
}
