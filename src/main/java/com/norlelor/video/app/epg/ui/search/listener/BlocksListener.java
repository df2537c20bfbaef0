package com.norlelor.video.app.epg.ui.search.listener;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.WeakHolder;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * No-op implementation of every BlocksView callback except the border shake, so subclasses
 * override only what they need and can always call super. Subclasses read the adapter through
 * getRef() and check it for null before use.
 */
public class BlocksListener<T extends BlocksView.Adapter> extends WeakHolder<T> implements
        View.OnAttachStateChangeListener, BlocksView.OnFirstLayoutListener,
        BlocksView.OnFocusLostListener, BlocksView.OnFocusPositionChangedListener,
        BlocksView.OnFocusSearchListener, BlocksView.OnItemAnimatorStateListener,
        BlocksView.OnItemClickListener, BlocksView.OnItemFocusChangedListener,
        BlocksView.OnItemStateChangeListener, BlocksView.OnLayoutFinishedListener,
        BlocksView.OnMoveToTheBorderListener {

    public BlocksListener(T adapter) {
        super(adapter);
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    @Override
    public void onFirstLayout(ViewGroup group) {

    }

    @Override
    public void onFocusLost(ViewGroup group, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onFocusPositionChanged(ViewGroup group, int position, boolean hasFocus) {

    }

    /**
     * Returns null; subclasses that delegate here return null as well.
     */
    @Override
    public View onFocusSearch(ViewGroup group, View focused, View next, int direction) {
        return null;
    }

    @Override
    public void onItemAnimatorStart(ViewGroup group) {

    }

    @Override
    public void onItemAnimatorFinished(ViewGroup group) {

    }

    @Override
    public void onItemClick(ViewGroup group, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onItemFocusChanged(ViewGroup group, BlocksView.ViewHolder holder, boolean hasFocus) {

    }

    @Override
    public void onItemAttached(ViewGroup group, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onItemDetached(ViewGroup group, BlocksView.ViewHolder holder) {

    }

    @Override
    public void onLayoutFinished(ViewGroup group) {

    }

    @Override
    public void onMoveToTheBorder(ViewGroup blocksViews, BlocksView.ViewHolder viewHolder, View view, int direction) {
        // Feedback when focus cannot move further in that direction: the view shakes for 500 ms,
        // with 3.0f and 4.0f passed on to AnimationUtil as given.
        AnimationUtil.shakeAnimation(blocksViews.getContext(), view, direction, 500L, 3.0f, 4.0f);
    }
}
