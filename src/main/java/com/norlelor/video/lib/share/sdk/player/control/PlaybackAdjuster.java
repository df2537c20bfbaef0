package com.norlelor.video.lib.share.sdk.player.control;

/**
 * Volume, display range and output mode, each set through int parameters.
 */
public abstract interface PlaybackAdjuster
{
  public abstract void setVolume(int paramInt);
  
  public abstract void setDisplayRange(int paramInt1, int paramInt2);
  
  public abstract void setOutputMode(int paramInt1, boolean paramBoolean, int paramInt2);
}
