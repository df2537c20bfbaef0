package com.norlelor.video.player.feature.airecognize.ui.debutepisode;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.ui.TabContent;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeAlbumInfo;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.ListResult;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeVideoData;
import com.norlelor.video.player.feature.airecognize.ui.AlbumConverter;
import com.norlelor.video.player.feature.airecognize.ui.RecognizeVideoScrollAdapter2;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeAlbumView;
import com.norlelor.video.player.feature.airecognize.ui.views.LoadMoreHorizontalGridView;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebutEpisodeContent extends RelationMusicBase implements TabContent<List<AIRecognizeVideoData>, AIRecognizeVideoData>{

    public final String logTag;
    private View rootView;
    private Context context;
    private RecognizeVideoScrollAdapter2 adapter;
    private TabContent.ContentListener<AIRecognizeVideoData> itemListener;
    private String name;
    private List<AIRecognizeVideoData> dataList = new ArrayList<>();
    private View focusedItemView;
    private int pageNo;                       // 数据页号
    private int pageTotal;                    // 总页数
    private int pageSize;
    private long totalCount;                // 个数
    private int itemCount;
    private LoadMoreHorizontalGridView gridView;
    private static final int DIMEN_16DP = ResourceUtil.getDimen(R.dimen.dimen_16dp);
    private ImageView scrollLeftBg;
    private List<View> visibleViews = new ArrayList<>(); // 当前可见的视图集合
    private ProgressBarGlobal loadingView;
    private boolean selectionNotified = false;
    private boolean playingSelectionDisabled = false;
    private int pageCount = 60;

    public DebutEpisodeContent(Context c, String name) {
        context = c;
        // A null name becomes an empty string, so getTitle never returns null.
        this.name = (name != null ? name : "");
        // The hash code in the tag tells instances apart in the log.
        logTag = "Player/ui/layout/AIRecognizeDebutEpisodeContent" + "@" + this.hashCode() + "]";
    }

    /**
     * Replaces the data with the given page. On an empty page the selection and adapter are left
     * untouched. The left shade is hidden and left clipping turned off, since a refreshed list
     * starts at its first item.
     */
    private void handleDataRefreshed(List<AIRecognizeVideoData> list) {
        LogUtils.d(logTag, ">> handleDataRefreshed, list size = ", list.size());
        dataList.clear();
        dataList.addAll(list);
        if (!ListUtils.isEmpty(dataList)) {
            int selectedIndex = updatePlayingSelection(playingMedia);
            updateSelection(selectedIndex);
        }
        if(scrollLeftBg != null) {
            scrollLeftBg.setVisibility(View.INVISIBLE);
        }
        if(gridView != null) {
            gridView.clipPaddingLeft(false);
        }
    }

    private RecyclerView.OnItemClickListener itemClickListener = new RecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder child) {
            int index = child.getLayoutPosition();
            LogUtils.d(logTag, "onItemClick, clicked position = " + index);

            AIRecognizeVideoData clickVideo = null;
            // With no data the click is only logged, and the listener is not called.
            if (dataList == null || ListUtils.isEmpty(dataList)) {
            } else {
                clickVideo = dataList.get(index);
            }

            LogUtils.d(logTag, "onItemClick clickVideo = " + clickVideo);

            if (clickVideo != null && itemListener != null) {
                itemListener.onContentSelected(clickVideo, index);
            }
        }
    };

    private RecyclerView.OnItemFocusChangedListener itemFocusListener = new RecyclerView.OnItemFocusChangedListener() {
        @Override
        public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder child, boolean hasFocus) {
            int index = -1;
            AIRecognizeAlbumView albumView = ((AIRecognizeAlbumView) child.itemView);
            LogUtils.d(logTag, "onItemFocusChanged, hasFocus=", hasFocus);
            // With no data, only the zoom animation runs and the listener gets a null item with
            // index -1.
            if (ListUtils.isEmpty(dataList)) {
                LogUtils.d(logTag, "onItemFocusChanged, mDataList is empty.");
                AnimationUtil.zoomAnimation(child.itemView, hasFocus, 1.1f, 300, false);
                if (itemListener != null) {
                    itemListener.onContentChanged(null, -1, false);
                }
            }
            else {
                albumView.setSelectedWithNoFocus(hasFocus);
                if(hasFocus) {
                    index = ((RecyclerView) parent).getFocusPosition();

                    // A focus position outside the list returns early, skipping bringToFront, the
                    // focused-view record and the wave animation.
                    if(index < 0 || index > (dataList.size()-1)) {
                        LogUtils.e(logTag, "onItemFocusChanged, invalid index, index=", index, ", mDataList.size()=", dataList.size());
                        return;
                    }

                    AIRecognizeVideoData focusedVideo = dataList.get(index);
                    // The item is raised and its parent relaid out so the scaled item draws over
                    // its neighbours.
                    child.itemView.bringToFront();
                    child.itemView.getParent().requestLayout();
                    if (itemListener != null) {
                        itemListener.onContentChanged(focusedVideo, index, false);
                    }
                    LogUtils.d(logTag, "onItemFocusChanged, index=", index, ", focusedVideo=", focusedVideo);
                }
                if (hasFocus) {
                    focusedItemView = child.itemView;
                }

                albumView.setItemScale(1.1f);
                WaveAnimHelper.getInstance().onContextFocusChanged(parent.getContext(), albumView,hasFocus);
            }
        }
    };

    /**
     * dataList grows by the new page, and the adapter receives the whole list.
     */
    private void handleDataUpdate(List<AIRecognizeVideoData> list) {
        LogUtils.d(logTag, ">> handleDataUpdate, list size = " + list.size());
        dataList.addAll(list);
        updateDataSource(dataList);
    }

    private void updateDataSource(List<AIRecognizeVideoData> list) {
        LogUtils.d(logTag, "updateDataSource");
        if (gridView != null && adapter != null) {
            adapter.replaceData(list);
        }
    }

    private void initViews() {
        LogUtils.d(logTag, ">> initViews");
        initGalleryPager();
        // The root view is made visible here in case the inflated layout starts hidden.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private void initGalleryPager() {
        rootView = LayoutInflater.from(context).inflate(R.layout.player_airecognize_episode, null);
        LogUtils.d(logTag, ">> initGalleryPager ");

        gridView = (LoadMoreHorizontalGridView) rootView.findViewById(
            R.id.ai_recognize_horizontalgirdview);
        loadingView = (ProgressBarGlobal) rootView.findViewById(R.id.ai_recognize_txt_loading);
        loadingView.init(1);
        scrollLeftBg = (ImageView)rootView.findViewById(R.id.scroll_left_bg);

        setupHorizontalGridView();
        if (adapter == null ) {
            initAdapter();
            gridView.setAdapter(adapter);
            // The focus place is one and a half item widths plus two gaps on both sides. For
            // example, with an item width of 200 and a gap of 16, it is 300 + 32 = 332.
            gridView.setFocusPlace((int) (adapter.getItemWidth()*1.5f) + DIMEN_16DP*2,
                    (int) (adapter.getItemWidth()*1.5f) + DIMEN_16DP*2);
        }
    }

    private void setupHorizontalGridView() {
        LogUtils.d(logTag, ">> setupHorizontalGridView");
        setLayoutProperties();
        setFocusLeaveForbidden();
        initPlaceholder();
        setupListeners();
    }

    private void setLayoutProperties() {
        LogUtils.d(logTag, ">> setLayoutProperties");
        gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        gridView.setNumRows(1);

        gridView.setFocusMode(1);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);

        gridView.setHorizontalMargin(DIMEN_16DP);
        // The grid stays unfocusable until data exist.
        if (ListUtils.isEmpty(dataList)) {
            gridView.setFocusable(false);
        }
        gridView.setQuickFocusLeaveForbidden(false);

        // 右侧内边距：可用宽度按单项宽度（含间距）取余后再加一个间距
        int padRight = (DisplayUtils.getScreenWidth() - ResourceUtil.getDimen(R.dimen.dimen_480dp))
                % (ResourceUtil.getDimen(R.dimen.dimen_230dp) + DIMEN_16DP) + DIMEN_16DP;
        // For example, with 1440 px available and a 246 px slot (230 item plus 16 gap), 1440 % 246
        // = 210, and adding 16 gives a right padding of 226.
        gridView.setPadding(DIMEN_16DP, 0, padRight, 0);
    }

    private void setFocusLeaveForbidden() {
       // Focus cannot leave the grid through its bottom or left edge.
       gridView.setFocusLeaveForbidden(Gravity.BOTTOM|Gravity.LEFT);
    }

    private void initPlaceholder() {}

    private void setupListeners() {
        LogUtils.d(logTag, ">> setupListeners");
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemFocusChangedListener(itemFocusListener);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemRecycledListener(itemRecycledListener);
        gridView.setLoadMoreListener(15, loadMoreListener);
    }

    /**
     * Returns the positions from first to last whose views lie at least partly between the grid's
     * left edge and the right edge of the screen, in ascending order. A negative bound gives an
     * empty list. For example, with range 3..8 where item 3 has scrolled past the left edge, the
     * result is [4, 5, 6, 7, 8].
     */
    private List<Integer> checkVisibleItems(int index_left, int index_right) {
        List<Integer> mCurShownItems = new ArrayList<>();
        LogUtils.d(logTag, ">> checkVisibleItems, first=", index_left, ", last=", index_right);
        if (index_left < 0 || index_right < 0) {
            LogUtils.d(logTag, "checkVisibleItems, invalid index, return default list, mCurShownItems=",
                    mCurShownItems);
            return mCurShownItems;
        } else {
            int screenWidth = DisplayUtils.getScreenWidth();
            List<Integer> list = new ArrayList<>();
            for (int i = index_left; i <= index_right; ++i) {
                list.add(i);
            }

            int[] location = new int[2];
            gridView.getLocationOnScreen(location);
            LogUtils.d(logTag, "checkVisibleItems,  x1=", location[0],
                    ", y1=", location[1]);

            int counter = list.size();
            for (int j = 0; j < counter; ++j) {
                int idx = list.get(j).intValue();
                View v = gridView.getViewByPosition(idx);
                int[] location2 = new int[2];
                v.getLocationOnScreen(location2);
                LogUtils
                        .d(logTag, "checkVisibleItems, index=", idx, ", x=", location2[0],
                                ", y=", location2[1], ", view.measuredWidth=", v.getMeasuredWidth());
                // An item whose right edge is at or left of the grid's left edge is hidden behind
                // it, so it is marked with -1.
                if (location2[0] + v.getMeasuredWidth() <= location[0]) {
                    list.set(j, -1);
                }

                if (location2[0] > screenWidth) {
                    list.set(j, -1);
                }
            }

            LogUtils.d(logTag, "checkVisibleItems, list=" + list);

            int k;
            // Walking backwards means each removal does not shift the positions still to be
            // checked.
            for (k = list.size() - 1; k >= 0; --k) {
                if (list.get(k).intValue() == -1) {
                    list.remove(k);
                }
            }

            if (!ListUtils.isEmpty(mCurShownItems)) {
                mCurShownItems.clear();
            }
            mCurShownItems.addAll(list);
            LogUtils.d(logTag, "checkVisibleItems, mCurShownItems=", mCurShownItems);
            return mCurShownItems;
        }
    }

    /**
     * visibleViews is one shared list, cleared and refilled on every call.
     */
    private List<View> resetVisibleViewWithCache(int firstIndex, int lastIndex) {
        LogUtils.d(logTag, ">> resetVisibleViewWithCache, first=", firstIndex, ", last=", lastIndex);
        defaultResetVisibleView(firstIndex, lastIndex);
        return visibleViews;
    }

    private void defaultResetVisibleView(int firstIndex, int lastIndex) {
        visibleViews.clear();
        if (firstIndex < 0 || lastIndex < 0){
            LogUtils.d(logTag, "resetVisibleViewWithCache, invalid index, first=", firstIndex,
                    ", last=", lastIndex);
        } else {
            for (int i = firstIndex; i <= lastIndex; ++i) {
                View itemView = gridView.getViewByPosition(i);
                visibleViews.add(itemView);
            }
        }
    }

    /**
     * The default bitmap and tags are reset so a reused view does not show the image of the item
     * it held before.
     */
    private RecyclerView.OnItemRecycledListener itemRecycledListener = new RecyclerView.OnItemRecycledListener() {
        @Override
        public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder child) {
            LogUtils.d(logTag, ">> onItemRecycled");
            View v = child.itemView;
            int index = child.getLayoutPosition();
            LogUtils.d(logTag, "onItemRecycled, index=" + index + ", v=" + v);

            if (v instanceof AIRecognizeAlbumView) {
                if (adapter != null) {
                    adapter.showDefaultBitmap(v);
                    adapter.resetViewTags((AIRecognizeAlbumView) v);
                }
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScroll(ViewParent parent, int l, int r, int t) {
        }

        @Override
        public void onScrollStart() {
            // Image tasks are cancelled while scrolling, and left clipping is turned on so items
            // slide under the left padding.
            LogUtils.d(logTag, ">> onScrollStart");
            if (adapter != null) {
                adapter.cancelAllTasks();
            }
            gridView.clipPaddingLeft(true);
            if(scrollLeftBg != null){
                AnimationUtil.alphaAnimation(scrollLeftBg, scrollLeftBg.getAlpha(), 0, 200);
            }
        }

        @Override
        public void onScrollStop() {
            LogUtils.d(logTag, ">> onScrollStop");
                // After scrolling stops, images are reloaded only for the attached views.
                int first = gridView.getFirstAttachedPosition();
                int last = gridView.getLastAttachedPosition();
                resetVisibleViewWithCache(first, last);
                if (adapter != null) {
                    adapter.reloadTasks(visibleViews);
                }

                List<Integer> curShownItems = checkVisibleItems(first, last);
                if(scrollLeftBg != null){
                    // The left shade appears only once the first visible item is past position 0,
                    // meaning content is scrolled away from the start. With no visible items it
                    // fades out.
                    if(ListUtils.isEmpty(curShownItems) || curShownItems.get(0) <= 0){
                        AnimationUtil.alphaAnimation(scrollLeftBg, scrollLeftBg.getAlpha(), 0, 200);
                    }else {
                        scrollLeftBg.setVisibility(View.VISIBLE);
                        AnimationUtil.alphaAnimation(scrollLeftBg, scrollLeftBg.getAlpha(), 1, 200);
                    }
                }
                // When the layout reports it cannot scroll, left clipping is turned off so the
                // first item is not cut by the padding.
                if(!gridView.getLayoutManager().isCanScroll(false)){
                    gridView.clipPaddingLeft(false);
                }
            LogUtils.d(logTag, " onScrollStop current"+first+"|"+last);
        }

        @Override
        public void onScrollBefore(int pos) {
        }
    };

    private LoadMoreHorizontalGridView.OnLoadMoreListener loadMoreListener = new LoadMoreHorizontalGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            LogUtils.d(logTag, "onLoadMore() current mPageNo = ",
                    pageNo, "; mPageTotal = ", pageTotal);

            // A page is requested only while pageNo is below pageTotal. pageNo is advanced before
            // the request is sent, so the next trigger asks for the page after it.
            if (pageNo < pageTotal) {
                pageNo += 1;
                fetchDebutEpisode(relationData, pageNo, pageCount);
            }
        }
    };

    public void setItemListener(TabContent.ContentListener<AIRecognizeVideoData> listener) {
        LogUtils.d(logTag, ">> setItemListener[@"+listener+"]");
        itemListener = listener;
    }

    /**
     * Each show starts from page 1 with an empty list and a new adapter.
     */
    public void show() {
        LogUtils.i(logTag, ">> show()");
        if (rootView == null) {
            initViews();
        }
        dataList.clear();
        pageNo = 1;
        scrollLeftBg.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        initAdapter();
        gridView.setAdapter(adapter);
        // Any outstanding request is cancelled before the first page is asked for again.
        cancelFetchDebutEpisode();
        fetchDebutEpisode(relationData, pageNo, pageCount);
    }

    private void initAdapter() {
        LogUtils.d(logTag, "initAdapter");
            adapter = new RecognizeVideoScrollAdapter2(this.context);
    }

    /**
     * Clears the data and resets the page so the next show starts over. The adapter is kept.
     */
    public void hide(boolean animated) {
        LogUtils.d(logTag, ">> hide() ");
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        dataList.clear();
        pageNo = 1;
    }

    /**
     * Ends the wave animation on the item that last had focus.
     */
    public void clearFocusWave() {
        if (focusedItemView != null) {
            WaveAnimHelper.getInstance().onContextFocusChanged(getContentView().getContext(), focusedItemView, false);
        }
    }

    @Override
    public View getContentView() {
        LogUtils.d(logTag, ">> getView");
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    @Override
    public View getTabView() {
        return gridView;
    }

    public List<AIRecognizeVideoData> getDataList() {
        return dataList;
    }

    @Override
    public int getContentType() {
        if (itemCount == 0 && adapter != null) {
            itemCount = adapter.getItemHeight();
        }
        return itemCount;
    }

    public void setData(ListResult listResult) {
        List<AIRecognizeVideoData> list;
        if (listResult != null) {
            pageNo = listResult.getTotal();
            pageTotal = listResult.getPage();
            pageSize = listResult.getIndex();
            totalCount = listResult.getId();

            list = convertToItems(listResult.getItems());
            LogUtils.d(logTag, "setData, mPageNo = ",
                    pageNo, "; mPageTotal = ", pageTotal, "; mTotal = ", totalCount,
                    "; list.size=", list.size());

            // Page 1 or 0 replaces the whole list and restores the playing selection. Any other
            // page is appended.
            if (pageNo == 1 || pageNo == 0) {
                handleDataRefreshed(list);
            } else {
                handleDataUpdate(list);
            }

            // The grid is told more data exist only while the current page is below the page
            // total.
            gridView.notifyLoadMoreFinish(pageNo < pageTotal);
        }
    }

    public int updatePlayingSelection(IMedia media) {
        LogUtils.d(logTag, ">> updatePlayingSelection, media=" + media);
        // Only the item whose tvQid matches the playing media is marked, unless playing selection
        // is disabled. Every item gets its corner shown. When nothing matches, 0 is returned so
        // the selection falls on the first item.
        boolean shouldShowPlaying = playingSelectionDisabled? false : true;
        int position = findPosition(dataList, media);
        LogUtils.d(logTag, "updatePlayingSelection, shouldShowPlaying=", shouldShowPlaying, ", position=", position);
        int count = dataList.size();
        for (int i = 0; i < count; ++i) {
            AIRecognizeVideoData data = dataList.get(i);
            data.setCornerVisible(true);
            data.setFocused(i == position && shouldShowPlaying);
        }

        return (position >= 0)? position : 0;
    }

    private void updateSelection(int position) {
        LogUtils.d(logTag, ">> updateSelection, position=" + position);
        if (gridView != null) {
            LogUtils.d(logTag, "updateSelection, mHorizontalGridView.hasFocus()=",
                    gridView.hasFocus());
            if (ListUtils.isEmpty(dataList)) {
                gridView.setFocusable(false);
            }else {
                if (gridView.getVisibility() != View.VISIBLE) {
                    gridView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                gridView.setFocusable(true);
                // Focus is requested again only if the grid already held it, so showing data does
                // not take focus from elsewhere.
                if (gridView.hasFocus()) {
                    gridView.requestFocus();
                }
                gridView.setFocusPosition(position, true);
                if (adapter != null) {
                    adapter.replaceData(dataList);
                    // onContentClear is sent at most once for this instance, because the shown
                    // code never resets selectionNotified.
                    if (!selectionNotified) {
                        // 首次展示数据时只通知一次
                        selectionNotified = true;
                        if (itemListener != null) {
                            itemListener.onContentClear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first index whose tvQid equals the media's tvId, or -1 when media is null, the
     * list is empty or nothing matches.
     */
    private int findPosition(List<AIRecognizeVideoData> list, final IMedia media) {
        int find = -1;
        if (media != null && !ListUtils.isEmpty(list)) {
            int len = list.size();
            for (int i = 0; i < len; ++i) {
                String tvQid = list.get(i).getAlbumRecord().tvQid;
                if (tvQid.equals(media.getTvId())) {
                    find = i;
                    break;
                }
            }
        }

        LogUtils.d(logTag, "findPosition() find=" + find);
        return find;
    }

    @Override
    public String getTitle() {
        return this.name;
    }

    /**
     * The grid is hidden while the spinner runs. updateSelection shows the grid and stops the
     * spinner once data arrive.
     */
    public void showLoading() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        if (gridView != null) {
            gridView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    /**
     * Each album becomes a landscape VOD item. albumInfos must not be null.
     */
    private List<AIRecognizeVideoData> convertToItems(List<AIRecognizeAlbumInfo> albumInfos){
        List<AIRecognizeVideoData> items = new ArrayList<>();
        for (AIRecognizeAlbumInfo info : albumInfos) {
            Album album = AlbumConverter.toAlbum(info);
            AIRecognizeVideoData item = new AIRecognizeVideoData(album, SourceType.VOD, QLayoutKind.LANDSCAPE);
            items.add(item);
        }
        return items;
    }

    /**
     * Nothing is sent unless the fetcher, the recognition result and the playing media are all
     * present.
     */
    private void fetchDebutEpisode(AIRecognizeResult data, int pageNo, int pageCount) {
        LogUtils.d(logTag, "fetchDebutEpisode pageNo = ", pageNo, "; pageCount = ", pageCount, "; data=", data);
        if (fetcher != null && data != null && playingMedia != null) {
            LogUtils.d(logTag, "fetchDebutEpisode personId = ", data.getResId());
            Map<String, String> meta = new HashMap<>();
            meta.put("key_album_id", playingMedia.getAlbumId());
            meta.put("key_qipu_id", data.getResId());
            meta.put("key_page_no", pageNo + "");
            meta.put("key_page_count", pageCount + "");
            // 4106：请求首秀剧集数据
            fetcher.check(4106, 0, meta);
        }
    }

    private void cancelFetchDebutEpisode() {
        LogUtils.d(logTag, "cancelFetchDebutEpisode");
        if (fetcher != null) {
            // 4107：取消首秀剧集请求
            fetcher.check(4107, 0, null);
        }
    }
}
