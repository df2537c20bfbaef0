/*
 * Base class for the reactions of cards and pages to BlocksView events; PageActionPolicy calls
 * these methods instead of the view calling them directly. Only onItemClick and
 * recomputeScrollPlace return a value that changes the dispatch: true stops the remaining policies
 * from being asked. Subclasses override just the hooks they need.
 */
package com.norlelor.uikit.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * What a card (or the page, through Page.registerActionPolicy) does with the user's actions on
 * the page's BlocksView. The page's {@link PageActionPolicy} receives the view's events and
 * passes them on: events about one item go to the policy of the card holding it and to the
 * page's policies, view-wide events (scroll, layout, item animation) to all of them. Everything
 * does nothing by default.
 */
public class UserActionPolicy {

    /**
     * A click on an item; true consumes it, so the policies after this one don't see it. The
     * card's policy is asked first.
     */
    public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
        // False lets the click go on to the next policy in the order.
        return false;
    }

    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
    }

    /**
     * Called after every policy had onItemFocusChanged; isItemAnimating tells whether the view's
     * items are being animated (between onItemAnimatorStart and onItemAnimatorFinished).
     */
    public void afterItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus,
                                      boolean isItemAnimating) {
    }

    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
    }

    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    /** The focus tried to leave the view in direction (a View.FOCUS_* value) from view. */
    public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
    }

    /**
     * Lets the policy place the item the view is about to scroll to (by setting the view's focus
     * place); true when it did.
     */
    public boolean recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
        // False lets the next policy, and after all of them keep-on-top, keep-center or the layout
        // manager's default, place the item.
        return false;
    }

    public void onScrollStart(ViewGroup parent) {
    }

    public void onScroll(ViewGroup parent, int distance) {
    }

    public void onScrollStop(ViewGroup parent) {
    }

    public void onFirstLayout(ViewGroup parent) {
    }

    public void onLayoutFinished(ViewGroup parent) {
    }

    /**
     * PageActionPolicy calls this after it has shown the holder; onItemDetached comes after the
     * holder was hidden.
     */
    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    public void onItemAnimatorStart(ViewGroup parent) {
    }

    public void onItemAnimatorFinished(ViewGroup parent) {
    }

    /** The events' ViewGroup is the page's BlocksView. */
    protected BlocksView cast(ViewGroup parent) {
        // Throws ClassCastException when the ViewGroup is not a BlocksView.
        return (BlocksView) parent;
    }
}
