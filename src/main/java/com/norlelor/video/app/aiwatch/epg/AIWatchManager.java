package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchPageView;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.gitvfoxconn.video.R;

/**
 * Owns the player, the pingback source and the current screen mode. A mode exists from a move to
 * the page until its leave-end; stopped is true from onStop until the next onResume.
 */
public class AIWatchManager
{
  private AIWatchScreenMode currentScreenMode;
  private AiWatchPingback dataSource;
  /**
   * Main-looper handler shared with every mode and the player, so posted work runs on the UI
   * thread.
   */
  private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
  private AIWatchPageView aiWatchPageView = null;
  private AIWatchAnimController pendingListener;
  private AiWatchPlayerControl player;
  private View pageContainer;
  private ScreenMode screenMode = null;
  private View smallWindowParent;
  private boolean stopped = false;

  private AIWatchScreenMode createScreenMode(boolean fullScreen)
  {
    // On leave-end this detaches the mode and drops both it and the last reported screen mode, so
    // isAIWatchPage turns false.
    AIWatchAnimController leaveListener = new AIWatchAnimController()
    {
      @Override
      public void resumeAnim(AIWatchUtils.AnimType animType)
      {
        if (AIWatchManager.this.currentScreenMode != null)
          AIWatchManager.this.currentScreenMode.onDetach();
        AIWatchManager.this.currentScreenMode = null;
        AIWatchManager.this.screenMode = null;
        LogUtils.i("AIWatchManager", "getScreenMode, onLeaveAIWatchEnd, set currentScreenMode = null");
      }
    };
    AIWatchScreenMode mode = null;
    // Returns null until init has supplied both views; callers check for null.
    if (this.smallWindowParent != null && this.pageContainer != null)
    {
      if (fullScreen)
      {
        mode = new FullScreenAiWatchPage(this.smallWindowParent, this.pageContainer, this.handler, this, leaveListener);
      }
      else
      {
        mode = new AIWatchSmallWindowMode(this.smallWindowParent, this.pageContainer, this.handler, this, leaveListener);
      }
      // The listener given to init is added to every new mode; a null one is ignored.
      mode.addListener(this.pendingListener);
    }
    return mode;
  }

  public void init(View smallWindowParent, View pageContainer, AIWatchAnimController listener)
  {
    this.smallWindowParent = smallWindowParent;
    this.pageContainer = pageContainer;
    this.player = new AiWatchPlayerControl(this.handler);
    this.dataSource = new AiWatchPingback();
    this.pendingListener = listener;
    AIWatchViewUtils.initStartTime();
  }

  public boolean requestPanelLastFocus()
  {
    return this.player != null && this.player.requestLastFocus();
  }

  public AiWatchPingback getDataSource()
  {
    // Created on demand so callers never get null.
    if (this.dataSource == null)
      this.dataSource = new AiWatchPingback();
    return this.dataSource;
  }

  public AiWatchPlayerControl getPlayer()
  {
    if (this.player == null)
      this.player = new AiWatchPlayerControl(this.handler);
    return this.player;
  }

  public void moveToAIWatchPageFromTab(AIWatchAnimController listener)
  {
    LogUtils.i("AIWatchManager", "move to ai page parent, onGotoAIWatchPageFromTab");
    this.currentScreenMode = createScreenMode(AIWatchProvider.getInstance().isAIWatchTabTypeFullScreen());
    if (this.currentScreenMode != null)
      this.currentScreenMode.onMoveToAIWatchPage(listener);
  }

  public void onDestroy()
  {
    LogUtils.i("AIWatchManager", "on destroy ai watch page");
    // Cleanup runs only after onStop; a destroy without a prior stop leaves the player, handler
    // messages and mode in place.
    if (this.stopped)
    {
      if (this.player != null)
        this.player.release();
      if (this.handler != null)
        this.handler.removeCallbacksAndMessages(null);
      if (this.currentScreenMode != null)
        this.currentScreenMode.onDestroy();
      this.currentScreenMode = null;
      this.pendingListener = null;
    }
  }

  public void onLeaveSmallWindow()
  {
    LogUtils.i("AIWatchManager", new Object[] { "onLeaveAIWatchSmallWindow: ", this.currentScreenMode });
    if (this.currentScreenMode != null)
      this.currentScreenMode.onLeaveAIWatchPage();
  }

  public void onNewIntent()
  {
    LogUtils.i("AIWatchManager", new Object[] { "onNewIntent currentScreenMode == null? ", Boolean.valueOf(this.currentScreenMode == null) });
    if (this.currentScreenMode != null)
      this.currentScreenMode.onNewIntent();
  }

  public void onPause()
  {
    LogUtils.i("AIWatchManager", new Object[] { "on pause ai watch page isAIWatchPage: ", Boolean.valueOf(isAIWatchPage()) });
    if (isAIWatchPage())
      this.currentScreenMode.onPause();
  }

  public void onResume()
  {
    LogUtils.i("AIWatchManager", new Object[] { "on resume ai watch page currentScreenMode == null? ", Boolean.valueOf(this.currentScreenMode == null) });
    // Cleared first so the page counts as active again from here on.
    this.stopped = false;
    if (this.currentScreenMode != null)
      this.currentScreenMode.onResume();
  }

