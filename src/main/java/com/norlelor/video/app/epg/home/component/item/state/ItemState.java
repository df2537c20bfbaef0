package com.norlelor.video.app.epg.home.component.item.state;

import com.norlelor.video.app.epg.home.component.item.VideoPlayerContract.PlayerController;

/**
 * One state of an item's player. Subclasses must tolerate a null callback.
 */
public abstract class ItemState {

    public PlayerController callback;
    public int position;

    public abstract void setFocus(boolean focus);

    public abstract void activate();

    public abstract void setFocusChanged(boolean focus, boolean shown);

    public abstract void reset();

    public abstract void click();
}
