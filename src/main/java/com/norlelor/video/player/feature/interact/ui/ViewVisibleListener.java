package com.norlelor.video.player.feature.interact.ui;

/**
 * InteractStoryLineView calls onShown() on every show() and onHidden() on every hide().
 */
public abstract interface ViewVisibleListener
{
    public abstract void onShown();
    
    public abstract void onHidden();
}
