package com.norlelor.video.app.player.feature.sdkprovider;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Called when info completion ends; the video may be null, and may not be marked completed.
 */
public interface VideoCompletedListener
{
  public abstract void onVideoCompleted(IVideo video);
}
