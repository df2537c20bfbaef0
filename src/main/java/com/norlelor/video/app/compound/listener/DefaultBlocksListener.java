package com.norlelor.video.app.compound.listener;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Base listener that implements every BlocksView callback as a no-op, so subclasses override only
 * the events they need. The one shared behavior is the shake when focus reaches a border.
 */
public class DefaultBlocksListener extends BlocksView.OnScrollListener
        implements
            View.OnAttachStateChangeListener ,
            BlocksView.OnFirstLayoutListener,
            BlocksView.OnFocusLostListener,
            BlocksView.OnFocusPositionChangedListener ,
            BlocksView.OnFocusSearchListener ,
            BlocksView.OnItemAnimatorStateListener,
            BlocksView.OnItemClickListener,
            BlocksView.OnItemFocusChangedListener,
            BlocksView.OnItemStateChangeListener,
            BlocksView.OnLayoutFinishedListener,
            BlocksView.OnMoveToTheBorderListener
{
    //View.OnAttachStateChangeListener
    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    //BlocksView.OnFirstLayoutListener
    @Override
    public void onFirstLayout(ViewGroup blocksView) {

    }

    //BlocksView.OnFocusLostListener
    @Override
    public void onFocusLost(ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {

    }

    //BlocksView.OnFocusPositionChangedListener
    @Override
    public void onFocusPositionChanged(ViewGroup blocksView, int position, boolean bt) {

    }

    //BlocksView.OnFocusSearchListener
    @Override
    public View onFocusSearch(ViewGroup blocksView, View focused, View current, int direction) {
        // No replacement view is offered here. Subclasses that delegate to super return null as
        // well.
        return null;
    }

    //BlocksView.OnItemAnimatorStateListener
    @Override
    public void onItemAnimatorStart(ViewGroup blocksView) {

    }

    @Override
    public void onItemAnimatorFinished(ViewGroup blocksView) {

    }

    //BlocksView.OnItemClickListener
    @Override
    public void onItemClick(ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {

    }

    //BlocksView.OnItemFocusChangedListener
    @Override
    public void onItemFocusChanged(ViewGroup blocksView, BlocksView.ViewHolder viewHolder, boolean bt) {

    }

    //BlocksView.OnItemStateChangeListener
    @Override
    public void onItemAttached(ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemDetached(ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {

    }

    //BlocksView.OnLayoutFinishedListener
    @Override
    public void onLayoutFinished(ViewGroup blocksView) {

    }

    //BlocksView.OnMoveToTheBorderListener
    @Override
    public void onMoveToTheBorder(ViewGroup blocksView, BlocksView.ViewHolder viewHolder, View view, int direction) {
        // Gives visible feedback that focus cannot move further: the item shakes for 500 ms. The
        // 3.0f and 4.0f values are passed to AnimationUtil unchanged.
        AnimationUtil.shakeAnimation(blocksView.getContext(), view, direction, 500L, 3.0f, 4.0f);
    }
}
