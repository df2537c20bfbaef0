package com.norlelor.video.app.epg.ui.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.ui.search.adapter.SearchGridAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.SearchResultAdapter;
import com.norlelor.video.app.epg.ui.search.builder.SearchDimens;
import com.norlelor.video.app.epg.ui.search.data.SearchAlbumData;
import com.norlelor.video.app.epg.ui.search.data.SearchCardData;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchVipData;
import com.norlelor.video.app.epg.ui.search.grid.PagedGridModel;
import com.norlelor.video.app.epg.ui.search.event.KeywordChangeListener;
import com.norlelor.video.app.epg.ui.search.event.SearchEventAdapter;
import com.norlelor.video.app.epg.ui.search.listener.SearchGridScrollPolicy;
import com.norlelor.video.app.epg.ui.search.listener.ViewScrollWatcher;
import com.norlelor.video.app.epg.ui.search.listener.ZoomListener;
import com.norlelor.video.app.epg.ui.search.view.ResultView;
import com.norlelor.video.app.epg.ui.search.viewmodel.SearchResultViewModel;
import com.norlelor.video.app.epg.ui.search.widget.SearchStarView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ContentView;
import com.norlelor.video.lib.share.data.search.SearchCardModel;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * 搜索结果页面的实现类
 */
public class SearchResultFragment extends SearchGridFragment implements ResultView {

    private final String logTag = LogRecordUtils.buildLogTag(this, "SearchResultFragment");


    private SearchResultViewModel viewModel;

    private final KeywordChangeListener keywordListener = new SearchEventAdapter() {
        @Override
        public void onKeywordChanged(String keyword, SearchDataItem searchDataItem, int itemPosition) {
            super.onKeywordChanged(keyword, searchDataItem, itemPosition);
            if(viewModel!=null) {
                viewModel.onKeyWordChanged(keyword,searchDataItem);
            }
        }
    };

    private ContentView contentView;

    private BlocksView blocksView;
    private SearchResultAdapter adapter;

