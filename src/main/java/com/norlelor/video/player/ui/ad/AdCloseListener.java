package com.norlelor.video.player.ui.ad;

/**
 * Called when an ad is closed.
 */
public abstract interface AdCloseListener
{
  public abstract void onClose();
}
