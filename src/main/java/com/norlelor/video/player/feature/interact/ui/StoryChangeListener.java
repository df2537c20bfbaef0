package com.norlelor.video.player.feature.interact.ui;

import com.norlelor.sdk.player.interact.StoryLineNode;

/**
 * onStoryChange() receives the confirmed node, which may be the start placeholder or null.
 * onStoryChangeReset() follows Back only when the overlay was shown with type 1.
 */
public abstract interface StoryChangeListener
{
    public abstract void onStoryChange(StoryLineNode node);

    public abstract void onStoryChangeReset();
}
