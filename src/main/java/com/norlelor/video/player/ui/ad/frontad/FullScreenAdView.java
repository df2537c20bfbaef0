package com.norlelor.video.player.ui.ad.frontad;

/**
 * Combines FrontAdView and SkipChecker, and adds a setter for the screen index.
 */
public abstract interface FullScreenAdView extends FrontAdView, SkipChecker
{
  public abstract void setScreenIndex(int enjoyTime);
}
