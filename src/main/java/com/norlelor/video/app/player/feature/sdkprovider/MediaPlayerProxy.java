package com.norlelor.video.app.player.feature.sdkprovider;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.listener.PlayerWrapper;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.common.ScreenSaverObserver;
import com.norlelor.video.app.player.creator.PlayerModuleCreator;
import com.norlelor.video.app.player.keyevent.CommonAdKeyController;
import com.norlelor.video.app.player.keyevent.TrunkAdKeyController;
import com.norlelor.video.app.player.keyevent.PlayerStatusProvider;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.overlay.PlayerStateHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicListCallback;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerInterface;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.pingback.PingbackContextWrapper;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Player wrapper that holds back the real setDataSource and prepareAsync until the item's info has
 * been completed. Start requests, stop and release made in the meantime are recorded in state and
 * applied when completion arrives.
 */
public class MediaPlayerProxy
  extends PlayerWrapper
  implements PlayerInterface
{
  private Bundle bundle;
  private TrunkAdKeyController keyController;
  private CommonAdKeyController menuController;
  private final String logTag = "MediaPlayerProxy@" + Integer.toHexString(hashCode());
  private IMedia pendingDataSource;
  private IMedia pendingNextDataSource;
  private boolean pingbackStarted;
  private ScreenAdaptiveOverlay overlay;
  private ScreenSaverObserver profileListener;
  /**
   * Proxy request state: 0 initially, 1 after prepareAsync, 2 after start, 3 after stop, 6 after
   * release.
   */
  private int state;
  private SdkProviderHelper helper;
  private SourceType sourceType;
  private PlayerStateHolder uiState;
  
  @Override
  public IMedia getDataSource()
  {
    // While a source is pending, this reports the pending source rather than the wrapped player's.
    return getCurrentVideo();
  }
  
  public MediaPlayerProxy(SourceType sourceType, SdkProviderHelper helper, Bundle bundle)
  {
    super(sourceType);
    this.bundle = bundle;
    this.sourceType = sourceType;
    this.helper = helper;
    this.uiState = new PlayerStateHolder();
    setOnStateChangedListener(this.stateListener);
    setOnVideoStartRenderingListener(this.renderingListener);
    
    this.keyController = new TrunkAdKeyController();
    this.menuController = new CommonAdKeyController();
    this.menuController.setPlayerStatus(this.statusProvider);
    this.keyController.setPlayerStatusProvider(this.statusProvider);
    
    this.profileListener = new ScreenSaverObserver(PlayerSdkManager.getInstance().getProfile());
    getPlayerEventListeners().addListener(this.profileListener);
  }
  
  /**
   * Returns the source type given to the constructor.
   */
  public SourceType clearDispatchers()
  {
    return this.sourceType;
  }
  
  @Override
  public void invokeOperation(int type, Parameter parameter)
  {
    // This operation type is not forwarded to the wrapped player; only the definition is saved. A
    // missing key yields -1, and negative values are ignored.
    if (type == -33554431)
    {
      int definition = parameter.getInt32("sdk_i_bitstream_definition", -1);
      if (definition >= 0) {
        PlayerSettings.setUserDefinitionSetting(definition);
      }
    }
    else
    {
      super.invokeOperation(type, parameter);
    }
  }
  
  private void initPingback(Bundle bundle)
  {
    // Runs once per proxy, so later prepares reuse the first dispatcher.
    if (!this.pingbackStarted)
    {
      this.pingbackStarted = true;
      
      // Writes into the shared bundle before the dispatcher and the pingback read it.
      bundle.putSerializable("init_screenmode", ScreenMode.WINDOWED);
      
      PingbackContextWrapper pingbackContext = new PingbackContextWrapper(PlayerSdkManager.getInstance().getContext());
      PlayerEventDispatcher2 eventDispatcher = new PlayerEventDispatcher2(pingbackContext, PlayerSdkManager.getInstance().getProfile(), bundle, this.sourceType, getCurrentVideo());
      PlayerSdkManager.getInstance().invokePingback(bundle);
      getPlayerNeedInfosListeners().addListener(eventDispatcher);
      eventDispatcher.onPlayerCreate();
    }
  }
  
  private void setupAdScene()
  {
    // Sports sources get the countdown tip text before the ad scene is set.
    if ((this.sourceType == SourceType.SSPORTS_LIVE) || (this.sourceType == SourceType.SSPORTS_VOD))
    {
      Parameter parameter = Parameter.createInstance();
      parameter.setString("s_ad_vip_guide_tip_text", PlayerSdkManager.getInstance().getContext().getString(R.string.player_ssport_ad_countdown_tip));
      invokeOperation(1008, parameter);
    }
    PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.UNKNOWN.value());
  }
  
  private void applyWaterMark(IMediaPlayer player, String path, int index)
  {
    // IPTV operator builds apply no watermark.
    if (!Project.getInstance().getBuild().isOperatorIPTV())
    {
      LogUtils.d(this.logTag, new Object[] { "initWaterMarkKeyParams, ", index == 0 ? "key1" : "key2", ", path=", path });
      if (player != null)
      {
        Parameter parameter = Parameter.createInstance();
        parameter.setString("s_water_mark_path", path);
        // The position is 1-based: index 0 (key1) becomes 1, index 1 (key2) becomes 2.
        parameter.setInt32("i_water_mark_path_pos", index + 1);
        player.invokeOperation(1013, parameter);
      }
    }
  }
  
  private void bindListeners(final IMediaPlayer player)
  {
    DynamicResManager.get().loadPathByCloud(new DynamicListCallback()
    {
      @Override
      public void onListResult(List<String> paths)
      {
        LogUtils.i(MediaPlayerProxy.this.logTag, new Object[] { "onResponse, paths size=", Integer.valueOf(paths != null ? paths.size() : 0) });
        // A null list or one with more than two paths applies no watermark at all.
        if ((paths != null) && (paths.size() <= 2)) {
          for (int i = 0; i < paths.size(); i++)
          {
            String path = (String)paths.get(i);
            MediaPlayerProxy.this.applyWaterMark(player, path, i);
          }
        }
      }
    }, new String[] { "watermark_key1", "watermark_key2" });
  }
  
  /**
   * Called from the completion listener before the pending source is handed to the wrapped player.
   * Order: pingback, config, ABS, history params, ad scene, then the ad controllers are bound to
   * the key controllers.
   */
  private void prepareSource(IVideo video)
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]executeBeforePrepare");
    
    initPingback(this.bundle);
    
    PlayerConfig playerConfig = PlayerModuleCreator.createPlayerData(this.sourceType, this.bundle);
    
    PlayerSdkManager.getInstance().invokeEnableABS(this, playerConfig.isLowMemoryDevice());
    
    PlayerParamUtils paramUtils = new PlayerParamUtils(this, playerConfig);
    paramUtils.onHistoryReady(this.sourceType == SourceType.OPR_AI_NEWS, video, false);
    
    setupAdScene();
    this.keyController.bindAdController((AdController)getAdController());
    this.menuController.setAdController((AdController)getAdController());
    // The pending source is still set here, so this checks the completed item. Live items get no
    // watermark.
    if (!getCurrentVideo().isLive()) {
      bindListeners(this);
    }
  }
  
  @Override
  public ISwitchBitStreamInfo switchBitStream(BitStream stream)
  {
    // Definition 10 is switched to but never saved to the profile.
    if (stream.getDefinition() != 10) {
      PlayerSdkManager.getInstance().getProfile().setDefinitionFromStream(stream);
    }
    return super.switchBitStream(stream);
  }
  
  @Override
  public IVideo getCurrentVideo()
  {
    // The cast requires every pending source to be an IVideo.
    if (this.pendingDataSource != null) {
      return (IVideo)this.pendingDataSource;
    }
    return super.getCurrentVideo();
  }
  
  // The real prepare is deferred until the video info has been completed.
  @Override
  public void prepareAsync()
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]prepareAsync");
    // Only an SdkVideoItem reaches completion. For other media this records state 1 and does
    // nothing else.
    this.state = 1;
    
    IVideo video = getCurrentVideo();
    LogUtils.i(this.logTag, new Object[] { "data source:", video });
    if ((video instanceof SdkVideoItem))
    {
      SdkVideoItem item = (SdkVideoItem)video;
      this.helper.completeVideoInfo(item, this.videoCompletedListener);
    }
  }
  
  @Override
  public void setDataSource(IMedia media)
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]setDataSource:" + media);
    if ((media instanceof SdkVideoItem)) {
      ((SdkVideoItem)media).setSourceType(this.sourceType);
    }
    // Kept pending only; the wrapped player receives it when completion arrives.
    this.pendingDataSource = media;
  }
  
  @Override
  public void setDisplay(IVideoOverlay videoOverlay)
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]setDisplay");
    if ((videoOverlay instanceof ScreenAdaptiveOverlay))
    {
      this.overlay = ((ScreenAdaptiveOverlay)videoOverlay);
      // Position tag 0 is set on the surface view before the overlay is passed on.
      this.overlay.getVideoSurfaceView().setTag(ViewPositionManager.POSITION_TAG, Integer.valueOf(0));
    }
    super.setDisplay(videoOverlay);
  }
  
  @Override
  public void setNextDataSource(IMedia media)
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]setNextDataSource:" + media);
    if ((media instanceof SdkVideoItem)) {
      ((SdkVideoItem)media).setSourceType(this.sourceType);
    }
    // Passed on at once and also kept, so it can be set again after the deferred setDataSource.
    this.pendingNextDataSource = media;
    super.setNextDataSource(media);
  }
  
  @Override
  public void start()
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]start");
    this.state = 2;
    // Checks the wrapped player's video, not the pending one. Before completion nothing starts;
    // state 2 makes the completion listener start it later.
    if (super.getCurrentVideo() != null) {
      super.start();
    }
  }
  
  @Override
  public void stop()
  {
    LogUtils.i(this.logTag, "[SDK-PERF-LOADING]stop");
    this.state = 3;
    super.stop();
  }
  
  @Override
  public void release()
  {
    LogUtils.i(this.logTag, "mediaPlayerProxy release");
    // State 6 makes a later completion discard the pending sources instead of preparing.
    this.state = 6;
    if (this.profileListener != null) {
      this.profileListener.release();
    }
    super.release();
  }
  
  @Override
  public boolean isReleased()
  {
    return this.state == 6;
  }
  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    LogUtils.i(this.logTag, "dispatchKeyEvent:" + event.getKeyCode() + ",action:" + event.getAction());
    boolean handled = false;
    if (this.keyController.onInterceptKeyEvent(event)) {
      handled = this.keyController.dispatchKeyEvent(event);
    }
    // When both controllers intercept the key, the menu controller's result replaces the key
    // controller's.
    if (this.menuController.onInterceptKeyEvent(event)) {
      handled = this.menuController.dispatchKeyEvent(event);
    }
    // While an ad is playing, every key except back is consumed.
    if ((this.uiState.getState() == 1004) && (!handled) && (event.getKeyCode() != KeyEvent.KEYCODE_BACK)) {
      handled = true;
    }
    // An unhandled menu key down (keycode 82) on sports sources calls handleDpadDown, but the key
    // is still reported as unhandled.
    if ((!handled) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU) && ((clearDispatchers() == SourceType.SSPORTS_VOD) || (clearDispatchers() == SourceType.SSPORTS_LIVE))) {
      this.keyController.handleDpadDown();
    }
    LogUtils.i(this.logTag, "dispatch key code: " + event.getKeyCode() + " return :" + handled);
    return handled;
  }
  
  /**
   * Replays the deferred calls once info completion ends, whether it succeeded or failed.
   * Completions for any video other than the current one are ignored.
   */
  private VideoCompletedListener videoCompletedListener = new VideoCompletedListener()
  {
    @Override
    public void onVideoCompleted(IVideo video)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "[SDK-PERF-LOADING]onVideoInfoCompleted video:" + video);
      if ((video != null) && (video.equals(MediaPlayerProxy.this.getCurrentVideo())))
      {
        LogUtils.i(MediaPlayerProxy.this.logTag, "mPendingStatus status:" + MediaPlayerProxy.this.state);
        // After stop or release, the pending sources are dropped and nothing is prepared.
        if ((MediaPlayerProxy.this.state == 6) || (MediaPlayerProxy.this.state == 3))
        {
          MediaPlayerProxy.this.pendingDataSource = null;
          MediaPlayerProxy.this.pendingNextDataSource = null;
        }
        else
        {
          // Must run before pendingDataSource is cleared, because prepareSource reads
          // getCurrentVideo.
          MediaPlayerProxy.this.prepareSource(video);
          
          LogUtils.i(MediaPlayerProxy.this.logTag, "[SDK-PERF-LOADING]realPrepareAsync");
          MediaPlayerProxy.super.setDataSource(MediaPlayerProxy.this.pendingDataSource);
          MediaPlayerProxy.this.pendingDataSource = null;
          // The next source is set after the current one, and only if one is pending.
          if (MediaPlayerProxy.this.pendingNextDataSource != null)
          {
            MediaPlayerProxy.super.setNextDataSource(MediaPlayerProxy.this.pendingNextDataSource);
            MediaPlayerProxy.this.pendingNextDataSource = null;
          }
          MediaPlayerProxy.super.prepareAsync();
          // A start requested before completion is applied here.
          if (MediaPlayerProxy.this.state == 2) {
            MediaPlayerProxy.super.start();
          }
        }
      }
    }
  };
  private IMediaPlayer.OnVideoStartRenderingListener renderingListener = new IMediaPlayer.OnVideoStartRenderingListener()
  {
    @Override
    public void onVideoStartRendering(IMediaPlayer player, IMedia media)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "[SDK-PERF-LOADING]onVideoStartRendering");
    }
  };
  /**
   * Key controllers see the UI state codes: 1001 means paused, 1004 means ad playing or paused.
   */
  private PlayerStatusProvider statusProvider = new PlayerStatusProvider()
  {
    @Override
    public int getPlayerState()
    {
      return MediaPlayerProxy.this.uiState.getState();
    }
    
    @Override
    public boolean isPaused()
    {
      return MediaPlayerProxy.this.uiState.isState1001();
    }
    
    @Override
    public boolean isAdPlayingOrPausing()
    {
      return MediaPlayerProxy.this.uiState.isState1004();
    }
  };
  /**
   * Maps player callbacks to UI state codes: 1000 started, 1001 paused, 1002 completed or error,
   * 1003 stopping, 1004 ad started. Ad end does not reset 1004.
   */
  private IMediaPlayer.OnStateChangedListener stateListener = new IMediaPlayer.OnStateChangedListener()
  {
    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {}
    
    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {}
    
    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean firstStart)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "onAdStarted");
      MediaPlayerProxy.this.uiState.setState(1004);
    }
    
    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media, int adType) {}
    
    @Override
    public void onAdPaused(IMediaPlayer player, IMedia media) {}
    
    @Override
    public void onAdResumed(IMediaPlayer player, IMedia media) {}
    
    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean firstStart)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "onStarted");
      MediaPlayerProxy.this.uiState.setState(1000);
      if (MediaPlayerProxy.this.overlay != null) {
        MediaPlayerProxy.this.overlay.onMediaPlayerChanged(MediaPlayerProxy.this);
      }
    }
    
    @Override
    public void onPaused(IMediaPlayer player, IMedia media)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "onPaused");
      MediaPlayerProxy.this.uiState.setState(1001);
    }
    
    @Override
    public void onSleeped(IMediaPlayer player, IMedia media) {}
    
    @Override
    public void onWakeuped(IMediaPlayer player, IMedia media) {}
    
    @Override
    public void onCompleted(IMediaPlayer player, IMedia media)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "onCompleted");
      MediaPlayerProxy.this.uiState.setState(1002);
    }
    
    @Override
    public void onStopping(IMediaPlayer player, IMedia media)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "onStopping");
      MediaPlayerProxy.this.uiState.setState(1003);
    }
    
    @Override
    public void onStopped(IMediaPlayer player, IMedia media) {}
    
    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError error)
    {
      LogUtils.i(MediaPlayerProxy.this.logTag, "onError");
      // An error is recorded with the same code as completion.
      MediaPlayerProxy.this.uiState.setState(1002);
      return false;
    }
  };
}
