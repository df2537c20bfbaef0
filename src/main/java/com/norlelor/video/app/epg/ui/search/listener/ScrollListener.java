package com.norlelor.video.app.epg.ui.search.listener;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * Pass-through base. Scroll callbacks defer to BlocksView.OnScrollListener and layout callbacks do
 * nothing, so subclasses can override any of them and still call super.
 */
public class ScrollListener extends BlocksView.OnScrollListener implements BlocksView.OnFirstLayoutListener,
        BlocksView.OnLayoutFinishedListener {

    @Override
    public void onFirstLayout(ViewGroup blocksView) {

    }

    @Override
    public void onLayoutFinished(ViewGroup blocksView) {

    }

    @Override
    public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder holder) {
        super.recomputeScrollPlace(parent, holder);
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        super.onScrollStop(parent);
    }

    @Override
    public void onScroll(ViewGroup parent, int dx) {
        super.onScroll(parent, dx);
    }
}
