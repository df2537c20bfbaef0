/*
 * Gives every BlocksView listener interface, plus the view's attach-state listener, an empty body,
 * so one subclass can be handed to a BlocksView for every kind of event and override only the
 * callbacks it needs. BlocksView.OnScrollListener is extended, not implemented, so it takes the
 * single superclass slot and the other listeners come in as interfaces. A subclass can't extend
 * another class as well. The protected cast helper lets subclasses reach BlocksView methods from
 * the ViewGroup that every callback receives.
 */
package com.norlelor.uikit.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * Receives every event of a {@link BlocksView}: one object can be set as all of its listeners
 * (scroll, click, focus, item state, layout, border, focus search, item animation and attach
 * state). Every callback does nothing here; subclasses override what they need.
 */
public abstract class ActionPolicy extends BlocksView.OnScrollListener implements
        BlocksView.OnItemClickListener,
        BlocksView.OnItemFocusChangedListener,
        BlocksView.OnItemStateChangeListener,
        BlocksView.OnFirstLayoutListener,
        BlocksView.OnLayoutFinishedListener,
        BlocksView.OnFocusPositionChangedListener,
        BlocksView.OnMoveToTheBorderListener,
        BlocksView.OnFocusLostListener,
        BlocksView.OnFocusSearchListener,
        BlocksView.OnItemAnimatorStateListener,
        View.OnAttachStateChangeListener {

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
    }

    @Override
    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    @Override
    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    /**
     * Both layout callbacks carry only the parent, so a subclass that needs positions or holders
     * must ask the view for them.
     */
    @Override
    public void onFirstLayout(ViewGroup parent) {
    }

    @Override
    public void onLayoutFinished(ViewGroup parent) {
    }

    @Override
    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, BlocksView.ViewHolder holder, View view, int direction) {
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
    }

    /** Null keeps the view BlocksView found itself. */
    @Override
    public View onFocusSearch(ViewGroup parent, View focused, View next, int direction) {
        return null;
    }

    @Override
    public void onItemAnimatorStart(ViewGroup parent) {
    }

    @Override
    public void onItemAnimatorFinished(ViewGroup parent) {
    }

    /**
     * These two come from View.OnAttachStateChangeListener, so the same policy can also be
     * registered with addOnAttachStateChangeListener on any view, not only on a BlocksView.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    /** The events' ViewGroup is the BlocksView this policy listens to. */
    protected BlocksView cast(ViewGroup parent) {
        // The cast throws ClassCastException for any other ViewGroup, so call it only with the
        // parent that a BlocksView callback passed in.
        return (BlocksView) parent;
    }
}
