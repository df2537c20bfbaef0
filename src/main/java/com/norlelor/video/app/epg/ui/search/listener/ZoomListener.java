package com.norlelor.video.app.epg.ui.search.listener;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.adapter.SearchGridAdapter;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Zooms grid items on focus and releases their images once they detach.
 */
public class ZoomListener extends BlocksListener<SearchGridAdapter> {

    public ZoomListener(SearchGridAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onItemFocusChanged(ViewGroup group, BlocksView.ViewHolder holder, boolean hasFocus) {
        super.onItemFocusChanged(group, holder, hasFocus);
        SearchGridAdapter adapter = getRef();
        if (adapter != null) {
            float scale = adapter.getScale(holder.getItemViewType());
            // Also runs on focus loss, so the item returns to its normal size.
            AnimationUtil.zoomAnimation(holder.itemView, hasFocus, scale, 300);
        }
    }

    @Override
    public void onItemDetached(ViewGroup group, BlocksView.ViewHolder holder) {
        super.onItemDetached(group, holder);
        SearchGridAdapter adapter = getRef();
        if (adapter != null) {
            // Detached views drop their image. SearchGridScrollPolicy loads images again for
            // attached positions after scrolling stops.
            adapter.recycleImage(holder.itemView);
            adapter.isInVisibleArea(holder.itemView);
        }
    }

    @Override
    public View onFocusSearch(ViewGroup group, View focused, View next, int direction) {
        return super.onFocusSearch(group, focused, next, direction);
    }

    @Override
    public void onMoveToTheBorder(ViewGroup group, BlocksView.ViewHolder holder, View view, int direction) {
        super.onMoveToTheBorder(group, holder, view, direction);
    }
}
