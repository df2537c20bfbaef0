package com.norlelor.video.lib.share.sdk.player;

/**
 * Handles one tip and returns an int result.
 */
public abstract interface TipHandler
{
  public abstract int handleTip(TipInfo tip);
  
  public abstract void reset();
}
