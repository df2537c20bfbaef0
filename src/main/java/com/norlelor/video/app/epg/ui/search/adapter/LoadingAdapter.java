package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridModel;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Blocks adapter that can append a loading item as its last row.
 * 
 * @param <T>
 */
public class LoadingAdapter<T> extends BaseBlocksAdapter<T> {
    /**
     * Sentinel view type for the loading row. Section keys are used as view types, so no section
     * may use this key; getItemViewType throws if one does.
     */
    protected static final int VIEW_TYPE_LOADING = -999;
    /** Whether the loading item is shown */
    protected boolean loading = false;

    /** Layout of the loading row */
    protected final BlockLayout loadingLayout;

    public LoadingAdapter(Context context) {
        super(context);
        logTag = "BaseLoadingAdapter";
        loadingLayout = new ListLayout();
        loadingLayout.setItemCount(1);
        loadingLayout.setNumRows(1);
    }

    @Override
    protected void setSections(SparseArray<PagedGridModel<T, ? extends BlockLayout>> sections) {
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case VIEW_TYPE_LOADING:
            // loading
            View loadingView = inflater.inflate(R.layout.share_albumlist5_loading, parent, false);
            ProgressBarGlobal pb = (ProgressBarGlobal) loadingView.findViewById(R.id.progress_bar);
            pb.init(1);
            pb.start();
            return new BaseViewHolder(loadingView);
        }
        // Only the loading type is built here; any other view type yields null unless a subclass
        // overrides this.
        return null;
    }

    @Override
    public void onBindViewHolder(final BlocksView.ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();

        switch (viewHolder.getItemViewType()) {
        case VIEW_TYPE_LOADING:
            // loading
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.itemView.setFocusable(false);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = getLoadingHeight();
            break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The loading row is always the last position, one past the real items.
        if (loading && position == getCount() - 1) {
            return VIEW_TYPE_LOADING;
        }

        final int key = getSectionKey(position);
        if (key == VIEW_TYPE_LOADING) {
            throw new IllegalStateException(
                    "Item view type can not be -999, because it has been used as loading.");
        }
        return key;
    }

    @Override
    public final int getCount() {
        // Real items plus one while loading; e.g. 20 items give a count of 21.
        int count = getItemCount();
        if (loading) {
            count += 1;
        }

        return count;
    }

    @Override
    public boolean isFocusable(int position) {
        if (getItemViewType(position) == VIEW_TYPE_LOADING) {
            return false;
        }

        return super.isFocusable(position);
    }

    @Override
    public int getRowPosition(int position) {
        if (position >= getItemCount()) {
            // Positions at or past the real item count belong to the loading row, which sits one
            // row after the row the base class reports for getItemCount().
            return super.getRowPosition(getItemCount()) + 1;
        }

        return super.getRowPosition(position);
    }

    public final void removeLoading() {
        final int position = getLastPosition();
        // Removal is notified only if the row was shown; the flag is cleared either way.
        if (isLoading()) {
            notifyDataSetRemoved(position);
        }
        loading = false;
    }

    /**
     * @return whether the loading item is shown
     */
    public final boolean isLoading() {
        return loading;
    }

    /**
     * Only sets the flag and sends no notification, unlike removeLoading.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public final List<BlockLayout> getBlockLayouts() {
        List<BlockLayout> layouts = super.getBlockLayouts();
        if (loading) {
            // The loading layout goes after the section layouts, matching the loading row's place
            // as the last position.
            layouts.add(loadingLayout);
        }
        return layouts;
    }

    protected int getLoadingHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
