package com.norlelor.video.lib.share.sdk.player.events;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PreviewInfo;

/**
 * An IMediaPlayer that exposes a separate ListenerRegistry for each listener type, so each kind is
 * added or removed on its own registry.
 */
public abstract interface PlayerEventSource
  extends IMediaPlayer
{
  /**
   * Takes the source as its first argument, in the same order as
   * PlayerEventListener.onErrorOccurred.
   */
  public abstract void notifyError(PlayerEventSource source, IVideo video, ISdkError error);
  
  /**
   * Registry for the PlayerEventListener callbacks; the other registries hold the IMediaPlayer
   * listener interfaces.
   */
  public abstract ListenerRegistry<PlayerEventListener> getPlayerEventListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnBitStreamChangedListener> getBitStreamChangedListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnBufferChangedListener> getBufferChangedListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnPlayerNeedInfosListener> getPlayerNeedInfosListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnAdInfoListener> getAdInfoListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnPlayNextListener> getPlayNextListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnPlayRateSupportedListener> getPlayRateSupportedListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnStarValuePointsInfoListener> getStarValuePointsInfoListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnAdaptiveStreamListener> getAdaptiveStreamListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnHeaderTailerInfoListener> getHeaderTailerInfoListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnPreviewInfoListener> getPreviewInfoListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnInfoListener> getInfoListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnStateReleasedListener> getStateReleasedListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnVideoStartRenderingListener> getVideoStartRenderingListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnSeekChangedListener> getSeekChangedListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnStarsCutPlaybackStateChangedListener> getStarsCutPlaybackStateChangedListeners();
  
  public abstract ListenerRegistry<IMediaPlayer.OnBitStreamInfoListener> getBitStreamInfoListeners();
  
  /**
   * Preview details are read directly here, separate from the preview listeners.
   */
  public abstract PreviewInfo getPreviewInfo();
}
