package com.norlelor.video.app.epg.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.ui.search.builder.SearchDimens;
import com.norlelor.video.app.epg.ui.search.adapter.SearchBlockAdapter;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.event.KeywordChangeListener;
import com.norlelor.video.app.epg.ui.search.event.SearchEventAdapter;
import com.norlelor.video.app.epg.ui.search.listener.BlocksListener;
import com.norlelor.video.app.epg.ui.search.listener.FocusReportListener;
import com.norlelor.video.app.epg.ui.search.view.SearchView;
import com.norlelor.video.app.epg.ui.search.viewmodel.SearchSuggestViewModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.widget.ContentView;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.utils.SearchEnterUtils;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Search prediction fragment
 */
public class SearchSuggestFragment extends SearchGridFragment implements SearchView {
    private ContentView contentView;
    private BlocksView gridView;
    protected SearchBlockAdapter<SearchDataItem> adapter;
    protected BlocksListener blocksListener;
    private SearchSuggestViewModel viewModel;
    private boolean focusOnResume = false;
    private final String logTag;


    public SearchSuggestFragment() {
        logTag = LogRecordUtils.buildLogTag(this, "SearchPredictionFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epg_fragment_search_suggest_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGridView();
        // The grid and adapter are built first, so showCards and appendCards have them when the
        // view model calls back.
        viewModel = new SearchSuggestViewModel(this);
        viewModel.onCreate(savedInstanceState);
        if (searchListener != null) {
            searchListener.addListener(keywordChangeListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
        if (focusOnResume) {
            // Focus is requested 100 ms later on the main thread instead of right away during
            // onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.requestFocus();
                }
            }, 100L);
        }
        // Cleared on every resume, so a single setFocusOnResume(true) causes at most one focus
        // request.
        focusOnResume = false;
        notifyDisplayChanged();
    }


    @Override
    public void onDestroyView() {
        // Unregistered before the view model is destroyed, so no keyword event reaches it
        // afterwards.
        if (searchListener != null) {
            searchListener.removeListener(keywordChangeListener);
        }
        viewModel.onDestroy();
        super.onDestroyView();
    }

    /**
     * A field initializer, so it exists before onViewCreated registers it. Events are dropped
     * while viewModel is still null.
     */
    private final KeywordChangeListener keywordChangeListener = new SearchEventAdapter() {
        @Override
        public void onSearch(String scope) {
            super.onSearch(scope);
            if (viewModel != null) {
                viewModel.onSearch(scope);
            }
        }

        @Override
        public void onSearchOpenApi(String keywords, String scope) {
            super.onSearchOpenApi(keywords, scope);
            if (viewModel != null) {
                viewModel.onSearchOpenApi(keywords, scope);
            }
        }
    };


    private void initGridView() {
        contentView = (ContentView) findView(R.id.content_view);
        adapter = new SearchBlockAdapter<>(getActivity());
        gridView = (BlocksView) findView(R.id.gridview_epg_search_result);
        // One listener handles focus, item state, focus search, border moves and clicks.
        blocksListener = new FocusReportListener(adapter);
        gridView.setOrientation(LayoutManager.Orientation.VERTICAL);
        gridView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        gridView.setFocusPosition(0);
        gridView.setFocusMemorable(true);
        gridView.setFocusMode(1);
        gridView.setFocusLoop(163);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        gridView.setOnItemFocusChangedListener(blocksListener);
        gridView.setOnItemStateChangeListener(blocksListener);
        gridView.setOnFocusSearchListener(blocksListener);
        gridView.setOnMoveToTheBorderListener(blocksListener);
        gridView.setOnItemClickListener(blocksListener);
        gridView.setOnScrollListener(scrollListener);
        gridView.setFocusLeaveForbidden(163);
        adapter.setOnItemSelectedListener(itemSelectedListener);
        adapter.setOnClearListener(onClearListener);
        // Top padding is topEdge - baseMargin - (titleHeight - titleOffset). For example 100 - 20
        // - (40 - 10) = 50. Bottom padding is bottomEdge - baseMargin.
        gridView.setPadding(0, SearchDimens.getTopEdge() - SearchDimens.getBaseMargin() - (SearchDimens.getTitleHeight() - SearchDimens.getTitleOffset()), 0,
                SearchDimens.getBottomEdge() - SearchDimens.getBaseMargin());
        gridView.setAdapter(adapter);
        gridView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
    }