  public void onStop()
  {
    LogUtils.i("AIWatchManager", new Object[] { "on stop ai watch page isAIWatchPage: ", Boolean.valueOf(isAIWatchPage()) });
    // Checked before stopped is set, otherwise the mode's onStop would never run.
    if (isAIWatchPage())
      this.currentScreenMode.onStop();
    this.stopped = true;
  }

  public void onHomeTabBuildComplete(IAIWatchProvider.HomeViewInfo homeViewInfo)
  {
    LogUtils.i("AIWatchManager", new Object[] { "onHomeTabBuildComplete isAIWatchEnabled: ", Boolean.valueOf(AIWatchProvider.getInstance().isAIWatchEnabled()), ", mAIWatchPlayer: ", this.player });
    // Does nothing when the feature is off or init has not created the player.
    if (!AIWatchProvider.getInstance().isAIWatchEnabled() || this.player == null)
      return;
    if (homeViewInfo == null)
    {
      LogUtils.e("AIWatchManager", "homeViewInfo == null");
      return;
    }
    AIWatchPageView pageView = homeViewInfo.getAiWatchPageView();
    FrameLayout.LayoutParams layoutParams = null;
    Bundle bundle = new Bundle();
    // Only small-window tabs get a fixed position, margins and a recorded page view; for
    // full-screen tabs layoutParams stays null and the loading view is never removed by onDone.
    if (!AIWatchProvider.getInstance().isAIWatchTabTypeFullScreen())
    {
      layoutParams = new FrameLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_784dp), (int)Math.ceil(ResourceUtil.getDimen(R.dimen.dimen_441dp)));
      layoutParams.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_440dp);
      layoutParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_149dp);
      this.aiWatchPageView = pageView;
      bundle.putInt("margin_left", ResourceUtil.getDimen(R.dimen.dimen_56dp));
      bundle.putInt("margin_top", ResourceUtil.getDimen(R.dimen.dimen_75dp));
    }
    // pageContainer must be a FrameLayout.
    this.player.initParams((FrameLayout)this.pageContainer, homeViewInfo, new ScreenModeListener(), new LoadingViewListener(), layoutParams, bundle, AIWatchProvider.getInstance().getAIWatchTabType());
  }

  public void onLeaveAIWatchPage()
  {
    if (this.currentScreenMode != null)
      this.currentScreenMode.onLeaveAIWatchPage();
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // The player sees the key first; the mode is asked only if the player does not consume it.
    return (this.player != null && this.player.dispatchKey(event))
        || (this.currentScreenMode != null && this.currentScreenMode.dispatchKeyEvent(event));
  }

  public boolean isAIWatchPage()
  {
    return !this.stopped && this.currentScreenMode != null;
  }

  public boolean isFullScreenAIWatch()
  {
    // True for a full-screen page mode or when the player last reported FULLSCREEN; always false
    // while stopped.
    return !this.stopped
        && (this.currentScreenMode instanceof FullScreenAiWatchPage || this.screenMode != null && ScreenMode.FULLSCREEN == this.screenMode);
  }

  public void toFullScreenView(AIWatchUtils.AnimType animType, String firstArg, String secondArg, String thirdArg, String fourthArg)
  {
    LogUtils.i("AIWatchManager", "toFullScreenAIWatchView");
    this.currentScreenMode = createScreenMode(true);
    if (this.currentScreenMode != null)
      ((FullScreenAiWatchPage)this.currentScreenMode).showAiWatch(animType, firstArg, secondArg, thirdArg, fourthArg);
  }

  public void updatePlayerData()
  {
    // refresh the player once 30 minutes have been watched
    if (this.pageContainer != null && AIWatchViewUtils.getTotalMinutes() >= 30)
    {
      LogUtils.i("AIWatchManager", "update aiwatch player data");
      // pageContainer is set only by init, which also creates the player, so player is non-null
      // here.
      this.player.updatePlayer();
      // The count restarts from now, so the next refresh needs another 30 minutes.
      AIWatchViewUtils.reset();
    }
  }

  class ScreenModeListener
    implements VideoPlayerCallback
  {
    @Override
    public boolean onErrorOccurred(IVideo video, ISdkError error)
    {
      return false;
    }

    @Override
    public void onNetworkChanged(boolean userStop, int position)
    {
    }

    @Override
    public void onPlaybackFinished()
    {
    }

    @Override
    public void onScreenModeChanged(ScreenMode mode)
    {
      LogUtils.i("AIWatchManager", new Object[] { "receive screen change mode = ", mode });
      // Read by isFullScreenAIWatch; cleared again when a mode finishes leaving.
      AIWatchManager.this.screenMode = mode;
    }

    @Override
    public void onVideoChanged(IVideo video)
    {
    }

    @Override
    public void onVideoCompleted(IVideo video)
    {
    }

    @Override
    public void onVideoLoaded(IVideo video, boolean loaded)
    {
    }

    @Override
    public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource)
    {
    }

    @Override
    public void onVideoStarted(IVideo video)
    {
    }
  }

  class LoadingViewListener
    implements IAIWatchController.Callback2
  {
    @Override
    public void onDone()
    {
      if (AIWatchManager.this.aiWatchPageView != null)
        AIWatchManager.this.aiWatchPageView.removeLoadingView();
    }
  }
}
