package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Same signature as VideoPlayerCallback.onVideoChanged.
 */
public abstract interface VideoChangeListener
{
  public abstract void onVideoChanged(IVideo video);
}
