package com.norlelor.video.app.epg.ui.search.viewmodel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.SearchPingbacks;
import com.norlelor.video.app.epg.ui.search.builder.DisplayRangeHelper;
import com.norlelor.video.app.epg.ui.search.builder.SearchDataUtils;
import com.norlelor.video.app.epg.ui.search.cache.SearchPingbackSender;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.PlainTextData;
import com.norlelor.video.app.epg.ui.search.data.SearchAlbumData;
import com.norlelor.video.app.epg.ui.search.data.SearchBaseData;
import com.norlelor.video.app.epg.ui.search.data.SearchCardData;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchVipData;
import com.norlelor.video.app.epg.ui.search.interactor.SearchInteractor;
import com.norlelor.video.app.epg.ui.search.view.ResultView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.callback.NeedMutex;
import com.norlelor.video.lib.share.data.callback.RunUiThread;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultViewModel extends SearchBaseViewModel<ResultView> {
    private final static int DEFAULT_PAGE_NO = 1;
    private static final int DEFAULT_PAGE_SIZE = 60;
    /**
     * Only a search's first request uses this size; later pages use DEFAULT_PAGE_SIZE.
     */
    private static final int FIRST_PAGE_SIZE = 30;
    /**
     * Zero, yet refreshes requested off the main thread still go through the handler queue.
     */
    private final static long DELAY_MILLS = 0;
    /**
     * Later pages that answer within a second never trigger the loading notice.
     */
    private static final long DELAY_MILLS_LOADING = 1000;
    /**
     * Sentinel compared by identity. It differs from null, which means "no keyword, clear the
     * results".
     */
    private final SearchDataItem NOT_SET = new SearchDataItem.EmptyDataItem();
    private final SearchInteractor mSearchInteractor;

    private int mPageNo = DEFAULT_PAGE_NO;
    private int mPageSize = DEFAULT_PAGE_SIZE;
    private int mFirstPageSize = FIRST_PAGE_SIZE;
    /**
     * the keyword awaiting request
     */
    @NeedMutex
    private SearchDataItem mPendingData;
    private String mPendingInputs = null;
    /**
     * the input of the currently shown results
     */
    private String mCurrentInputs = null;
    /**
     * the keyword being loaded, NOT_SET means nothing is loading
     */
    private SearchDataItem mLoadingData;
    /**
     * the keyword of the currently shown results
     */
    private SearchDataItem mCurrentData;

    /**
     * Goes false after an empty page or a failed first page. After that loadMore does nothing
     * until a first page with cards arrives.
     */
    private volatile boolean mHasMore = true;

    /**
     * Cards shown for the current keyword. While it is 0, picking the same keyword again still
     * sends a request.
     */
    private long mTotalDataSize = 0;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };
    private final Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            onLoad();
        }
    };

    private final Runnable SHOW_LOADING_TASK = new Runnable() {
        @Override
        public void run() {
            mView.notifySearchEvent();
        }
    };

    private final SparseArray<List<SearchCardData>> mDataMap = new SparseArray<>();
    /**
     * Raw results by page number for click pingbacks; emptied when a new first page is accepted.
     */
    private final SparseArray<AlbumListResult> mResultList = new SparseArray<>();

    /**
     * Items whose result-show pingback was sent; emptied when the typed input changes.
     */
    private final List<SearchDataItem> mResultShowPingback = new ArrayList<>();
    private boolean mIntentShowPingback = false;
    private boolean mStarShowPingback = false;
    private boolean mIsStarCardFirstShow = false;
    private boolean mVipEntryPingback = false;

    public SearchResultViewModel(ResultView view) {
        super(view);
        TAG = "SearchResultViewModel";
        mSearchInteractor = new SearchInteractor();
        mPendingData = NOT_SET;
        mLoadingData = NOT_SET;
        mCurrentData = NOT_SET;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchInteractor.release();
    }

    public SearchDataItem getCurrentData() {
        return mCurrentData;
    }

    /**
     * A null data clears the results. inputs is the typed text and data the chosen keyword.
     */
    public void onKeyWordChanged(String inputs,SearchDataItem data) {
        reLoad(inputs,data);
    }

    /**
     * The latest call wins: pending values are overwritten and queued refresh and load tasks are
     * dropped, so no page of an older keyword is requested.
     */
    private void reLoad(String inputs,SearchDataItem data) {
        synchronized (mMutex) {
            mPendingData = data;
            mPendingInputs = inputs;
        }
        mUiHandler.removeCallbacks(mLoadRunnable);
        mUiHandler.removeCallbacks(mRefreshRunnable);
        // On the main thread the refresh runs at once, before this method returns.
        if (UiHandler.isMainThread()) {
            mRefreshRunnable.run();
        }else {
            mUiHandler.postDelayed(mRefreshRunnable, DELAY_MILLS);
        }
    }

    public void loadMore() {
        // Queued duplicate load requests collapse into a single load.
        mUiHandler.removeCallbacks(mLoadRunnable);
        if (UiHandler.isMainThread()) {
            mLoadRunnable.run();
        }else {
            mUiHandler.post2(mLoadRunnable);
        }
    }

    @RunUiThread
    private void onRefresh() {
        // Pending values are taken and reset under the mutex, so each one is handled once. A
        // refresh that finds NOT_SET does nothing.
        SearchDataItem pendingData;
        String pendingInputs;
        synchronized (mMutex) {
            pendingData = mPendingData;
            mPendingData = NOT_SET;
            pendingInputs = mPendingInputs;
            mPendingInputs = null;
        }
        boolean isLoadData;
        if (pendingData == null) {
            //no keyword, the results get cleared
            isLoadData = true;
        }else if (pendingData == NOT_SET) {
            //no-operation
            isLoadData = false;
        }else if (mLoadingData == NOT_SET) {
            //nothing is loading
            if (mTotalDataSize > 0 && isEquals(pendingData, mCurrentData)) {
                //pending data and current data is equals, no need request
                isLoadData = false;
            }else {
                //pending data and current data is not equals
                isLoadData = true;
            }
            if (!isLoadData) {
                //pending data and current data is equals, pending data should be update to current data
                mCurrentData = pendingData;
            }
        }else {
            //has pending data and loading data
            if (mTotalDataSize > 0 && isEquals(pendingData, mCurrentData)) {
                //pending data and current data is equals
                if (!isEquals(mLoadingData, mCurrentData)) {
                    //loading data is not equals the current, no need request
                    isLoadData = false;
                    //the current data is pending data
                    mLoadingData = NOT_SET;
                    // Resetting mLoadingData lets onLoad start requests again for the shown
                    // keyword.
                    mCurrentData = pendingData;
                }else {
                    // Same keyword shown and loading: request again only if the typed text differs
                    // from the input of the shown results.
                    isLoadData = !isEquals(pendingInputs, mCurrentInputs);
                }
            }else {
                //the pending data and loading data is equals, no need request
                isLoadData = !(isEquals(pendingInputs, mCurrentInputs) && isEquals(pendingData, mLoadingData));
            }
        }
        if (!isLoadData) {
            LogUtils.i(TAG, "Search canceled, there is no need to reload.");
            // Even without a request, new typed text re-arms the show pingbacks so they fire for
            // that input.
            if (!isEquals(pendingInputs, mCurrentInputs)) {
                mResultShowPingback.clear();
                mIntentShowPingback = true;
                mStarShowPingback = true;
                mIsStarCardFirstShow = true;
                mVipEntryPingback = true;
            }
            mCurrentInputs = pendingInputs;
        }else {
            // An empty keyword clears the view. mCurrentData becomes null, which makes onLoad
            // refuse to page.
            if (pendingData == null || TextUtils.isEmpty(pendingData.getKeyword())) {
                LogUtils.i(TAG, "Keyword is null, clear all data.");
                mView.showResults(null, false);
                mCurrentInputs = pendingInputs;
                mCurrentData = null;
            }else {
                // A new search restarts at page 1 with the smaller first page size.
                mPageNo = DEFAULT_PAGE_NO;
                requestData(pendingInputs,pendingData, mPageNo, mFirstPageSize);
            }
        }
    }

    @RunUiThread
    private void onLoad() {
        if (mCurrentData == null || TextUtils.isEmpty(mCurrentData.getKeyword())) {
            LogUtils.i(TAG, "Load more data failed, keyword is null");
        }else if (!mHasMore) {
            LogUtils.i(TAG, "Load more data canceled, no more data.");
        }else if (mLoadingData != NOT_SET) {
            LogUtils.i(TAG, "Load more data canceled, on loading.");
        }else {
            requestData(mCurrentInputs,mCurrentData, mPageNo, mPageSize);
        }
    }

    @RunUiThread
    private void requestData(final String input, final SearchDataItem suggestData, final int pn, final int ps) {
        if (mSearchInteractor != null) {
            List<SearchCardData> list = new ArrayList<>();
            if (!NetworkUtils.isNetworkAvaliable()) {
                list.add(new PlainTextData(ResourceUtil.getStr(R.string.tip_search_net_error)));
                mTotalDataSize = 0;
                mHasMore = false;
                mDataMap.clear();
                SearchDataUtils.fillSearchSections(mDataMap, list, suggestData);
                mView.showResults(mDataMap, mHasMore);
            }
            final long startLoadingTime = System.currentTimeMillis();

            LogUtils.i(TAG, "request data key is " + suggestData.getKeyword() + ", pn is " + pn + ", ps is " + ps);

            mSearchInteractor.searchAlbums(new Observer<AlbumListResult, ApiException>() {
                @Override
                public void onSubscribe(Observable observable) {
                    //loading data should be update to pending data
                    LogUtils.i(TAG, "onSubscribe");
                    // Responses are accepted only while this keyword is still the loading one.
                    mLoadingData = suggestData;
                    // The loading notice applies only to later pages, and is delayed so fast pages
                    // show none.
                    if (pn > DEFAULT_PAGE_NO) {
                        mUiHandler.removeCallbacks(SHOW_LOADING_TASK);
                        mUiHandler.postDelayed(SHOW_LOADING_TASK, DELAY_MILLS_LOADING);
                    }
                }

                @Override
                public void onComplete(final AlbumListResult result) {
                    LogUtils.i(TAG, "onComplete" + result);
                    // A missing result or one that builds no resource is handled like a failure.
                    if (result == null) {
                        onError(null);
                        return;
                    }
                    final DataResource<List<SearchCardData>> data = SearchDataUtils.buildAlbumListResource(pn,result);
                    if (data == null) {
                        onError(null);
                        return;
                    }
                    data.setPageNo(pn);
                    data.setPageSize(ps);
                    data.setTotalSize(result.total);
                    data.setRaw(result);
                    mUiHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            // Stale responses are ignored. Example: page 2 of an old keyword
                            // arriving after another keyword started loading, or after mPageNo
                            // moved on.
                            if (isEquals(suggestData, mLoadingData) && pn == mPageNo) {
                                //then loading data and keyword are same, means the data is up to date
                                List<SearchCardData> cards = data.getData();
                                int dataCount = cards == null ? 0 : cards.size();
                                // An empty page ends paging; any non-empty page, however short,
                                // allows another load.
                                mHasMore = dataCount > 0;
                                if (mPageNo > DEFAULT_PAGE_NO) {
                                    // Later pages add to the running total and the existing
                                    // section map instead of replacing them.
                                    mTotalDataSize = mTotalDataSize + dataCount;
                                    SearchDataUtils.fillSearchSections(mDataMap, cards, suggestData);
                                    mUiHandler.removeCallbacks(SHOW_LOADING_TASK);
                                    mView.appendResults(mDataMap, false);
                                }else {
                                    mTotalDataSize = dataCount;
                                    // No results still shows a text card, but mTotalDataSize stays
                                    // 0, so the same keyword will be requested again.
                                    if (mTotalDataSize == 0) {
                                        cards = new ArrayList<>();
                                        cards.add(new PlainTextData(ResourceUtil.getStr(R.string.tip_search_no_result)));
                                    }
                                    // A first page replaces the raw pages and sections of the
                                    // previous keyword.
                                    mResultList.clear();
                                    mDataMap.clear();
                                    SearchDataUtils.fillSearchSections(mDataMap, cards, suggestData);
                                    mUiHandler.removeCallbacks(SHOW_LOADING_TASK);
                                    mView.showResults(mDataMap, false);
                                    notifyOprVoiceBarUpdateByResultData();
                                    mIntentShowPingback = true;
                                    mStarShowPingback = true;
                                    mIsStarCardFirstShow = true;
                                    mVipEntryPingback = true;
                                    if (!isEquals(input,mCurrentInputs)) {
                                        //a new input resets the show pingbacks
                                        mResultShowPingback.clear();
                                        mIntentShowPingback = true;
                                        mStarShowPingback = true;
                                        mIsStarCardFirstShow = true;
                                        mVipEntryPingback = true;
                                    }
                                    // Shown keyword and input change only on an accepted first
                                    // page, so pingbacks keep naming the old keyword until then.
                                    mCurrentData = mLoadingData;
                                    mCurrentInputs = input;
                                }
                                mResultList.put(pn, result);
                                // Runs before mPageNo++, so the pingback carries the page that
                                // arrived.
                                postResultRequestPingBack(cards, result, startLoadingTime, pn);
                                mLoadingData = NOT_SET;
                                // Example: after page 1 is accepted, mPageNo is 2 and loadMore
                                // asks for page 2 with 60 items.
                                mPageNo++;
                            }
                        }
                    });
                }

                @Override
                public void onError(@Nullable final ApiException e) {
                    LogUtils.i(TAG, "onError" +e);
                    mUiHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            if (isEquals(suggestData, mLoadingData) && pn == mPageNo) {
                                //then loading data and keyword are same, means the data is up to date
                                if (mPageNo == DEFAULT_PAGE_NO) {
                                    List<SearchCardData> list = new ArrayList<>();
                                    if (!NetworkUtils.isNetworkAvaliable()){
                                        list.add(new PlainTextData(ResourceUtil.getStr(R.string.tip_search_net_error)));
                                    }else {
                                        list.add(new PlainTextData(ResourceUtil.getStr(R.string.tip_search_data_error)));
                                    }
                                    mTotalDataSize = 0;
                                    mHasMore = false;
                                    mDataMap.clear();
                                    SearchDataUtils.fillSearchSections(mDataMap, list, suggestData);
                                    mView.showResults(mDataMap, mHasMore);
                                }
                                // Clearing the loading keyword lets a refresh or loadMore proceed.
                                mLoadingData = NOT_SET;
                            }
                        }
                    });
                }
            }, suggestData.getKeyword(), pn, ps);
        }

    }

    private void notifyOprVoiceBarUpdateByResultData() {
    }

    private void postResultRequestPingBack(final List<SearchCardData> dataList,final AlbumListResult result,final long requestTime,final int pageNo) {
        // Measured from the requestData call. Example: request at 1000 ms and page shown at 1450
        // ms gives 450.
        long costTime = System.currentTimeMillis() - requestTime;
        SearchPingbackSender.sendPageShowVv(dataList, mCurrentData, result,costTime, pageNo);
    }

    public void postResultClickPingback(int position, SearchBaseData data, AlbumInfoModel aim) {
        SearchDataItem currentData = mCurrentData;
        SearchPingbackSender.sendResultClick(position, data, currentData, aim);
        SearchPingbackSender.sendCardClickInRow(position, data, currentData, mResultList, aim);
        SearchPingbacks.sendSearchResultClick(position,data);
    }

    public void postIntentClickPingback(int position, SearchBaseData data, AlbumInfoModel aim) {
        SearchDataItem currentData = mCurrentData;
        SearchPingbackSender.sendIntentClick(position, data, currentData, aim);
        SearchPingbackSender.sendCardClick(position, data, currentData, mResultList, aim);
        SearchPingbackSender.sendResultClick(0, data, currentData, aim);
        SearchPingbacks.sendSearchResultClick(position,data);
    }

    public void postResultShowPingback() {
        SearchDataItem currentData = mCurrentData;
        // Each item's result-show pingback is sent at most once until the typed input changes.
        if (!mResultShowPingback.contains(currentData)) {
            SearchPingbackSender.sendResultShow(currentData);
            mResultShowPingback.add(currentData);
        }
    }

    public void postIntentShowPingback(SearchBaseData data) {
        // Intent, star and VIP-entry pingbacks each fire once. They are re-armed by an accepted
        // first page or by changed typed input.
        if (mIntentShowPingback) {
            SearchPingbackSender.sendIntentShow(data);
            mIntentShowPingback = false;
        }
    }

    public void postStarShowPingback(SearchBaseData data) {
        if (mStarShowPingback) {
            SearchPingbackSender.sendStarShow(data);
            mStarShowPingback = false;
        }
    }

    public void postVipEntryShowPingback(SearchVipData data) {
        if (mVipEntryPingback) {
            SearchPingbackSender.sendVipEntryShow(data.getVipEntry());
            mVipEntryPingback = false;
        }
    }

    public boolean isStarCardFirstShow() {
        return mIsStarCardFirstShow;
    }

    public void setStarCardFirstShow(boolean isStarCardFirstShow) {
        mIsStarCardFirstShow = isStarCardFirstShow;
    }

    /**
     * Items match by keyword. Two nulls match, and an item with a null keyword matches only
     * itself.
     */
    private static boolean isEquals(SearchDataItem left, SearchDataItem right) {
        return left == right || left != null && right != null && (left.getKeyword() != null && left.getKeyword().equals(right.getKeyword()));
    }

    /**
     * Null-safe; two null strings are equal.
     */
    private static boolean isEquals(String left, String right) {
        if (left != null) {
            return left.equals(right);
        }else {
            return right == null;
        }
    }

    /**
     * Reports the albums in the visible range. Positions are numbered from 1, counted from where
     * the first card section starts in the flattened list.
     */
    public void onDisplayDataChanged(BlocksView blocksView) {
        int[] range = DisplayRangeHelper.getDisplayRange(blocksView);
        // Both a first and a last visible index are needed.
        if (range.length >= 2) {
            int first = range[0];
            int last = range[1];
            List<SearchCardData> listData = new ArrayList<>();
            int cardIndexOffset = 0;
            // Sections are flattened in key order. Flattening stops once the list reaches past the
            // last visible index.
            for (int i = 0; i < mDataMap.size(); i++) {
                int type = mDataMap.keyAt(i);
                List<SearchCardData> sectionData = mDataMap.get(type);
                if (!ListUtils.isEmpty(sectionData)) {
                    // Records where the card sections begin in the flattened list.
                    if (cardIndexOffset <= 0 && isCardItem(type)) {
                        cardIndexOffset = listData.size();
                    }
                    listData.addAll(sectionData);
                    if (listData.size() > last) {
                        break;
                    }
                }
            }
            // Nothing to report when the cards start after the last visible item.
            if (ListUtils.isEmpty(listData) || cardIndexOffset > last) {
                return;
            }
            first = Math.max(first, cardIndexOffset);
            // The visible range may extend past the flattened data.
            last = Math.min(last, listData.size() - 1);
            int capacity = last - first + 1;
            if (capacity <= 0) {
                return;
            }
            SparseArray<Album> albumSa = new SparseArray<>(capacity);
            for (int i = first; i <= last; i++) {
                Album album = null;
                SearchBaseData data = (SearchBaseData) listData.get(i);
                if (data != null) {
                    if (data instanceof SearchVipData) {
                        album = ((SearchVipData) data).getTargetData().getAlbum();
                    } else if (data instanceof SearchAlbumData && data.getEpgData() == null) {
                        // placeholder album for an album item without epg data
                        album = new Album();
                    } else {
                        album = data.getAlbum();
                    }
                }
                if (album != null) {
                    // Example: list index 5 with card offset 2 is reported as position 4.
                    albumSa.put(i - cardIndexOffset + 1, album);
                }
            }
            SearchPingbacks.sendSearchResultsShowList(albumSa);
        }
    }

    // section types that hold card items
    private boolean isCardItem(int type) {
        return type == 32
                || type == 33
                || type == 49
                || type == 18;
    }
}
