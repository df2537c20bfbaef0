package com.norlelor.video.player.ads;

/**
 * Receives whether the ad is scaled and its scale ratio.
 */
public abstract interface AdScaleListener
{
  public abstract void onScaleChanged(boolean isScaled, float ratio);
}
