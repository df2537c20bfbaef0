package com.norlelor.video.app.epg.ui.search.viewmodel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.KeywordData;
import com.norlelor.video.app.epg.ui.search.data.KeywordItem;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.data.HotWordItem;
import com.norlelor.video.app.epg.ui.search.db.SearchHistoryDao;
import com.norlelor.video.app.epg.ui.search.interactor.SearchInteractor;
import com.norlelor.video.app.epg.ui.search.view.SearchView;
import com.norlelor.video.app.epg.ui.search.cache.SearchPingbackSender;
import com.norlelor.video.app.epg.ui.search.SearchPingbacks;
import com.norlelor.video.app.epg.ui.search.builder.SearchDataUtils;
import com.norlelor.video.app.epg.ui.search.builder.DisplayRangeHelper;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.callback.RunUiThread;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestViewModel extends SearchBaseViewModel<SearchView> {
    private static final String EMPTY = "";

    private final List<SearchDataItem> mHistoryDataList = new ArrayList<>();
    private final List<SearchDataItem> mSuggestDataList = new ArrayList<>();
    private final List<SearchDataItem> mHotDataList = new ArrayList<>();
    private final List<SearchDataItem> mOpenApiDataList = new ArrayList<>();

    private SearchHistoryDao mHistoryDao;

    private String mLoadingInputs = null;
    private String mCurrentInputs = null;
    private SearchInteractor mSearchInteractor;

    public SearchSuggestViewModel(SearchView view) {
        super(view);
        TAG = "SearchSuggestViewModel";
        mSearchInteractor = new SearchInteractor();
        mHistoryDao = new SearchHistoryDao(mView.getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes history on return to the page in case the stored history changed meanwhile.
        updateSearchHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchInteractor.release();
    }

    @RunUiThread
    public void onSearch(String inputContent) {
        // A null input is treated like empty input and shows history and hot words.
        if (inputContent == null) {
            inputContent = EMPTY;
        }
        if (TextUtils.isEmpty(inputContent)) {
            requestSearchHistory();
        } else {
            requestSuggestData(inputContent);
            TVApi.setOverseaFlag(inputContent);
        }
    }

    public void onSearchOpenApi(String key, String keyword) {
        // Both values must be non-empty, but only key is passed on and shown as the keyword.
        if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(key)) {
            requestSearchOpenApi(key);
        }
    }

    public String getCurrentInputs() {
        return mCurrentInputs;
    }

    public void clearSearchHistory() {
        mView.clearContent();
        // An empty mLoadingInputs means the history and hot-word page is the one to show. Suggest
        // replies for earlier input are ignored from here on.
        mLoadingInputs = EMPTY;
        SearchPingbackSender.sendClearHistory();
        SearchPingbacks.sendDeleteRecordClick();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a new input was typed before this post runs, mLoadingInputs is no
                        // longer empty and the history is left untouched.
                        if (TextUtils.isEmpty(mLoadingInputs)) {
                            mHistoryDataList.clear();
                            mHistoryDao.clearHistory();
                            requestHotWords(EMPTY);
                        }
                    }
                });
            }
        });
    }

    private void requestSuggestData(final String key) {
        mSearchInteractor.requestSuggest(new Observer<SuggestResult, ApiException>() {
            @Override
            public void onSubscribe(Observable caller) {
                LogUtils.i(TAG, "onSubscribe");
                mView.clearContent();
                // The token is set at subscribe time, so a suggest request started later replaces
                // this one as the input that is allowed to show results.
                mLoadingInputs = key;
            }

            @Override
            public void onComplete(SuggestResult result) {
                LogUtils.i(TAG, "onComplete");

                // A null result or an unbuildable resource goes down the error path, so the
                // current key still gets the error tip.
                if (result == null) {
                    onError(null);
                    return;
                }
                final DataResource<List<SearchSuggestData>> data = SearchDataUtils.buildSuggestResource(1, result);
                if (null == data) {
                    onError(null);
                    return ;
                }
                data.setRaw(result);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mLoadingInputs holds the latest request. A suggest reply for older input
                        // is dropped, so fast typing cannot show stale suggestions.
                        if (!TextUtils.isEmpty(key) && key.equals(mLoadingInputs)) {
                            mCurrentInputs = key;
                            mSuggestDataList.clear();
                            mSuggestDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_suggest), 1));
                            if (data.getData() != null && data.getData().size() > 0) {
                                mSuggestDataList.addAll(data.getData());
                                // The view gets a copy, so later clear and add calls on
                                // mSuggestDataList do not change what it already holds.
                                List<SearchDataItem> dataList = new ArrayList<>(mSuggestDataList);
                                mView.showCards(dataList);
                                notifyOprVoiceBarUpdateBySuggestData(data);
                            } else {
                                mSuggestDataList.add(new KeywordData(ResourceUtil.getStr(R.string.tip_search_no_suggestion), 3));
                                // When there are no suggestions, the tip row stays in
                                // mSuggestDataList and hot words for the same key are shown under
                                // it.
                                requestHotWords(key);
                            }
                            mView.showSuggest(data);
                        }
                    }
                });
            }

            @Override
            public void onError(@Nullable final ApiException error) {
                LogUtils.i(TAG, "onError");
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(key) && key.equals(mLoadingInputs)) {
                            mCurrentInputs = key;
                            mSuggestDataList.clear();
                            mSuggestDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_suggest), 1));
                            mSuggestDataList.add(new KeywordData(ResourceUtil.getStr(R.string.tip_search_data_error), 3));
                            List<SearchDataItem> dataList = new ArrayList<>(mSuggestDataList);
                            mView.showError(error);
                        }
                    }
                });
            }
        }, key);
    }

    private void notifyOprVoiceBarUpdateBySuggestData(DataResource<List<SearchSuggestData>> data) {
    }

    private void requestHotWords(final String key) {
        mSearchInteractor.requestHotWords(new Observer<HotWordsResult, ApiException>() {
            @Override
            public void onSubscribe(Observable caller) {
                LogUtils.i(TAG, "onSubscribe");
            }

            @Override
            public void onComplete(HotWordsResult result) {
                LogUtils.i(TAG, "onComplete");
                if (result == null) {
                    onError(null);
                    return;
                }
                final DataResource<List<HotWordItem>> data = SearchDataUtils.buildHotWordsResource(1, result);
                if (data == null) {
                    onError(null);
                    return;
                }
                data.setRaw(result);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 热词在搜索结果时和基础页面时都会展示，如果不加判断的话会覆盖已展示内容
                        if ((TextUtils.isEmpty(key) && TextUtils.isEmpty(mLoadingInputs)) || (!TextUtils.isEmpty(key) && key.equals(mLoadingInputs))) {
                            mCurrentInputs = key;
                            mHotDataList.clear();
                            if (data.getData() != null && data.getData().size() > 0) {
                                mHotDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_hot), 1));
                                mHotDataList.addAll(data.getData());
                                notifyOprVoiceBarUpdateByHotData(data);
                            }
                            List<SearchDataItem> dataList = new ArrayList<>();
                            // For empty input, open-api rows take the place of history rows. Only
                            // requestSearchOpenApi changes mOpenApiDataList, so after one open-api
                            // search the history is not shown here.
                            if (TextUtils.isEmpty(key)) {
                                if (!ListUtils.isEmpty(mOpenApiDataList)) {
                                    dataList.addAll(mOpenApiDataList);
                                } else {
                                    dataList.addAll(mHistoryDataList);
                                }
                            } else {
                                dataList.addAll(mSuggestDataList);
                            }
                            dataList.addAll(mHotDataList);
                            mView.showCards(dataList);
                            mView.showSuggest(null);
                        }
                    }
                });
            }

            @Override
            public void onError(@Nullable final ApiException error) {
                LogUtils.i(TAG, "onError");
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((TextUtils.isEmpty(key) && TextUtils.isEmpty(mLoadingInputs)) || (!TextUtils.isEmpty(key) && key.equals(mLoadingInputs))) {
                            mCurrentInputs = key;
                            mHotDataList.clear();
                            mHotDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_hot), 1));
                            mHotDataList.add(new KeywordData(ResourceUtil.getStr(R.string.tip_search_data_error), 3));
                            List<SearchDataItem> dataList = new ArrayList<>();
                            if (TextUtils.isEmpty(mLoadingInputs)) {
                                dataList.addAll(mHistoryDataList);
                            } else {
                                dataList.addAll(mSuggestDataList);
                            }
                            dataList.addAll(mHotDataList);
                            mView.showError(error);
                        }
                    }
                });
            }
        });
    }

    public void onDisplayDataChanged(BlocksView blocksView) {
        int[] displayRange = DisplayRangeHelper.getDisplayRange(blocksView);
        if (displayRange.length < 2) {
            return;
        }

        int startIndex = displayRange[0];
        int endIndex = displayRange[1];
        // Reversed or negative ranges are ignored, so the index arithmetic below never sees them.
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            return;
        }

        // Blank input means history and hot words are on screen. Any other input means the suggest
        // list is.
        if (StringUtils.isTrimEmpty(mCurrentInputs)) {
            onSearchRecordShow(startIndex, endIndex);
            onSearchHotwordsShow(startIndex, endIndex);
        } else {
            onSearchSuggestShow(startIndex, endIndex);
        }
    }

    private void onSearchRecordShow(int startIndex, int endIndex) {
        // A start beyond the history rows means no history row is visible.
        if (ListUtils.isEmpty(mHistoryDataList) || startIndex >= mHistoryDataList.size()) {
            return;
        }

        final SparseArray<SearchDataItem> items = findVisibleData(mHistoryDataList, startIndex, endIndex);

        if (items == null || items.size() == 0) {
            return;
        }

        SearchPingbacks.sendSearchRecordsShow();
        SearchPingbacks.sendSearchRecordsShowList(items);
    }

    private void onSearchHotwordsShow(int startIndex, int endIndex) {
        // This show event is sent on every call, even when there are no hot words or none of them
        // is visible.
        SearchPingbacks.sendHotWordsShow();

        if (ListUtils.isEmpty(mHotDataList)) {
            return;
        }

        // 界面上显示曝光热词之前肯定显示了历史记录，so
        int historyRecCount = ListUtils.getCount(mHistoryDataList);
        if (startIndex <= historyRecCount) {
            startIndex = 0;
        } else {
            startIndex -= historyRecCount;
        }
        endIndex -= historyRecCount;

        final SparseArray<SearchDataItem> items = findVisibleData(mHotDataList, startIndex, endIndex);
        if (items == null || items.size() == 0) {
            return;
        }

        SearchPingbacks.sendHotWordsShowList(items);
    }

    private void onSearchSuggestShow(int startIndex, int endIndex) {
        SearchPingbacks.sendSearchSuggestShow();
        if (ListUtils.isEmpty(mSuggestDataList) || startIndex >= mSuggestDataList.size()) {
            return;
        }

        final SparseArray<SearchDataItem> items = findVisibleData(mSuggestDataList, startIndex, endIndex);

        if (items == null || items.size() == 0) {
            return;
        }

        SearchPingbacks.sendSearchSuggestShowList(items);
    }

    /**
     * Scans for the first row of type 2 and returns null if a type 3 row comes first, so lists
     * that hold the no-suggestion or error tip report nothing. Keys are 1-based positions counted
     * from that type 2 row: with it at index 1, a range of 0..9 over four rows is clipped to 1..3
     * and gives keys 1, 2 and 3.
     */
    private SparseArray<SearchDataItem> findVisibleData(List<SearchDataItem> dataList, int startIndex, int endIndex) {
        int suggestTitleIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            int itemType = dataList.get(i).getItemType();
            if (itemType == 3) {
                return null;
            }
            if (itemType == 2) {
                suggestTitleIndex = i;
                break;
            }
        }
        if (suggestTitleIndex < 0) {
            return null;
        }

        // 过滤 'Actual' 可见区间
        startIndex = Math.max(startIndex, suggestTitleIndex);
        // Clips the range to the list, since the view range can reach into rows that follow it.
        endIndex = Math.min(endIndex, dataList.size() - 1);
        final int count = endIndex - startIndex + 1;
        if (count <= 0) {
            return null;
        }

        SparseArray<SearchDataItem> visibleItems = new SparseArray<>(count);
        for (int i = startIndex; i <= endIndex; ++i) {
            // 获取真实的位置索引 + 1
            visibleItems.put(i - suggestTitleIndex + 1, dataList.get(i));
        }
        return visibleItems;
    }

    private void notifyOprVoiceBarUpdateByHotData(DataResource<List<HotWordItem>> data) {
    }

    private void requestSearchHistory() {
        mView.clearContent();
        mLoadingInputs = EMPTY;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<? extends SearchDataItem> list = mHistoryDao.getHistory(6);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(mLoadingInputs)) {
                            mHistoryDataList.clear();
                            if (list != null && list.size() > 0) {
                                mHistoryDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_history), 4));
                                mHistoryDataList.addAll(list);
                            }
                            requestHotWords(EMPTY);
                        }
                    }
                });
            }
        });
    }

    private void updateSearchHistory() {
        // Runs only when the shown result is exactly the empty input. mCurrentInputs is null until
        // the first reply, so the first resume does nothing here.
        if (EMPTY.equals(mCurrentInputs)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final List<? extends SearchDataItem> list = mHistoryDao.getHistory(6);
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The check is on mCurrentInputs rather than mLoadingInputs, so a
                            // refresh that finishes after the user typed is dropped once a suggest
                            // reply has been shown.
                            if (TextUtils.isEmpty(mCurrentInputs)) {
                                mHistoryDataList.clear();
                                if (list != null && list.size() > 0) {
                                    mHistoryDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_history), 4));
                                    mHistoryDataList.addAll(list);
                                }
                                List<SearchDataItem> dataList = new ArrayList<>();
                                if (!ListUtils.isEmpty(mOpenApiDataList)) {
                                    dataList.addAll(mOpenApiDataList);
                                } else {
                                    dataList.addAll(mHistoryDataList);
                                }
                                dataList.addAll(mHotDataList);
                                // The cards are appended rather than shown with showCards.
                                mView.appendCards(dataList);
                            }
                        }
                    });
                }
            });
        }
    }

    private void requestSearchOpenApi(final String keyword) {
        mView.clearContent();
        // Uses the same empty token as the history page, so a suggest request started meanwhile
        // wins and this post does nothing.
        mLoadingInputs = EMPTY;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<SearchDataItem> list = new ArrayList<>();
                if (!TextUtils.isEmpty(keyword)) {
                    list.add(new KeywordItem(keyword));
                }
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(mLoadingInputs)) {
                            mOpenApiDataList.clear();
                            mOpenApiDataList.add(new KeywordData(ResourceUtil.getStr(R.string.search_ing), 1));
                            mOpenApiDataList.addAll(list);
                            List<SearchDataItem> dataList = new ArrayList<>(mOpenApiDataList);
                            mView.showCards(dataList);
                            // An empty key makes the hot-word reply place open-api rows ahead of
                            // the hot words.
                            requestHotWords(EMPTY);
                        }
                    }
                });
            }
        });
    }
}
