package com.norlelor.video.lib.share.sdk.player.events;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Every callback receives the source and the video, so one listener registered on several sources
 * can tell them apart. onErrorOccurred is the only callback that returns a value.
 */
public abstract interface PlayerEventListener
{
  public abstract void onVideoPrepared(PlayerEventSource source, IVideo video);
  
  public abstract void onSeekProgress(PlayerEventSource source, IVideo video, int position);
  
  /**
   * Takes an int and a boolean besides the source and video.
   */
  public abstract void onBufferUpdated(PlayerEventSource source, IVideo video, int position, boolean isBuffering);
  
  public abstract void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean isPlaying);
  
  public abstract boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error);
  
  public abstract void onVideoStarted(PlayerEventSource source, IVideo video);
  
  public abstract void onVideoPaused(PlayerEventSource source, IVideo video);
  
  public abstract void onVideoResumed(PlayerEventSource source, IVideo video);
  
  public abstract void onVideoStopped(PlayerEventSource source, IVideo video);
  
  public abstract void onVideoCompleted(PlayerEventSource source, IVideo video);
  
  public abstract void onVideoSwitched(PlayerEventSource source, IVideo video);
  
  public abstract void onAdStarted(PlayerEventSource source, IVideo video);
  
  public abstract void onVideoReleased(PlayerEventSource source, IVideo video);
}
