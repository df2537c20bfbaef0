package com.norlelor.video.player.ads;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.IMediaPlayer;

/**
 * An ad controller that also listens to ad info and player state changes.
 */
public abstract interface AdOverlayPresenter
  extends AdController, IMediaPlayer.OnAdInfoListener, IMediaPlayer.OnStateChangedListener
{
  public abstract void release();
}
