package com.norlelor.video.app.player.recommend.ui;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Callbacks for a recommended video being chosen or focused.
 */
public interface RecomTipListener {
    void onVideoSelected(IVideo video);
    void onVideoFocused(IVideo video);
}
