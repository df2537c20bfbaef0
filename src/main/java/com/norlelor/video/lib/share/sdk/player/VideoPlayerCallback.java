package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Player-level callbacks. Only onErrorOccurred returns a value. onVideoSourceChanged receives the
 * video, a flag and two VideoSource values.
 */
public abstract interface VideoPlayerCallback
{
  public abstract boolean onErrorOccurred(IVideo paramIVideo, ISdkError paramISdkError);
  
  public abstract void onScreenModeChanged(ScreenMode paramScreenMode);
  
  public abstract void onVideoChanged(IVideo paramIVideo);
  
  public abstract void onVideoCompleted(IVideo paramIVideo);
  
  public abstract void onVideoLoaded(IVideo paramIVideo, boolean paramBoolean);
  
  public abstract void onVideoStarted(IVideo paramIVideo);
  
  public abstract void onPlaybackFinished();
  
  public abstract void onVideoSourceChanged(IVideo paramIVideo, boolean paramBoolean, VideoSource paramVideoSource1, VideoSource paramVideoSource2);
  
  public abstract void onNetworkChanged(boolean paramBoolean, int paramInt);
}
