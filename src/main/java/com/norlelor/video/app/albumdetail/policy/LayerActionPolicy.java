package com.norlelor.video.app.albumdetail.policy;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.albumdetail.actor.LayerAdapter;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.player.LayerView;
import com.norlelor.video.app.albumdetail.utils.AlbumListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;

/**
 * layer action
 *
 */
public class LayerActionPolicy extends ActionPolicy {

    /**
     * Keys are the adapter counts at which loadMore was already requested, so each count triggers
     * at most one request. Entries are never cleared, so returning to an earlier count requests
     * nothing.
     */
    private SparseBooleanArray loadedCounts = new SparseBooleanArray();

    /**
     * For a feature-film adapter with focus at index 2 or later and the last item off screen,
     * focus is pinned at a fixed offset. Every other case centres the focus.
     */
    @Override
    public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        BlocksView mListView = cast(parent);
        if (isAdapterEnabled(mListView)
                && viewHolder.getLayoutPosition() >= 2 && AlbumListUtils.isLastItemNotVisible(mListView)) {
            View itemView = mListView.getViewByPosition(viewHolder.getLayoutPosition());
            int bounding = mListView.getHorizontalMargin();
            int itemW = itemView != null ? itemView.getWidth() : 0;
            LayerView layerParent = findLayerHolder(mListView);
            int layerW = layerParent != null ? layerParent.getLayerView().getWidth() : 0;
            // Example: margin 20 and item width 200 give 20 + 200 + 20 + 100 = 340.
            int place = bounding + itemW + bounding + itemW / 2;
            mListView.setFocusPlace(place, place);
        } else {
            mListView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        }
    }

    /**
     * check is LayerAdapter enabled
     */
    private boolean isAdapterEnabled(BlocksView mListView) {
        LayerAdapter adapter = getAlbumAdapter(mListView);
        return adapter != null ? adapter.isFeatureFilm() : false;
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        // Pending image loads are dropped while scrolling. The next load-more check runs when the
        // scroll stops.
        ImageProviderApi.getImageProvider().stopAllTasks();
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        BlocksView mListView = cast(parent);
        tryLoadMore(mListView);
    }

    @Override
    public void onScroll(ViewGroup parent, int distance) {
        BlocksView mListView = cast(parent);
        // For scroll type 17, the load-more check waits for onScrollStop.
        if (mListView.getScrollType() != 17) {
            tryLoadMore(mListView);
        }
        //handle layerView
        LayerView layerParent = findLayerHolder(mListView);
        if (layerParent != null) {
            View layerView = layerParent.getLayerView();
            // The layer overlay is shown under the same condition that pins focus. Its selected
            // state mirrors item 0's selected flag.
            if ((mListView.getFocusPosition() >= 2)
                    && AlbumListUtils.isLastItemNotVisible(mListView)) {
                boolean isSelected = false;
                //check layer which is selected
                LayerAdapter adapter = getAlbumAdapter(mListView);
                if (adapter != null) {
                    AlbumItemData itemData = adapter.getItem(0);
                    if (itemData != null) {
                        isSelected = itemData.selected;
                    }
                }

                if (null != layerView && isSelected != layerView.isSelected()) {
                    layerView.setSelected(isSelected);
                }
                layerParent.setLayerViewVisibility(true);
            } else {
                // A negative focus position leaves the layer untouched.
                if (mListView.getFocusPosition() >= 0) {
                    if (null != layerView && layerView.isSelected()) {
                        layerView.setSelected(false);
                    }
                    layerParent.setLayerViewVisibility(false);
                }
            }
        }
    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, BlocksView.ViewHolder itemHolder, View focusView, int direction) {
        Context mContext = parent.getContext();
        AnimationUtil.shakeAnimation(mContext, focusView, direction, 500L, 3f, 4f);
    }

    /**
     * Does nothing unless the adapter is a LayerAdapter. Otherwise the layer is selected only for
     * position 0 and exactly one item ends up selected.
     */
    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        BlocksView mListView = cast(parent);
        int position = viewHolder.getLayoutPosition();
        LayerAdapter adapter = getAlbumAdapter(mListView);
        if (adapter != null) {
            updateLayerSelection(parent, position);
            updateSelectedItem(mListView, position, adapter);
            adapter.notifyDataSetUpdate();
        }
    }

    /**
     * 修改点击Item的selected状态
     * @param position click item position
     */
    private void updateSelectedItem(BlocksView mListView, int position, LayerAdapter adapter) {
        // Items without a view on screen only get their data flag changed.
        for (int i = 0; i < adapter.getCount(); i++) {
            AlbumItemData itemData = adapter.getItem(i);
            View itemView = mListView.getViewByPosition(i);
            if (i == position) {
                itemData.selected = true;
                if (itemView != null) {
                    itemView.setSelected(true);
                }
            } else {
                itemData.selected = false;
                if (itemView != null) {
                    itemView.setSelected(false);
                }
            }
        }
    }

    /**
     * update layerView selected state
     */
    private void updateLayerSelection(ViewGroup parent, int position) {
        BlocksView mListView = cast(parent);
        LayerView layerParent = findLayerHolder(mListView);
        if (layerParent != null) {
            View layerView = layerParent.getLayerView();
            if (position == 0) {
                layerView.setSelected(true);
            } else {
                layerView.setSelected(false);
            }
        }
    }

    /**
     * The grandparent is checked before the parent. Returns null when neither is a LayerView.
     */
    private LayerView findLayerHolder(BlocksView mListView) {
        LayerView layerParent = null;
        if (mListView.getParent().getParent() instanceof LayerView) {
            layerParent = (LayerView) mListView.getParent().getParent();
        } else if (mListView.getParent() instanceof LayerView) {
            layerParent = (LayerView) mListView.getParent();
        }

        return layerParent;
    }

    /**
     * 根据ListView获取对应的LayerAdapter
     */
    private LayerAdapter getAlbumAdapter(BlocksView mListView) {
        LayerAdapter adapter = null;
        BlocksView.Adapter blockAdapter = mListView.getAdapter();
        if (blockAdapter instanceof LayerAdapter) {
            adapter = (LayerAdapter) blockAdapter;
        }
        return adapter;
    }

    /**
     * A request fires when focus is within 12 items of the end. With count 30, focus 18 requests
     * (30 - 18 = 12) but focus 17 does not. An empty adapter never requests.
     */
    private void tryLoadMore(BlocksView mListView) {
        int position = mListView.getFocusPosition();
        int count = 0;
        BlocksView.Adapter adapter = mListView.getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
        }
        LogUtils.d("LayerActionPolicy", "tryLoadMore, count = ", count, ", position = ", position);
        if (count > 0 && count - position <= 12) {
            boolean requested = loadedCounts.get(count, false);
            if (!requested) {
                // The count is marked as requested even when the adapter is not a LayerAdapter and
                // nothing loads.
                loadMore(mListView, count);
                loadedCounts.put(count, true);
            }
        }
    }

    private void loadMore(BlocksView mListView, int count) {
        LogUtils.d("LayerActionPolicy", "loadMore, currentCount = ", count);
        if (mListView.getAdapter() instanceof LayerAdapter) {
            ((LayerAdapter)mListView.getAdapter()).loadMore();
        }
    }

}
