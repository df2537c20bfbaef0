package com.norlelor.video.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norlelor.sdk.util.Logger2;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ads.GalaAdView;
import com.norlelor.video.player.player.VideoSurfaceView;

/**
 * Hosts the real video view and forwards full-screen/windowed changes to any GalaAdView children
 * after each layout.
 */
public class VideoViewGroup
  extends FrameLayout
  implements IVideoOverlay
{
  /**
   * These are static, so every new instance overwrites the tag and screen size for all instances.
   */
  private static String logTag;
  private static int screenWidth;
  private static int screenHeight;
  private ScreenMode screenMode;
  private VideoSurfaceView videoSurfaceView;
  FrameLayout.LayoutParams layoutParams;
  SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
  {
    public void surfaceDestroyed(SurfaceHolder holder)
    {
      LogUtils.d(VideoViewGroup.logTag, "surfaceDestroyed(" + holder + ")");
    }
    
    public void surfaceCreated(SurfaceHolder holder)
    {
      LogUtils.d(VideoViewGroup.logTag, "surfaceCreated(" + holder + ")");
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
      LogUtils.d(VideoViewGroup.logTag, "surfaceChanged(" + holder + ", " + format + ", " + width + ", " + height + ")");
    }
  };
  
  public VideoViewGroup(Context context, AttributeSet attributes)
  {
    super(context, attributes);
    this.screenMode = ScreenMode.UNKNOWN;
    
    // MATCH_PARENT in both directions, centered. This one object is shared
    // by this view and by every child moved in reparent.
    this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    
    initView();
  }
  
  public VideoViewGroup(Context context, AttributeSet attributes, int defStyle)
  {
    super(context, attributes, defStyle);
    this.screenMode = ScreenMode.UNKNOWN;
    
    this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    initView();
  }
  
  public VideoViewGroup(Context context, ViewGroup parent)
  {
    super(context);
    this.screenMode = ScreenMode.UNKNOWN;
    
    this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    
    initView();
    parent.addView(this, this.layoutParams);
  }
  
  private void initView()
  {
    logTag = "VideoViewGroup@" + hashCode();
    Logger2.debug(logTag, "initView()");
    
    WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    screenWidth = wm.getDefaultDisplay().getWidth();
    screenHeight = wm.getDefaultDisplay().getHeight();
    
    this.videoSurfaceView = new VideoSurfaceView(getContext(), false, isHardwareAccelerated());
    this.videoSurfaceView.getRealVideoView().setTag(ViewPositionManager.POSITION_TAG, Integer.valueOf(0));
    // Tagged 0 so ViewPositionManager orders it against other tagged overlays; LiveWaterMark tags
    // its view 1.
    addView(this.videoSurfaceView.getRealVideoView(), ViewPositionManager.getPosition(this, 0), this.layoutParams);
  }
  
  private void switchScreen(boolean fullScreen)
  {
    ScreenMode newScreenMode = fullScreen ? ScreenMode.FULLSCREEN : ScreenMode.WINDOWED;
    
    Logger2.debug(logTag, "switchScreen(mScreenMode=" + this.screenMode + ", targetMode=" + newScreenMode + ")");
    // Ads are told only when the mode actually flips. screenMode starts UNKNOWN, so the first
    // layout always notifies.
    if (this.screenMode != newScreenMode) {
      for (int i = getChildCount() - 1; 0 <= i; i--)
      {
        View v = getChildAt(i);
        if ((v != null) && ((v instanceof GalaAdView)))
        {
          GalaAdView adView = (GalaAdView)v;
          adView.switchScreen(fullScreen, -1.0F);
        }
      }
    }
  }
  
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    Logger2.debug(logTag, "onLayout()");
    
    super.onLayout(changed, l, t, r, b);
    // Full screen needs both sides above 80% of the display, e.g. on 1920x1080 width > 1536 and
    // height > 864.
    boolean isFullScreen = (getHeight() > screenHeight * 0.8F) && (getWidth() > screenWidth * 0.8F);
    
    Logger2.debug(logTag, "onLayout(), isFullScreen=" + isFullScreen);
    // Must run before screenMode is updated, because it compares the target against the previous
    // mode.
    switchScreen(isFullScreen);
    
    if (isFullScreen) {
      this.screenMode = ScreenMode.FULLSCREEN;
    } else {
      this.screenMode = ScreenMode.WINDOWED;
    }
  }
  
  public void changeParent(ViewGroup parent, ScreenMode screenMode)
  {
    Logger2.debug(logTag, "changeParent(" + parent + ")");
    // A null parent leaves everything unchanged.
    if (parent != null)
    {
      ViewGroup oldParent = (ViewGroup)getParent();
      // Window-change handling stays off until all children have moved and is turned back on
      // afterwards.
      this.videoSurfaceView.getVideoSizeable().setIgnoreWindowChange(true);
      if (oldParent != null) {
        oldParent.setVisibility(View.INVISIBLE);
      }
      parent.setVisibility(View.VISIBLE);
      if (oldParent != parent) {
        reparent(oldParent, parent);
        if (oldParent != null) {
          oldParent.removeAllViews();
        }
      }
      this.videoSurfaceView.getVideoSizeable().setIgnoreWindowChange(false);
    }
  }
  
  public View getVideoSurfaceView()
  {
    return this.videoSurfaceView.getRealVideoView();
  }
  
  private void reparent(ViewGroup oldParent, ViewGroup newParent)
  {
    if ((oldParent == null) && (newParent == null)) {
      return;
    }
    Logger2.debug(logTag, "newParent=" + newParent + ", oldParent=" + oldParent);
    // With no old parent, only this view is attached.
    if ((oldParent == null) && (newParent != null))
    {
      newParent.addView(this, this.layoutParams);
    }
    else if ((oldParent != null) && (newParent != null)) {
      // Going backwards and inserting each child at index 0 keeps the original order. Every moved
      // child gets the shared MATCH_PARENT params, replacing its own.
      for (int i = oldParent.getChildCount() - 1; 0 <= i; i--)
      {
        View child = oldParent.getChildAt(i);
        if (child != null)
        {
          Logger2.debug(logTag, "child=" + child);
          oldParent.removeView(child);
          newParent.addView(child, 0, this.layoutParams);
        }
      }
    }
  }
}
