package com.norlelor.video.player.ui.ad;

/**
 * Start and stop notifications from an ad web view.
 */
public abstract interface AdWebViewListener
{
  public abstract void onStart();

  public abstract void onStop();
}
