/*
 * Lets the action bar's items ask the adapter that hosts them which page the bar is on, and have
 * that adapter play the edge bounce when focus can move no further.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.view.View;

/**
 * The action bar adapter's side its items ask: which page the bar is on, and the bounce played
 * when the focus hits the bar's edge (horizontally or vertically).
 */
public interface ActionBarStateListener {
    /**
     * Lets an item choose its look or behaviour by the page the bar currently shows.
     */
    ActionBarPageType getActionBarPageType();

    /** Plays the horizontal edge bounce on view. */
    void edgeXAnimation(View view);

    /** Plays the vertical edge bounce on view. */
    void edgeYAnimation(View view);
}
