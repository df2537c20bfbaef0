package com.norlelor.video.lib.share.sdk.player.events;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Every callback receives the source and the video, so one listener registered on several sources
 * can tell them apart. onErrorOccurred is the only callback that returns a value.
 */
public abstract interface PlayerEventListener
{
  public abstract void onVideoPrepared(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onSeekProgress(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo, int paramInt);
  
  /**
   * Takes an int and a boolean besides the source and video.
   */
  public abstract void onBufferUpdated(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo, int paramInt, boolean paramBoolean);
  
  public abstract void onPlayStateChanged(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo, boolean paramBoolean);
  
  public abstract boolean onErrorOccurred(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo, ISdkError paramISdkError);
  
  public abstract void onVideoStarted(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onVideoPaused(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onVideoResumed(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onVideoStopped(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onVideoCompleted(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onVideoSwitched(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onAdStarted(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
  
  public abstract void onVideoReleased(PlayerEventSource paramPlayerEventSource, IVideo paramIVideo);
}
