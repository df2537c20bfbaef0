package com.norlelor.video.lib.share.albumdetail.api.view;

/* shell */
public interface ScreenModeListener {
}
