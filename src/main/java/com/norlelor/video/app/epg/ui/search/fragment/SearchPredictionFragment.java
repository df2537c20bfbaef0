package com.norlelor.video.app.epg.ui.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.ui.search.adapter.SearchCardAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.SearchGridAdapter;
import com.norlelor.video.app.epg.ui.search.builder.SearchDimens;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.event.KeywordChangeListener;
import com.norlelor.video.app.epg.ui.search.event.SearchEventAdapter;
import com.norlelor.video.app.epg.ui.search.listener.SearchGridScrollPolicy;
import com.norlelor.video.app.epg.ui.search.listener.ZoomListener;
import com.norlelor.video.app.epg.ui.search.view.PredictionView;
import com.norlelor.video.app.epg.ui.search.viewmodel.SearchPredictionViewModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ContentView;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * 显示联想词
 */

public class SearchPredictionFragment extends SearchGridFragment implements PredictionView {

    protected SearchGridAdapter<SearchSuggestData> adapter;
    protected ZoomListener predictionListener;

    private ContentView contentView;
    private BlocksView gridView;

    private String currentKeyword;
    private SearchPredictionViewModel viewModel;

    /**
     * Registered in onViewCreated and removed in onDestroyView, so it only forwards while the view
     * exists.
     */
    private final KeywordChangeListener suggestListener = new SearchEventAdapter() {

        @Override
        public void onKeywordChanged(String keyword) {
            super.onKeywordChanged(keyword);
            currentKeyword = keyword;
        }

        @Override
        public void onSuggestResult(DataResource<List<SearchSuggestData>> data) {
            super.onSuggestResult(data);
            // Results that arrive before the view model exists are dropped.
            if (viewModel != null) {
                viewModel.onSuggestDataChanged(data);
            }
        }
    };


    private final String logTag = LogRecordUtils.buildLogTag(this, "SearchPredictionFragment");

    private BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
            onGridItemClick(viewHolder.getLayoutPosition());
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epg_fragment_search_prediction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid and adapter must exist before the view model. The view model is given this
        // PredictionView, and showPredictions uses both.
        initGridView();
        viewModel = new SearchPredictionViewModel(this);
        viewModel.onCreate(savedInstanceState);

        if (searchListener != null) {
            searchListener.addListener(suggestListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unregister first so no suggest result reaches the view model after onDestroy. super runs
        // last and dispatches the destroy event.
        if (searchListener != null) {
            searchListener.removeListener(suggestListener);
        }

        if (viewModel != null) {
            viewModel.onDestroy();
        }
        super.onDestroyView();
    }

    private void initGridView() {
        contentView = (ContentView) findView(R.id.content_view);
        adapter = new SearchCardAdapter(getActivity());
        predictionListener = new ZoomListener(adapter);
        gridView = (BlocksView) findView(R.id.gridview_epg_search_result);
        gridView.setOrientation(LayoutManager.Orientation.VERTICAL);
        gridView.setFocusable(true);
        gridView.setFocusMode(1);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        gridView.setFocusLoop(163);
        gridView.setFocusMemorable(true);
        gridView.setOnItemFocusChangedListener(predictionListener);
        gridView.setOnItemStateChangeListener(predictionListener);
        gridView.setOnFocusSearchListener(predictionListener);
        gridView.setOnMoveToTheBorderListener(predictionListener);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new PredictionScrollListener(gridView, adapter));
        // Top padding pulls the grid up by the focus offset less half the focus margin. For
        // example, grid top 100, offset 30 and margin 20 give 80.
        gridView.setPadding(0, SearchDimens.getGridTop() - (SearchDimens.getFocusOffset() - SearchDimens.getFocusMargin() / 2), 0,
                SearchDimens.getGridBottom() - SearchDimens.getBottomMargin());
        gridView.setAdapter(adapter);
        // Layouts come from the adapter and must be set again whenever its data changes.
        gridView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
    }

    @Override
    public void showPredictions(SparseArray<List<SearchSuggestData>> predictions) {
        adapter.setData(predictions);
        // setData rebuilds the block layouts, so the layout manager gets the new list before focus
        // is placed.
        gridView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        gridView.setFocusPosition(adapter.getFirstFocusablePosition(), true);

        if (searchListener != null) {
            // An item count of one or less takes the showResultFor path; more items show the
            // keyword view.
            if (adapter.getItemCount() <= 1) {
                searchListener.showResultFor("tag_prediction");
            } else {
                searchListener.showKeyword("tag_prediction");
            }
        }
    }

    protected void onGridItemClick(int position) {
        LogUtils.i(logTag, "onGridItemClick position is " + position);
        final AlbumInfoModel model = searchListener == null ? null : searchListener.getAlbumInfoModel();
        // Clicks are ignored without an attached listener or with a negative position.
        if (position < 0 || model == null) {
            return;
        }

        SearchSuggestData item = adapter.getItemAt(position);
        if (item == null) {
            LogUtils.i(logTag, "onGridItemClick return, item data is null.");
            return;
        }

        int itemType = adapter.getItemType(position);
        int rowPosition = adapter.getRowPosition(position);
        // Row position and item type are 1-based, and the model stores them minus one. For
        // example, row position 1 becomes column 0.
        model.setFocusPosition(position);
        model.setSelectColumn(rowPosition - 1);
        model.setSelectRow(itemType - 1);
        item.click(context, model);
        if (viewModel != null) {
            // The pingback uses the adapter-mapped position, not the raw grid position.
            int mapped = adapter.mapPosition(position);
            viewModel.postPredictionClickPingback(mapped, item, model);
        }
        saveHistory(item);
    }

    private void saveHistory(SearchDataItem item) {
        if (item == null) {
            LogUtils.i(logTag, "Save history failed, suggest data is null.");
            return;
        }
        final String keyword = item.getKeyword();
        final String qipuId = item.getQipuId();
        final String type2 = item.getType2();

        // The qipu id is recorded only for person entries; all other types save a null id.
        recordSearchClick(keyword, !StringUtils.equals(type2, "person")
                ? null : qipuId, type2);
    }

    private final class PredictionScrollListener extends SearchGridScrollPolicy {

        /**
         * Creates the scroll listener of the prediction grid.
         *
         * @param blocksView the blocks view
         * @param adapter    the adapter
         */
        private PredictionScrollListener(BlocksView blocksView, SearchGridAdapter adapter) {
            super(blocksView, adapter);
        }

        @Override
        public void onScrollStart(ViewGroup blockParent) {
            super.onScrollStart(blockParent);
        }

        /**
         * Overridden without calling super, so the base per-scroll handling is not run for this
         * grid.
         */
        @Override
        public void onScroll(ViewGroup parent, int position) {

        }

        @Override
        public void onScrollStop(ViewGroup blockParent) {
            super.onScrollStop(blockParent);
        }
    }
}
