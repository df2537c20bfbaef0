package com.norlelor.video.lib.share.ai;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;

/**
 * Registered as a module API with id 1 and the name PlayerAIWatchController, so changing either
 * changes how it is looked up.
 */
@ModuleApi(id = 1, name = "PlayerAIWatchController")
public abstract interface IAIWatchController
{
  public abstract void changeScreenMode(ScreenMode screenMode);

  public abstract boolean dispatchKeyEvent(KeyEvent event);

  /**
   * QuitType separates a pause from a full termination, so implementations can keep or drop state
   * accordingly.
   */
  public abstract void onQuit(QuitType quitType);

  public abstract void onAIPlayStart();

  public abstract void onBeforeEnterAIWatch(Bundle params);

  public abstract void backToAIWatch(FatherPage fatherPage);

  public abstract boolean requestAiWatchPanelLastFocus();

  /**
   * All views, callbacks, layout params and the start bundle arrive in this one call, so it must
   * run before the other view-related methods.
   */
  public abstract void initView(ViewGroup videoContainer, ViewGroup pageContainer, VideoPlayerCallback videoCallback, Callback2 callback, ViewGroup.LayoutParams layoutParams, Bundle params, int aiWatchType, IAIWatchProvider.HomeViewInfo info);

  public abstract void release();

  public abstract void preload(boolean isPreloadRefresh);

  public static abstract interface Callback2
  {
    public abstract void onDone();
  }

  public static enum FatherPage {DETAIL_PAGE;}

  public static enum QuitType {PAUSE, TERMINATE;}
}