    private ZoomListener focusHelper;
    private SearchGridScrollPolicy scrollListener;
    private ViewScrollWatcher pageListener;
    private BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
            int position = viewHolder.getLayoutPosition();
            onGridItemClick(position);
        }
    };

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epg_fragment_search_result,container,false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews runs first so adapter and blocksView are set before the view model exists. The
        // ResultView callbacks use both without null checks.
        viewModel = new SearchResultViewModel(this);
        viewModel.onCreate(savedInstanceState);
        if(searchListener!=null){
            searchListener.addListener(keywordListener);
        }
        pageListener = new ViewScrollWatcher(view){
            @Override
            public void onRatioChanged(float lastRatio, float ratio) {
                super.onRatioChanged(lastRatio, ratio);
                //上报结果的数据show信息
                if(ratio == 1f&&viewModel!=null){
                    viewModel.postResultShowPingback();
                    viewModel.onDisplayDataChanged(blocksView);
                }

                //上报意图卡片的show
                if(ratio == 1f){
                    PagedGridModel intentModel = adapter.getSection(18);
                    if(intentModel!=null && intentModel.getItemCount()!=0&&viewModel!=null){
                        // The last item of the section is reported. The item count check keeps the
                        // index at zero or above.
                        SearchCardData data = (SearchCardData) intentModel.getItem(intentModel.getItemCount() - 1);
                        viewModel.postIntentShowPingback(data);
                    }
                }

                //上报VIP入口show
                if(ratio == 1f){
                    PagedGridModel vipModel = adapter.getSection(32);
                    if(vipModel!=null && vipModel.getItemCount()!=0&& viewModel!=null){
                        SearchVipData data = (SearchVipData) vipModel.getItem(vipModel.getItemCount() - 1);
                        viewModel.postVipEntryShowPingback(data);
                    }

                }
                //上报独家明星show
                if(ratio == 1f){
                    PagedGridModel starModel = adapter.getSection(3);
                    if(starModel!=null && starModel.getItemCount()!=0&& viewModel!=null){
                        SearchCardData data = (SearchCardData) starModel.getItem(starModel.getItemCount() - 1);
                        viewModel.postStarShowPingback(data);
                    }

                    if(blocksView!=null){
                        // The star view is looked up after posting, once children exist. The
                        // first-show flag limits the tips update to one time.
                        blocksView.post(new Runnable() {
                            @Override
                            public void run() {
                                SearchStarView starView = findStarView();
                                if(starView!=null && viewModel!=null &&viewModel.isStarCardFirstShow()){
                                    starView.updateTipsView();
                                    viewModel.setStarCardFirstShow(false);
                                }
                            }
                        });
                    }
                }

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求明星卡片的关注状态
        SearchStarView starView = findStarView();
        if(starView!=null) {
            starView.requestFollowStatus();
        }
        refreshDisplay();
    }

    /**
     * Ties paging and display pingbacks to the grid's scroll callbacks.
     */
    private final class ResultScrollListener extends SearchGridScrollPolicy{

        private ResultScrollListener(BlocksView blocksView, SearchGridAdapter adapter) {
            super(blocksView,adapter);
        }

        @Override
        public void updateScrollState(View view, int blockIndex, int scrolledX, int scrolledY) {
            super.updateScrollState(view, blockIndex, scrolledX, scrolledY);
            // Asks for more only past the first block, once scrolledY minus scrolledX drops below
            // 5 (for example 100 and 97 give 3 and trigger loadMore). Repeated calls can occur
            // while both values stay that close.
            if(blockIndex>0&&scrolledY-scrolledX<5&&viewModel!=null){
                viewModel.loadMore();
            }
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            super.onScrollStop(parent);
            if(viewModel!=null){
                viewModel.onDisplayDataChanged(blocksView);
            }
        }
    };


    @Override
    public void onDestroyView() {
        // The keyword listener is removed before the view model is destroyed, so no keyword change
        // reaches it afterwards. This pairs with the registration in onViewCreated.
        if(searchListener!=null){
            searchListener.removeListener(keywordListener);
        }
        viewModel.onDestroy();
        super.onDestroyView();
    }

    private void initViews() {

        //search content view for focus
        contentView = (ContentView) findView(R.id.content_view);

        adapter = new SearchResultAdapter(getActivity(),this);
        blocksView = (BlocksView) findView(R.id.gridview_epg_search_result);
        focusHelper  = new ZoomListener(adapter);
        scrollListener = new ResultScrollListener(blocksView,adapter);

        //set focus/scroll attribute
        blocksView.setOrientation(LayoutManager.Orientation.VERTICAL);
        blocksView.setFocusable(true);
        blocksView.setFocusMode(1);
        blocksView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        blocksView.setFocusLoop(227);

        //listeners
        blocksView.setQuickFocusLeaveForbidden(true);
        blocksView.setFocusMemorable(true);
        blocksView.setOnItemFocusChangedListener(focusHelper);
        blocksView.setOnItemStateChangeListener(focusHelper);
        blocksView.setOnItemClickListener(itemClickListener);
        blocksView.setOnFocusSearchListener(focusHelper);
        blocksView.setOnMoveToTheBorderListener(focusHelper);
        blocksView.setOnScrollListener(scrollListener);
        blocksView.setOnFirstLayoutListener(scrollListener);
        blocksView.setOnLayoutFinishedListener(scrollListener);


        int bottomPadding = SearchDimens.getTopPadding();
        int scrollHeight = SearchDimens.getScrollHeight();
        int height = SearchDimens.getCardHeight();
        int bottomPaddingReal = scrollHeight-height/2;
        int bottomPaddingReal2 = SearchDimens.getBottomPadding();
        int iconHeight = SearchDimens.getIconHeight();

        blocksView.setFocusLeaveForbidden(227);
        // Top padding is getTopPadding minus (scrollHeight minus half the card height). For
        // example, 240 - (300 - 200/2) = 40. Bottom padding is getBottomPadding minus the icon
        // height. A negative result is passed through unchanged.
        blocksView.setPadding(0, bottomPadding-bottomPaddingReal, 0, bottomPaddingReal2-iconHeight);
        blocksView.setAdapter(adapter);
        LayoutManager layoutManager = blocksView.getLayoutManager();
        layoutManager.setLayouts(adapter.getBlockLayouts());
    }

    @Override
    public void showResults(SparseArray<List<SearchCardData>> sparseArray, boolean hasNext) {
        // The loading item is removed before the data changes and re-added only when hasNext is
        // true. setLayouts must follow the adapter change so the layout manager sees the new block
        // list.
        adapter.removeLoading();
        adapter.updateData2(sparseArray,false);
        adapter.setLoading(hasNext);
        blocksView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        // Only a fresh result set moves focus to the first focusable item. appendResults leaves
        // the current focus where it is.
        blocksView.setFocusPosition(adapter.getFirstFocusablePosition(),true);
        refreshDisplay();
    }

    @Override
    public void appendResults(SparseArray<List<SearchCardData>> sparseArray, boolean hasNext) {
        adapter.removeLoading();
        adapter.updateData2(sparseArray,true);
        adapter.setLoading(hasNext);
        blocksView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        refreshDisplay();
    }

    private void refreshDisplay(){
        if(blocksView!=null){
            // Posted so the view model reads the displayed items on a later main-thread message,
            // after the current data and layout changes have been handled.
            blocksView.post(new Runnable() {
                @Override
                public void run() {
                    if(viewModel!=null) {
                        viewModel.onDisplayDataChanged(blocksView);
                    }
                }
            });
        }
    }

    @Override
    public void notifySearchEvent() {
        // Skipped while a loading item is already present, so a second one is never added.
        if(!adapter.isLoading()){
            adapter.setLoading(true);
            blocksView.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        }
    }


    protected void onGridItemClick(int adapterPosition) {
        LogUtils.i(logTag, "onGridItemClick position is " + adapterPosition);
        AlbumInfoModel albumInfo = null;
        if (searchListener != null) {
            albumInfo = searchListener.getAlbumInfoModel();
        }
        // With a negative position or no album info, nothing opens and no pingback or history is
        // sent.
        if (adapterPosition < 0 || albumInfo == null) {
            return;
        }
        SearchCardData itemData = adapter.getItemAt(adapterPosition);
        if (itemData == null) {
            return;
        }
        int column = adapter.getItemType(adapterPosition);
        int row = adapter.getRowPosition(adapterPosition);
        // The focus position is stored so the grid position can be recorded before leaving the
        // page.
        albumInfo.setFocusPosition(adapterPosition);
        albumInfo.setSelectColumn(row - 1);
        albumInfo.setSelectRow(column - 1);
        if (itemData instanceof SearchAlbumData) {
            SearchAlbumData albumData = (SearchAlbumData) itemData;
            if(itemData.getEpgData()==null){ //这种情况下需要直接走跳转不走详情页的策略
                EPGData epgData = albumData.getEpgBean();
                AlbumUtils.startIntentPage(context,epgData.mode,epgData.termQuery,epgData.graphCategories);
            }else {
                itemData.click(context, albumInfo);
            }
        } else {
            SearchCardModel model = itemData.getCardModel();
            EPGData epgData = itemData.getEpgData();
            if (model != null && epgData != null && model.getType()== SearchCardModel.SearchCardType.INTENT) {//特殊类型处理
                AlbumUtils.startIntentPage(context, epgData.mode, epgData.termQuery, epgData.graphCategories);
            } else {
                itemData.click(context, albumInfo);
            }
        }

        //Pingback上报相关
        if (viewModel != null) {
            // The adapter position is converted by mapPosition before it is reported.
            int pureIndex = adapter.mapPosition(adapterPosition);
            if (itemData instanceof SearchAlbumData) {
                viewModel.postIntentClickPingback(pureIndex, itemData, albumInfo);
            } else {
                viewModel.postResultClickPingback(pureIndex, itemData, albumInfo);
            }
            // A click also saves the current search entry to history, but only when the view model
            // exists.
            hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        if(viewModel!=null){
            saveSuggestHistory(viewModel.getCurrentData());
        }
    }

    private void saveSuggestHistory(SearchDataItem itemData) {
        if (itemData == null) {
            LogUtils.i(logTag, "Save history failed, suggest data is null.");
            return;
        }

        String keyword = itemData.getKeyword();
        String qipuId = null;
        String type = itemData.getType2();

        // A qipu id is recorded only for the "person" type. For every other type it stays null.
        if (StringUtils.equals(type, "person")) {
            qipuId = itemData.getQipuId();
        }
        recordSearchClick(keyword, qipuId, type);
    }

    @Override
    public void onSearchEnd() {
        if(scrollListener!=null){
            // Lets the scroll policy finish its scroll handling once a search ends.
            scrollListener.onScrollFinished();
        }
    }

    private SearchStarView findStarView(){
        if(blocksView == null || blocksView.getLayoutManager() == null){
            return null;
        }
        // Returns the first SearchStarView among the current children, or null when none is
        // attached.
        for(int i = 0 ; i < blocksView.getCount() ; i++){
            View child = blocksView.getChildAt(i);
            if(child instanceof SearchStarView){
                return (SearchStarView) child;
            }
        }
        return null;
    }
}
