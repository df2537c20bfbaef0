package com.norlelor.video.player.ui.ad.frontad;

/**
 * Extends FrontAdView with a progress update and a finish notification.
 */
public abstract interface FrontAdCallback
        extends FrontAdView
{
    public abstract void updateProgress(int paramInt1, int paramInt2);

    public abstract void onAdFinished();
}
