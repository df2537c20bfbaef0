package com.norlelor.video.app.player.data.provider;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Provider that can also hand out the video before the current one.
 */
public interface PreviousVideoProvider extends IVideoProvider {
    IVideo getPreviousVideo();
}
