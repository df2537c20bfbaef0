package com.norlelor.video.app.player.utils.b;

import java.util.List;

public abstract interface PlaybackInfo
{
  public abstract boolean isStarted();
  
  public abstract long getElapsedTime();
  
  public abstract List<Long> getIdList();
  
  public abstract boolean isStopped();
  
  public abstract String getLabel();
  
  public abstract long getCount();
  
  public abstract String getTitle();
  
  public abstract String getUrl();
  
  /**
   * The implementation calls the listener each time its stopped state is set.
   */
  public abstract void setListener(PlaybackInfo.Listener listener);
  
  /**
   * Receives the instance whose state changed.
   */
  public static abstract interface Listener
  {
    public abstract void onChanged(PlaybackInfo info);
  }
}