    private SearchBlockAdapter.OnItemSelectedListener itemSelectedListener = new SearchBlockAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position, SearchDataItem data) {
            onGridItemClick(position, data);
        }
    };


    protected void onGridItemClick(int position, SearchDataItem data) {
        if (context != null) {
            if (searchListener != null) {
                // Input is null if a click arrives before the view model exists.
                String input = viewModel == null ? null : viewModel.getCurrentInputs();
                searchListener.onItemClick(input, data, position);
            }
            // A null item is still passed to searchListener and is only logged here.
            if (data == null && LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onGridItemClick return, item data is null.");
            }
        }
    }

    private BlocksView.OnScrollListener scrollListener = new BlocksView.OnScrollListener() {

        @Override
        public void onScrollStop(ViewGroup parent) {
            super.onScrollStop(parent);
            // Once scrolling stops, the view model is told what is now on screen.
            viewModel.onDisplayDataChanged(gridView);
        }
    };

    @Override
    public void clearContent() {

    }

    @Override
    public void showCards(List<SearchDataItem> cards) {
        adapter.setData(cards);
        gridView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        gridView.setFocusPosition(adapter.getSelectedPosition(), false);
        if (searchListener != null) searchListener.showResultView();
        notifyDisplayChanged();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void appendCards(List<SearchDataItem> cards) {
        // Read the focus before setDataAt, while getItemAt still looks up the old data.
        int position = gridView.getFocusPosition();
        SearchDataItem item = adapter.getItemAt(position);
        // Index of the focused item inside the new list, or -1 when nothing sits at the focus
        // position or the item is not in the new list. setDataAt gets this index to keep the
        // user's place.
        int index = (item == null) ? -1 : cards.indexOf(item);
        adapter.setDataAt(cards, index);
        // Layouts come from the adapter's data, so they must be rebuilt after every data change
        // and before focus is moved.
        gridView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        gridView.setFocusPosition(adapter.getSelectedPosition(), false);
        notifyDisplayChanged();
    }

    private void notifyDisplayChanged() {
        // Posted to the grid so the view model reads the grid on a later turn of the UI loop,
        // after the calls above have run.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                viewModel.onDisplayDataChanged(gridView);
            }
        });
    }

    @Override
    public void showSuggest(DataResource<List<SearchSuggestData>> suggestDataResource) {
        if (searchListener != null) {
            searchListener.updateSuggest(suggestDataResource);
        }
    }

    @Override
    public void showError(ApiException error) {
        if (searchListener != null) {
            // Suggestions are cleared first. The tip then depends on connectivity: a data error
            // when online, a network error when offline.
            searchListener.updateSuggest((DataResource<List<SearchSuggestData>>) null);
            if (NetworkUtils.isNetworkAvaliable()) {
                searchListener.showErrorTip(getStringValue(R.string.tip_data_error));
            } else {
                searchListener.showErrorTip(getStringValue(R.string.tip_net_error));
            }
        }
    }

    public void setFocusOnResume(boolean focus) {
        this.focusOnResume = focus;
    }

    private SearchBlockAdapter.OnClearListener onClearListener = new SearchBlockAdapter.OnClearListener() {
        @Override
        public void onClear() {
            clearHistory();
        }
    };

    public void clearHistory() {
        // History is cleared only when the network check passes. Otherwise nothing happens.
        if (SearchEnterUtils.checkNetWork(context)) {
            viewModel.clearSearchHistory();
        }
    }


}
