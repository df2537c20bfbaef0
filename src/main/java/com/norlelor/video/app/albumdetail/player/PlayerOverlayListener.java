package com.norlelor.video.app.albumdetail.player;

import com.norlelor.video.lib.share.module.api.base.IComponentCallback;

/**
 * Component callback with one event, the overlay being dismissed.
 */
public interface PlayerOverlayListener extends IComponentCallback {

    void onOverlayDismissed();
}
