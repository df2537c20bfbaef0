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
  public abstract boolean onErrorOccurred(IVideo video, ISdkError error);
  
  public abstract void onScreenModeChanged(ScreenMode screenMode);
  
  public abstract void onVideoChanged(IVideo video);
  
  public abstract void onVideoCompleted(IVideo video);
  
  public abstract void onVideoLoaded(IVideo video, boolean fromHistory);
  
  public abstract void onVideoStarted(IVideo video);
  
  public abstract void onPlaybackFinished();
  
  public abstract void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource);
  
  public abstract void onNetworkChanged(boolean userStop, int position);
}
