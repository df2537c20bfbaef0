package com.norlelor.video.app.player.ui.carousel;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.common.CarouselEventDispatcher;
import com.norlelor.video.app.player.common.LoadingInfo;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.creator.OpenApiPlayerLauncher;
import com.norlelor.video.app.player.data.provider.carousel.CarouselChannelProvider;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.overlay.PlayerStateHolder;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.sdk.player.ChannelJumper;
import com.norlelor.video.lib.share.sdk.player.UserChannelChangeListener;
import com.norlelor.video.lib.share.sdk.player.VideoChangeListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CarouselTagCallback;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationSelectionListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.VideoEventListener;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselDataCallback;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

import java.util.List;

@OverlayTag(key=35)
public class CarouselMediaControllerOverlay
  extends Overlay
  implements KeyEventInterceptor
{
  private Context androidContext;
  private CarouselMediaControllerView carouselView;
  private ScreenMode screenMode;
  private PlayerStateHolder playStateHolder = new PlayerStateHolder();
  private final CarouselEventDispatcher eventListeners = new CarouselEventDispatcher();
  private CarouselMediaControllerOverlay.ChannelChangeListener channelChangeListener = new CarouselMediaControllerOverlay.ChannelChangeListener()
  {
    @Override
    public void onChannelChanged(TVChannelCarousel channel, boolean isAuto)
    {
      CarouselMediaControllerOverlay.this.updateChannelInfo(channel, isAuto);
    }
  };
  
  private String fromPage;
  
  private boolean menuBlocked;
  
  private final VideoChangeListener userVideoListener = new VideoChangeListener()
  {
    @Override
    public void onVideoChanged(IVideo video)
    {
      // Nothing happens when no jumper is set, so the selection is dropped.
      if (CarouselMediaControllerOverlay.this.videoJumper != null)
      {
        Album album = video.getAlbum();
        

        LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "onVideoChange for carousel, album=", DataUtils.albumInfoToString(album) });
        
        IAlbumInfoHelper.JumpKind kind = DataUtils.getJumpKind(album);
        // Only DETAILS jumps pass the extra 0 argument; other kinds use the overload without it.
        if (kind == IAlbumInfoHelper.JumpKind.DETAILS) {
          CarouselMediaControllerOverlay.this.videoJumper.jumpToPlayerWithFlags(CarouselMediaControllerOverlay.this.androidContext, album, "carousel_rec", 
          

            0, "carousel_rec", CarouselMediaControllerOverlay.this.fromPage);
        } else {
          CarouselMediaControllerOverlay.this.videoJumper.jumpToPlayer(CarouselMediaControllerOverlay.this.androidContext, album, "carousel_rec", 
          

            "carousel_rec", CarouselMediaControllerOverlay.this.fromPage);
        }
      }
    }
  };
  private ChannelJumper videoJumper = new OpenApiPlayerLauncher();
  
  private GalaPlayerView rootView;
  
  private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver()
  {
    @Override
    public void onReceive(Object e)
    {
      handlePlayerState((OnPlayerStateEvent)e);
    }
    
    public void handlePlayerState(OnPlayerStateEvent event)
    {
      // States not listed leave the holder unchanged.
      switch (event.getState())
      {
      case ON_AD_STARTED: 
        CarouselMediaControllerOverlay.this.playStateHolder.setState(1004);
        
        break;
      
      case ON_STARTED: 
      case ON_RESUME: 
      case ON_AWAKE: 
        CarouselMediaControllerOverlay.this.playStateHolder.setState(1000);
        
        break;
      
      case ON_PAUSED: 
      case ON_SLEPT: 
        CarouselMediaControllerOverlay.this.playStateHolder.setState(1001);
        
        break;
      
      case ON_COMPLETED: 
      case ON_STOPPED: 
        // COMPLETED maps to 1002, while STOPPED shares 1003 with ON_ERROR.
        CarouselMediaControllerOverlay.this.playStateHolder.setState(event.getState() == OnPlayState.ON_COMPLETED ? 1002 : 1003);
        
        break;
      
      // Only an error hides the carousel; other states just update the holder.
      case ON_ERROR: 
        CarouselMediaControllerOverlay.this.playStateHolder.setState(1003);
        CarouselMediaControllerOverlay.this.hideCarouselView();
        
        break;
      }
    }
  };
  
  private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver()
  {
    @Override
    public void onReceive(Object e)
    {
      handleScreenModeChange((OnScreenModeChangeEvent)e);
    }
    
    public void handleScreenModeChange(OnScreenModeChangeEvent event)
    {
      CarouselMediaControllerOverlay.this.screenMode = event.getMode();
      // fullscreen is derived from the mode, so the view never gets a mode and a fullscreen flag
      // that disagree.
      CarouselMediaControllerOverlay.this.applyScreenMode(event.getMode(), event.getMode() == ScreenMode.FULLSCREEN, event.getZoomRatio());
    }
  };
  
  private EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver()
  {
    @Override
    public void onReceive(Object e)
    {
      handleVideoChanged((OnVideoChangedEvent)e);
    }
    
    public void handleVideoChanged(OnVideoChangedEvent event)
    {
      // A video change clears the menu block before the carousel takes the new channel.
      CarouselMediaControllerOverlay.this.clearMenuBlock();
      // The event's video must be a CarouselVideo, or the cast throws.
      CarouselMediaControllerOverlay.this.setCurrentChannel(((CarouselVideo)event.getVideo()).getCarouselChannel());
    }
  };
  
  private EventReceiver<OnPlayerLoadingEvent> loadingReceiver = new EventReceiver()
  {
    @Override
    public void onReceive(Object e)
    {
      handleLoadingEvent((OnPlayerLoadingEvent)e);
    }
    
    public void handleLoadingEvent(OnPlayerLoadingEvent event)
    {
      // Only the BEGIN phase is handled; other loading phases are ignored.
      if (event.getState() == NormalState.BEGIN) {
        CarouselMediaControllerOverlay.this.handleLoading(
          ControllerUtils.buildLoadingInfo(event.getVideo(), CarouselMediaControllerOverlay.this.context.getVideoProvider()));
      }
    }
  };
  private final IVideoProvider.BasicInfoListener basicInfoListener = new IVideoProvider.BasicInfoListener()
  {
    @Override
    public void onBasicInfoReady(IVideo video)
    {
      LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "mBasicInfoListener.onBasicInfoReady(", video.getAlbum(), ")" });
      // The tvIds are compared null-safely, and the video must also be the same instance the
      // player manager holds, so basic info for a video that is no longer playing does not
      // overwrite the carousel.
      if (StringUtils2.equalsNullSafe(video.getTvId(), CarouselMediaControllerOverlay.this.context.getVideoProvider().getCurrent().getTvId())) {
        LogUtils.d("Player/UI/CarouselMediaControllerOverlay", "mBasicInfoListener.onBasicInfoReady current()");
        if (video == CarouselMediaControllerOverlay.this.context.getPlayerManager().getVideo())
        {
          // The cast assumes every video here is a CarouselVideo; any other type throws
          // ClassCastException.
          TVChannelCarousel channel = ((CarouselVideo)video).getCarouselChannel();
          CarouselMediaControllerOverlay.this.setVideo(video);
          CarouselMediaControllerOverlay.this.setCurrentChannel(channel);
          CarouselMediaControllerOverlay.this.setAllTagList(ChannelDetailListCacheManager.getInstance().getChannelTagList());
        }
      }
    }
    
    @Override
    public void onException(IVideo video, PlayException error) {}
  };
  
  private final CarouselDataCallback requestChannelInfoListener = new CarouselDataCallback()
  {
    @Override
    public void onChannelCarousel(TVChannelCarousel channelInfo, StationSelectionListener listener)
    {
      LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "mRequestChannelInfoListener.onRequestCurrentChannelInfo(", channelInfo, ")" });
      // Channel and tag details load only when needRefreshCarouselUI2 allows it; otherwise the
      // listener is never called back.
      if (ControllerUtils.needRefreshCarouselUI2(CarouselMediaControllerOverlay.this.androidContext, CarouselMediaControllerOverlay.this.context)) {
        ((CarouselChannelProvider)CarouselMediaControllerOverlay.this.context.getVideoProvider()).startLoadCurrentChannelDetail(channelInfo, listener);
      }
    }
    
    @Override
    public void onCarouselTagDetail(TVChannelCarouselTag tagInfo, StationListener listener)
    {
      LogUtils.d("Player/UI/CarouselMediaControllerOverlay", "mRequestChannelInfoListener.requestFullChannelInfoWithTag()");
      if (ControllerUtils.needRefreshCarouselUI2(CarouselMediaControllerOverlay.this.androidContext, CarouselMediaControllerOverlay.this.context)) {
        ((CarouselChannelProvider)CarouselMediaControllerOverlay.this.context.getVideoProvider()).startLoadAllChannelDetail(tagInfo, listener);
      }
    }
    
    @Override
    public void onCarouselTag(TVChannelCarouselTag tagInfo, CarouselTagCallback listener)
    {
      LogUtils.d("Player/UI/CarouselMediaControllerOverlay", "mRequestChannelInfoListener.requestFullChannelWithTag()");
      
      // Answered at once from the cached channel list, with no load through the provider.
      listener.onCarouselsLoaded(tagInfo, ChannelDetailListCacheManager.getInstance().getAllChannelsWithTags(tagInfo));
    }
    
    @Override
    public void onChannelCarouselDetail(TVChannelCarousel channelInfo, VideoEventListener listener)
    {
      // Program lists always load, whatever needRefreshCarouselUI2 would say.
      LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "mRequestChannelInfoListener.onRequestChannelProgramList(", channelInfo, ")" });
      ((CarouselChannelProvider)CarouselMediaControllerOverlay.this.context.getVideoProvider()).startLoadCarouselProgramList(listener, channelInfo);
    }
  };
  
  private final UserChannelChangeListener userChannelChangeListener = new UserChannelChangeListener()
  {
    @Override
    public void onChannelChange(TVChannelCarousel channel)
    {
      // A new perf UUID is set for every user channel switch, and it is read back only after being
      // set, so the record below is tagged with this switch.
      CarouselMediaControllerOverlay.this.context.getConfigProvider().setPerfPlayUUID(PingBackUtils.createEventId());
      
      PerfTracker.getInstance().record(CarouselMediaControllerOverlay.this.context.getConfigProvider().getPerfPlayUUID(), "tm_player.init", "onChannelChange");
      
      LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "mUserChannelChangeListener.onChannelChange(channel=", channel, ")" });
      // The album carries only the channel id, as a string (id 101 becomes "101"), and the channel
      // name.
      Album album = new Album();
      album.live_channelId = String.valueOf(channel.id);
      album.chnName = channel.name;
      IVideo video = VideoUtils.createVideo(CarouselMediaControllerOverlay.this.context.getVideoProvider().getSourceType(), album);
      ((CarouselVideo)video).setCarouselChannel(channel);
      CarouselMediaControllerOverlay.this.context.getPlayerManager().switchVideo(video);
    }
  };
  
  public CarouselMediaControllerOverlay(OverlayContext overlayContext, Context androidContext, ViewGroup carouselParent, String fromPage, PlayerEventDispatcher2 eventDispatcher)
  {
    super(overlayContext);
    this.androidContext = androidContext;
    
    this.fromPage = fromPage;
    this.carouselView = new CarouselMediaControllerView(overlayContext, androidContext, carouselParent);
    // Gravity 17 is CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16).
    this.carouselView.setGravity(Gravity.CENTER);
    
    this.rootView = ((GalaPlayerView)overlayContext.getRootView());
    // -1 is MATCH_PARENT, so the carousel view covers the whole player root view.
    this.rootView.addView(this.carouselView, new FrameLayout.LayoutParams(-1, -1));
    
    registerListeners();
    
    overlayContext.register(this);
    OverlayKeyManager.getInstance().registerKeyController("KEY_CAROUSEL_VIEW", this);
    
    // Only the screen mode receiver is sticky, so screenMode and the view layout follow the
    // current mode rather than waiting for the next change.
    overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
    overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
    overlayContext.registerReceiver(OnVideoChangedEvent.class, this.videoChangedReceiver);
    this.context.registerReceiver(OnPlayerLoadingEvent.class, this.loadingReceiver);
    
    overlayContext.getVideoProvider().addBasicInfoListener(this.basicInfoListener);
    
    setRequestChannelInfoListener(this.requestChannelInfoListener);
    
    // The dispatcher forwards user channel changes to both the local handler and the given dispatcher
    setUserChannelChangeListener(this.eventListeners);
    
    // The local handler is added before the external dispatcher, so the switch to the new channel
    // is requested before the external listener hears of it.
    this.eventListeners.addListener(this.userChannelChangeListener);
    this.eventListeners.addListener(eventDispatcher);
  }
  
  private void registerListeners()
  {
    setChannelChangeListener(this.channelChangeListener);
    
    setUserVideoChangeListener(this.userVideoListener);
  }
  
  @Override
  protected void doShow(int what, Bundle bundle) {}
  
  @Override
  protected void doHide(int what) {}
  
  public void hideCarouselView()
  {
    this.carouselView.doHide();
  }
  
  public void applyScreenMode(ScreenMode screenMode, boolean isFullScreen, float ratio)
  {
    this.carouselView.doSwitchScreen(screenMode, isFullScreen, ratio);
  }
  
  /**
   * Returns the carousel view's decision for the key, used only for the first BACK press.
   */
  public boolean decideKeyIntercept(KeyEvent keyEvent)
  {
    return this.carouselView.decideInterceptKeyEvent(keyEvent);
  }
  
  public void setRequestChannelInfoListener(CarouselDataCallback listener)
  {
    LogUtils.d("Player/UI/CarouselMediaControllerOverlay", "setOnRequestChannelInfoListener() listener=" + listener);
    this.carouselView.setOnRequestChannelInfoListener(listener);
  }
  
  public void setUserChannelChangeListener(UserChannelChangeListener listener)
  {
    this.carouselView.setOnUserChannelChangeListener(listener);
  }
  
  public void setCurrentChannel(TVChannelCarousel channel)
  {
    this.carouselView.setCurrentChannel(channel);
  }
  
  public void setChannelChangeListener(CarouselMediaControllerOverlay.ChannelChangeListener listener)
  {
    this.carouselView.setOnChannelChangeListener(listener);
  }
  
  public void setUserVideoChangeListener(VideoChangeListener listener)
  {
    this.carouselView.setOnUserVideoChangeListener(listener);
  }
  
  public void setVideo(IVideo video)
  {
    this.carouselView.setVideo(video);
  }
  
  public void setAllTagList(List<TVChannelCarouselTag> allTags)
  {
    this.carouselView.setAllTagList(allTags);
  }
  
  public void updateChannelInfo(TVChannelCarousel channel, boolean isAuto)
  {
    this.carouselView.updateChannelInfo(channel, isAuto);
  }
  
  /**
   * The carousel is hidden first, then the view's user-channel, request and user-video listeners
   * are detached and the menu block cleared, before the view itself is released.
   */
  public void release()
  {
    hideCarouselView();
    
    setUserChannelChangeListener(null);
    setRequestChannelInfoListener(null);
    setUserVideoChangeListener(null);
    
    clearMenuBlock();
    
    this.carouselView.release();
  }
  
  private void handleLoading(LoadingInfo loadingInfo) {}
  
  @Override
  public boolean onInterceptKeyEvent(KeyEvent event)
  {
    // Everything is intercepted except a first BACK press, which the carousel view decides on
    boolean ret = true;
    // Action 0 is ACTION_DOWN; a repeat count of 0 limits this to the first press. ACTION_UP and
    // repeats keep ret true.
    boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0);
    if (isDown)
    {
      switch (event.getKeyCode())
      {
      // Keycode 4 is BACK; the carousel view decides whether the first BACK press is intercepted.
      case KeyEvent.KEYCODE_BACK: 
        ret = decideKeyIntercept(event);
        break;
      default: 
        ret = true;
      }
      
    }
    return ret;
  }
  
  // Readable key names for debug logging
  private static final SparseArray<String> keyNames = new SparseArray();
  
  static
  {
    keyNames.put(82, "MENU");
    keyNames.put(4, "BACK");
    keyNames.put(3, "HOME");
    keyNames.put(23, "DPAD_CENTER");
    keyNames.put(21, "DPAD_LEFT");
    keyNames.put(22, "DPAD_RIGHT");
    keyNames.put(19, "DPAD_UP");
    keyNames.put(20, "DPAD_DOWN");
    keyNames.put(25, "VOLUME_DOWN");
    keyNames.put(24, "VOLUME_UP");
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    boolean ret = false;
    LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "dispatchKeyEvent: ", describeKeyEvent(keyEvent) });
    // screenMode stays null until the first screen mode event arrives, so keys are ignored before
    // then as well as outside fullscreen.
    if (this.screenMode != ScreenMode.FULLSCREEN)
    {
      LogUtils.w("Player/UI/CarouselMediaControllerOverlay", "dispatchKeyEvent: not in fullscreen mode, not handled");
    }
    else
    {
      int key = keyEvent.getKeyCode();
      boolean isDown = (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getRepeatCount() == 0);
      
      switch (key)
      {
      case 82: 
        // If view 5 is already shown, a first MENU press closes it and is consumed, so MENU
        // toggles it.
        if ((PlayerViewController.getInstance().getViewStatus(5) == IShowController.ViewStatus.STATUS_SHOW) && (isDown))
        {
          PlayerViewController.getInstance().hide(5);
          ret = true;
          return ret;
        }
        // MENU (keycode 82) opens the menu only on the first ACTION_DOWN, when view 31 is not
        // shown, the menu is not blocked and the play state is not 1004, the state set on
        // ON_AD_STARTED. On success the carousel is hidden so both are not shown together.
        if ((PlayerViewController.getInstance().getViewStatus(31) != IShowController.ViewStatus.STATUS_SHOW) && (!this.menuBlocked) && (isDown) && (this.playStateHolder.getState() != 1004))
        {
          PlayerViewController.getInstance().show(5, 11);
          hideCarouselView();
          ret = true;
          return ret;
        }
        // A MENU press that meets neither condition is not consumed here and goes on to the
        // general handling below.
        break;
      }
      // The carousel view only gets keys while view 5 is hidden, so an open menu never leaves keys
      // to the carousel underneath.
      if (PlayerViewController.getInstance().getViewStatus(5) != IShowController.ViewStatus.STATUS_SHOW)
      {
        LogUtils.d("Player/UI/CarouselMediaControllerOverlay", new Object[] { "dispatchKeyEvent(", keyEvent, "), fullscreen=", this.screenMode });
        if (this.carouselView.dispatchKeyEvent(keyEvent)) {
          return true;
        }
      }
      // While view 31 is shown, keys the carousel did not take are consumed, except BACK (4) and
      // VOLUME_UP/DOWN (24/25), which return false and pass on.
      if (PlayerViewController.getInstance().getViewStatus(31) == IShowController.ViewStatus.STATUS_SHOW)
      {
        LogUtils.d("Player/UI/CarouselMediaControllerOverlay", "dispatchKeyEvent: loading view blocks keys");
        
        switch (key)
        {
        case 4: 
        case 24: 
        case 25: 
          break;
        default: 
          ret = true;
        }
      }
    }
    return ret;
  }
  
  private String describeKeyEvent(KeyEvent keyEvent)
  {
    StringBuilder sb = new StringBuilder();
    // Codes not in the table print in brackets, e.g. keycode 66 shows as "[66]".
    String keyName = (String)keyNames.get(keyEvent.getKeyCode());
    if (keyName == null) {
      keyName = "[" + keyEvent.getKeyCode() + "]";
    }
    sb.append("key event: (");
    sb.append(keyName + ", ");
    

    String down = "<unknown>";
    // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MULTIPLE; any other value is logged
    // as "<unknown>".
    switch (keyEvent.getAction())
    {
    case 0: 
      down = "down";
      break;
    case 1: 
      down = "up";
      break;
    case 2: 
      down = "multiple";
      break;
    }
    sb.append(down + ", ");
    

    sb.append("focused view={");
    View focusedView = this.rootView.findFocus();
    if (focusedView != null)
    {
      String xmlId = null;
      try
      {
        // getResourceEntryName throws NotFoundException for ids with no resource entry, such as
        // NO_ID (-1) or ids assigned at runtime; the raw id is printed instead.
        xmlId = this.androidContext.getResources().getResourceEntryName(focusedView.getId());
      }
      catch (Resources.NotFoundException ex)
      {
        xmlId = "[" + focusedView.getId() + "]";
      }
      sb.append(focusedView.getClass().toString()).append(", ").append(xmlId);
    }
    else
    {
      sb.append("NULL");
    }
    sb.append("}");
    
    return sb.toString();
  }
  
  public void clearMenuBlock()
  {
    this.menuBlocked = false;
  }
  
  /**
   * Receives channel changes from the carousel view; isAuto is passed through unchanged to
   * updateChannelInfo.
   */
  abstract interface ChannelChangeListener
  {
    public abstract void onChannelChanged(TVChannelCarousel channel, boolean isAuto);
  }
}
