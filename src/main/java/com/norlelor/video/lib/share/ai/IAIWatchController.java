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
  public abstract void changeScreenMode(ScreenMode paramScreenMode);

  public abstract boolean dispatchKeyEvent(KeyEvent paramKeyEvent);

  /**
   * QuitType separates a pause from a full termination, so implementations can keep or drop state
   * accordingly.
   */
  public abstract void onQuit(QuitType paramQuitType);

  public abstract void onAIPlayStart();

  public abstract void onBeforeEnterAIWatch(Bundle paramBundle);

  public abstract void backToAIWatch(FatherPage paramFatherPage);

  public abstract boolean requestAiWatchPanelLastFocus();

  /**
   * All views, callbacks, layout params and the start bundle arrive in this one call, so it must
   * run before the other view-related methods.
   */
  public abstract void initView(ViewGroup paramViewGroup1, ViewGroup paramViewGroup2, VideoPlayerCallback paramVideoPlayerCallback, Callback2 paramCallback2, ViewGroup.LayoutParams paramLayoutParams, Bundle paramBundle, int paramInt, IAIWatchProvider.HomeViewInfo paramHomeViewInfo);

  public abstract void release();

  public abstract void preload(boolean paramBoolean);

  public static abstract interface Callback2
  {
    public abstract void onDone();
  }

  public static enum FatherPage {DETAIL_PAGE;}

  public static enum QuitType {PAUSE, TERMINATE;}
}
