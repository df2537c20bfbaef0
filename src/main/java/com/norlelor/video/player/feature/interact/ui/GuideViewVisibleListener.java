package com.norlelor.video.player.feature.interact.ui;

/**
 * Notified when a block view's guide is shown or hidden.
 */
public abstract interface GuideViewVisibleListener
{
    public abstract void onShown();

    public abstract void onHidden();
}
