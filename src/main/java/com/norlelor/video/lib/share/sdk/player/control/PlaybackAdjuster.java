package com.norlelor.video.lib.share.sdk.player.control;

/**
 * Volume, display range and output mode, each set through int parameters.
 */
public abstract interface PlaybackAdjuster
{
  public abstract void setVolume(int volume);
  
  public abstract void setDisplayRange(int startTime, int endTime);
  
  public abstract void setOutputMode(int positionMs, boolean isPlaying, int playerState);
}
