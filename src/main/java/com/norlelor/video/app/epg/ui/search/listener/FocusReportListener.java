package com.norlelor.video.app.epg.ui.search.listener;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.SearchPingbacks;
import com.norlelor.video.app.epg.ui.search.adapter.SearchBlockAdapter;
import com.norlelor.video.app.epg.ui.search.cache.SearchPingbackSender;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * Zooms search blocks on focus, records the selected position, and reports an item only after
 * focus rests on it.
 */
public class FocusReportListener extends BlocksListener<SearchBlockAdapter> {
    /**
     * new Handler() binds to the constructing thread's Looper, so this listener must be built on a
     * Looper thread such as the UI thread.
     */
    private Handler handler = new Handler();

    public FocusReportListener(SearchBlockAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onFocusLost(ViewGroup group, BlocksView.ViewHolder holder) {
        super.onFocusLost(group, holder);
    }

    @Override
    public void onItemClick(ViewGroup group, BlocksView.ViewHolder holder) {
        super.onItemClick(group, holder);

        if (group != null) {
            // A click moves focus to the nearest view to the right of the list, if there is one.
            View v = group.focusSearch(View.FOCUS_RIGHT);
            if (v != null) {
                v.requestFocus();
            }
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup group, BlocksView.ViewHolder holder, boolean hasFocus) {
        super.onItemFocusChanged(group, holder, hasFocus);
        SearchBlockAdapter adapter = getRef();
        if (adapter != null) {
            // The zoom also runs on focus loss, so the item scales back when focus leaves.
            float ratio = adapter.getScaleFactor(holder.getItemViewType());
            AnimationUtil.zoomAnimation(holder.itemView, hasFocus, ratio, 300);

            if (hasFocus) {
                // Only the item gaining focus updates the selection and gets reported.
                adapter.setSelectedPosition(holder.getLayoutPosition());
                adapter.notifyDataSetUpdate();
                reportFocusedItem(holder, adapter);
            }
        }
    }

    private void reportFocusedItem(BlocksView.ViewHolder holder, SearchBlockAdapter adapter) {
        int position = holder.getLayoutPosition();
        // The mapped position is what gets reported, while the item is looked up by raw layout
        // position. Items that are not SearchDataItem are never reported.
        int inner = adapter.mapPosition(position);
        Object item = adapter.getItemAt(position);
        if (item instanceof SearchDataItem) {
            SearchDataItem dataItem = (SearchDataItem) item;
            scheduleReport(inner, dataItem);
        }
    }

    // Only the item that keeps focus for the delay gets reported.
    private void scheduleReport(final int position, final SearchDataItem item) {
        // This clears every pending message on the handler. For example, focus on A and then on B
        // 200 ms later sends only B, at about 700 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchPingbackSender.sendSuggestClick(position, item);
                SearchPingbacks.sendSearchItemClick(position, item);
            }
        }, 500);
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
