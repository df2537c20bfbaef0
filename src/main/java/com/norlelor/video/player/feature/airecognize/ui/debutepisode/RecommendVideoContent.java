package com.norlelor.video.player.feature.airecognize.ui.debutepisode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.sdk.player.ui.TabContent;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.ui.AIRecognizeVideoData;
import com.norlelor.video.player.feature.airecognize.ui.RecognizeVideoScrollAdapter3;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeAlbumView;
import com.norlelor.video.player.feature.airecognize.ui.views.HorizontalGridViewWrap;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoContent extends RelationMusicBase implements TabContent<List<AIRecognizeVideoData>, AIRecognizeVideoData>
{
    private static final int itemSpacing = ResourceUtil.getDimen(R.dimen.dimen_16dp);
    private RecognizeVideoScrollAdapter3 adapter;
    private int cachedAdapterCount;
    private Context context;
    private TabContent.ContentListener<AIRecognizeVideoData> itemListener;
    public final String logTag;
    private ImageView leftShadow;
    private ProgressBarGlobal loadingView;
    private View rootView;
    private View focusedItemView;
    private List<AIRecognizeVideoData> dataList = new ArrayList<>();
    private String contentId;
    private HorizontalGridViewWrap gridView;
    private AIRecognizeVideoData selectedVideo;
    private List<View> visibleViews = new ArrayList<>();

    private boolean firstDataSet = false;
    private boolean noSelection = false;

    public RecommendVideoContent(Context context, String contentId)
    {
        this.context = context;
        // A null id becomes "", which is then used in the log tag and returned by getTitle.
        this.contentId = (contentId == null ? "" : contentId);
        this.logTag = ("Player/ui/layout/AIRecognizeRecommendVideoContent[" + this.contentId + "][@" + hashCode() + "]");
    }

    /**
     * Posts work onto the main thread. 1 replaces the whole list, 2 changes the playing selection,
     * and 3 appends a batch. Each message's obj must match the cast used for its what value.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1 :
                {
                    @SuppressWarnings("unchecked")
                    List<AIRecognizeVideoData> videos = (List<AIRecognizeVideoData>) msg.obj;
                    handleDataRefreshed(videos);
                    break;
                }
                case 2 :
                {
                    AIRecognizeVideoData video = (AIRecognizeVideoData) msg.obj;
                    handleSelectionRefreshed(video);
                    break;
                }
                case 3 :
                {
                    @SuppressWarnings("unchecked")
                    List<AIRecognizeVideoData> videos = (List<AIRecognizeVideoData>) msg.obj;
                    handleDataUpdate(videos);
                	break;
                }
                default :
                {
                    LogUtils.d(logTag, "unhandled msg, what=" + msg.what);
                    break;
                }
            }
        }
    };

    private RecyclerView.OnItemClickListener itemClickListener = new RecyclerView.OnItemClickListener()
    {
        @Override
        public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder)
        {
            LogUtils.d(logTag, "onItemClick ");
            int position = holder.getLayoutPosition();
            LogUtils.d(logTag, "onItemClick, clicked position=" + position);
            AIRecognizeVideoData clickVideo = null;
            // With an empty list, clickVideo stays null. That case is logged with a stack trace
            // and no listener is called.
            if ((dataList != null) && !ListUtils.isEmpty(dataList))
            {
                clickVideo = dataList.get(position);
            }
            LogUtils.d(logTag, "onItemClick clickVideo " + clickVideo);
            if (clickVideo == null)
            {
                LogUtils.e(logTag, "onItemClick: pos=" + position + ", null video!! backtrace=", new Throwable().fillInStackTrace());
            }
            else
            {
                if (itemListener != null) {
                    itemListener.onContentSelected(clickVideo, position);
                }
            }

        }
    };

    private RecyclerView.OnItemFocusChangedListener itemFocusListener = new RecyclerView.OnItemFocusChangedListener()
    {
        @Override
        public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder holder, boolean hasFocus)
        {
            // Item views are expected to be AIRecognizeAlbumView.
            AIRecognizeAlbumView albumView = (AIRecognizeAlbumView)holder.itemView;
            final View roleLayout = holder.itemView.findViewById(R.id.airecognize_result_role_fl_id);
            final TextView roleName = (TextView)holder.itemView.findViewById(R.id.airecognize_result_role_name_id);
            LogUtils.d(logTag, "onItemFocusChanged, hasFocus=" + hasFocus);
            // With no data, the zoom still runs and the listener receives null with index -1.
            if (ListUtils.isEmpty(dataList))
            {
                LogUtils.d(logTag, "onItemFocusChanged, mDataList is empty.");
                AnimationUtil.zoomAnimation(holder.itemView, hasFocus, 1.1F, 300, false);
                if (itemListener != null) {
                    itemListener.onContentChanged(null, -1, false);
                }
            }
            else
            {
                albumView.setSelectedWithNoFocus(hasFocus);
                roleName.setSelected(hasFocus);
                if (hasFocus)
                {
                    // The index comes from the grid's focus position, not from the holder. When it
                    // is out of range, the method returns before the zoom, the item scale and the
                    // wave effect run for this item.
                    int index = ((RecyclerView) parent).getFocusPosition();
                    if ((index < 0) || (index > dataList.size() - 1))
                    {
                        LogUtils.d(logTag, new Object[]
                        { "onItemFocusChanged, invalid index, index=", Integer.valueOf(index), ", mDataList.size()=", Integer.valueOf(dataList.size()) });
                        return;
                    }
                    AIRecognizeVideoData focusedVideo = dataList.get(index);
                    if (roleLayout != null) {
                        // The role badge is shown only when the role name is non-empty.
                        if ((focusedVideo != null) && (focusedVideo.getRoleName() != null) && (!focusedVideo.getRoleName().equals("")))
                        {
                            roleLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            roleLayout.setVisibility(View.GONE);
                        }
                    }

                    // Moves the focused item to the end of the drawing order so its 1.1x zoom
                    // paints over its neighbours. The parent is then laid out again.
                    holder.itemView.bringToFront();
                    holder.itemView.getParent().requestLayout();

                    if (itemListener != null) {
                        itemListener.onContentChanged(focusedVideo, index, false);
                    }
                    LogUtils.d(logTag, new Object[]
                    { "onItemFocusChanged, index=", Integer.valueOf(index), ", focusedVideo=", focusedVideo });
                }
                else
                {
                    if (roleLayout != null) {
                        roleLayout.setVisibility(View.GONE);
                    }
                }
                AnimationUtil.zoomAnimation(holder.itemView, hasFocus, 1.1F, 300, false);
                // Updated only on focus gain, so stopFocusWave acts on the last focused item.
                if (hasFocus)
                    focusedItemView = holder.itemView;
                albumView.setItemScale(1.1f);
                WaveAnimHelper.getInstance().onContextFocusChanged(holder.itemView.getContext(), holder.itemView, hasFocus);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStart()
        {
            // Pending adapter tasks are cancelled while scrolling. onScrollStop reloads them for
            // the views attached at that point.
            LogUtils.d(logTag, ">> onScrollStart");
            if (adapter != null) {
                adapter.cancelAllTasks();
            }
            gridView.clipPaddingLeft(true);
            if (leftShadow != null) {
                AnimationUtil.alphaAnimation(leftShadow, leftShadow.getAlpha(), 0.0F, 200L);
            }
        }

        @Override
        public void onScroll(ViewParent parent, int scrollX, int scrollY, int state)
        {
        }

        @Override
        public void onScrollStop()
        {
            LogUtils.d(logTag, ">> onScrollStop");
            // Attached positions can include views outside the visible area. checkVisibleItems
            // narrows them down for the shadow decision.
            int currentFirst = RecommendVideoContent.this.gridView.getFirstAttachedPosition();
            int currentLast = RecommendVideoContent.this.gridView.getLastAttachedPosition();
            RecommendVideoContent.this.resetVisibleViewWithCache(currentFirst, currentLast);
            if (adapter != null) {
                adapter.reloadTasks(visibleViews);
            }
            List<Integer> indexList = RecommendVideoContent.this.checkVisibleItems(currentFirst, currentLast);
            if ((leftShadow != null))
            {
                // The left shadow is shown only when the first visible position is above 0,
                // meaning some items are scrolled off to the left. Otherwise it fades out.
                if ((!ListUtils.isEmpty(indexList)) && (indexList.get(0).intValue() > 0))
                {
                    leftShadow.setVisibility(View.VISIBLE);
                    AnimationUtil.alphaAnimation(leftShadow, leftShadow.getAlpha(), 1.0F, 200L);
                }
                else
                {
                    AnimationUtil.alphaAnimation(leftShadow, leftShadow.getAlpha(), 0.0F, 200L);
                }
            }
            if (!gridView.getLayoutManager().isCanScroll(false)) {
                gridView.clipPaddingLeft(false);
            }
            LogUtils.d(logTag, " onScrollStop current" + currentFirst + "|" + currentLast);
        }

        @Override
        public void onScrollBefore(int scrollState)
        {
        }
    };

    private RecyclerView.OnItemRecycledListener itemRecycledListener = new RecyclerView.OnItemRecycledListener()
    {
        @Override
        public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder)
        {
            LogUtils.d(RecommendVideoContent.this.logTag, ">> onItemRecycled");
            View v = holder.itemView;
            int index = holder.getLayoutPosition();
            LogUtils.d(RecommendVideoContent.this.logTag, "onItemRecycled, index=" + index + ", v=" + v);
            // Recycled album views have their playing state updated and their tags cleared before
            // reuse.
            if ((v instanceof AIRecognizeAlbumView))
            {
                if (RecommendVideoContent.this.adapter != null)
                {
                    RecommendVideoContent.this.adapter.updatePlaying((AIRecognizeAlbumView)v);
                    RecommendVideoContent.this.adapter.clearViewTags((AIRecognizeAlbumView)v);
                }
            }
        }
    };

    private void handleDataRefreshed(List<AIRecognizeVideoData> videos)
    {
        LogUtils.d(logTag, new Object[] { ">> handleDataRefreshed, list size = ", Integer.valueOf(videos.size()) });
        // dataList keeps its own instance and copies the elements. Later changes to the caller's
        // list do not show here. An empty list skips the selection update, so any loading view
        // stays up.
        this.dataList.clear();
        this.dataList.addAll(videos);
        if (!ListUtils.isEmpty(this.dataList))
        {
            int position = updatePlayingSelection(this.selectedVideo);
            selectPosition(position);
        }
        if (this.leftShadow != null) {
            // Clipping is also reset, matching the state after a scroll stop.
            this.leftShadow.setVisibility(View.INVISIBLE);
        }
        if (this.gridView != null) {
            this.gridView.clipPaddingLeft(false);
        }
    }

    /**
     * Handle data update
     */
    private void handleDataUpdate(List<AIRecognizeVideoData> videos)
    {
        LogUtils.d(logTag, ">> handleDataUpdate, list size = " + videos.size());
        // dataList accumulates every batch, but the adapter is handed only the new batch.
        dataList.addAll(videos);
        updateDataSource(videos);
    }
    
    private void updateDataSource(List<AIRecognizeVideoData> videos)
    {
        LogUtils.d(logTag, "updateDataSource");
        if (this.gridView != null)
        {
            if (adapter != null)
            {
                adapter.replaceData(videos);
            }
        }
    }

    /**
     * Handle current selection refresh
     * @param video The video to select, or null to clear the playing mark.
     */
    private void handleSelectionRefreshed(AIRecognizeVideoData video)
    {
        LogUtils.d(logTag, ">> handleSelectionRefreshed");
        if (video != null)
        {
            // selectedVideo is kept when null is passed, so erasePlayingIcon can still find and
            // unmark the previous item.
            noSelection = false;
            selectedVideo = video;
            int position = updatePlayingSelection(video);
            updateSelection(position);
        }
        else
        {
            noSelection = true;
            erasePlayingIcon();
        }
    }

    private void initViews()
    {
        LogUtils.d(logTag, ">> initViews");
        initGalleryPager();
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private void initGalleryPager()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.player_airecognize_recommend_video, null);
        LogUtils.d(logTag, ">> initGalleryPager ");
        gridView = (HorizontalGridViewWrap)rootView.findViewById(R.id.ai_recognize_horizontalgirdview);
        loadingView = ((ProgressBarGlobal)rootView.findViewById(R.id.ai_recognize_txt_loading));
        loadingView.init(1);
        leftShadow = ((ImageView)rootView.findViewById(R.id.scroll_left_bg));
        setupHorizontalGridView();
        if (adapter == null)
        {
            initAdapter();
            gridView.setAdapter(adapter);
            // The same focus offset is passed for both arguments: two and a half item widths plus
            // three spacings. For example, an item width of 200 and a spacing of 16 give 500 + 48
            // = 548. This runs only when the first adapter is created; show() builds later
            // adapters without resetting it.
            gridView.setFocusPlace((int)(2.5F * adapter.getItemWidth()) + 3 * itemSpacing, (int)(2.5F * adapter.getItemWidth()) + 3 * itemSpacing);
            // Only the focused flags are set here; the returned position is not used.
            updatePlayingSelection(selectedVideo);
        }
    }

    private void setupHorizontalGridView()
    {
        LogUtils.d(logTag, ">> setupHorizontalGridView");
        setLayoutProperties();
        setLeaveForbidden();
        setupPlaceholder();
        setupListeners();
    }

    private void setLayoutProperties()
    {
        LogUtils.d(logTag, ">> setLayoutProperties");
        gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        gridView.setNumRows(1);
        gridView.setFocusMode(1);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        gridView.setHorizontalMargin(itemSpacing);
        // The grid is not focusable while there is no data yet.
        if (ListUtils.isEmpty(dataList)) {
            gridView.setFocusable(false);
        }
        gridView.setQuickFocusLeaveForbidden(false);
        // Right padding is the width left over after fitting whole slots of dimen_148dp plus one
        // spacing into the screen width minus dimen_480dp, plus one spacing. For example, if these
        // resolve to 1920, 480, 148 and 16 pixels, then 1440 % 164 = 128, and the padding is 128 +
        // 16 = 144.
        int pr = (DisplayUtils.getScreenWidth() - ResourceUtil.getDimen(R.dimen.dimen_480dp)) % (ResourceUtil.getDimen(R.dimen.dimen_148dp) + itemSpacing) + itemSpacing;
        gridView.setPadding(itemSpacing, 0, pr, 0);
    }

    private void setLeaveForbidden()
    {
        gridView.setFocusLeaveForbidden(83);
    }

    private void setupPlaceholder()
    {
    }

    private void setupListeners()
    {
        LogUtils.d(logTag, ">> setupListeners");
        gridView.setOnItemClickListener(this.itemClickListener);
        gridView.setOnItemFocusChangedListener(this.itemFocusListener);
        gridView.setOnScrollListener(this.scrollListener);
        gridView.setOnItemRecycledListener(this.itemRecycledListener);
    }

    // Returns the attached positions whose views are at least partly inside the grid and the screen.
    private List<Integer> checkVisibleItems(int first, int last)
    {
        List<Integer> mCurShownItems = new ArrayList<Integer>();
        LogUtils.d(logTag, new Object[] { ">> checkVisibleItems, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last) });
        if ((first >= 0) && (last >= 0))
        {
            int width = DisplayUtils.getScreenWidth();
            List<Integer> list = new ArrayList<Integer>();
            for (int i = first; i <= last; i++) {
                list.add(Integer.valueOf(i));
            }
            int[] location1 = new int[2];
            gridView.getLocationOnScreen(location1);
            LogUtils.d(logTag, new Object[] { "checkVisibleItems,  x1=", Integer.valueOf(location1[0]), ", y1=", Integer.valueOf(location1[1]) });
            int[] location2 = new int[2];
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                int index = list.get(i).intValue();
                View view = gridView.getViewByPosition(index);
                view.getLocationOnScreen(location2);
                LogUtils.d(logTag, new Object[] { "checkVisibleItems, index=", Integer.valueOf(index), ", x=", Integer.valueOf(location2[0]), ", y=", Integer.valueOf(location2[1]), ", view.measuredWidth=", Integer.valueOf(view.getMeasuredWidth()) });
                // An item is dropped if it ends at or before the grid's left edge on screen, or if
                // it starts past the screen width. For example, with first=3 and last=9, where 3
                // lies left of the grid and 9 lies off screen, the result is [4, 5, 6, 7, 8].
                if (location2[0] + view.getMeasuredWidth() <= location1[0]) {
                    list.set(i, Integer.valueOf(-1));
                }
                if (location2[0] > width) {
                    list.set(i, Integer.valueOf(-1));
                }
            }
            LogUtils.d(logTag, "checkVisibleItems, list=" + list);
            // Removes entries from back to front so that the indexes still to be checked do not
            // shift.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).intValue() == -1) {
                    list.remove(i);
                }
            }
            if (!ListUtils.isEmpty(mCurShownItems)) {
                mCurShownItems.clear();
            }
            mCurShownItems.addAll(list);

            LogUtils.d(logTag, new Object[]
                    { "checkVisibleItems, mCurShownItems=", mCurShownItems });
        }
        else
        {
            LogUtils.d(logTag, new Object[]
                    { "checkVisibleItems, invalid index, return default list, mCurShownItems=", mCurShownItems });
        }
        return mCurShownItems;
    }

    private List<View> resetVisibleViewWithCache(int first, int last)
    {
        LogUtils.d(logTag, new Object[] { ">> resetVisibleViewWithCache, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last) });
        // The same list instance is cleared, refilled and returned on every call. Negative bounds
        // leave it empty.
        this.visibleViews.clear();
        if ((first >= 0) && (last >= 0))
        {
            for (int i = first; i <= last; i++) {
                this.visibleViews.add(this.gridView.getViewByPosition(i));
            }
        }
        else
        {
            LogUtils.d(logTag, new Object[] { "resetVisibleViewWithCache, invalid index, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last) });
        }
        return this.visibleViews;
    }

    public void setItemListener(TabContent.ContentListener<AIRecognizeVideoData> listener)
    {
        LogUtils.d(logTag, ">> setItemListener[@" + listener + "]");
        itemListener = listener;
    }

    public void show()
    {
        LogUtils.i(logTag, ">> show()");
        if (rootView == null)
        {
            initViews();
        }
        else
        {
            // Every re-show replaces the adapter with a new, empty one.
            leftShadow.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
            initAdapter();
            gridView.setAdapter(adapter);
        }
    }

    private void initAdapter()
    {
        LogUtils.d(this.logTag, "initAdapter: mDataList size=" + this.dataList.size());
        this.adapter = new RecognizeVideoScrollAdapter3(this.context);
    }

    public void hide(boolean animate)
    {
        LogUtils.d(this.logTag, ">> hide() ");
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
        }
    }

    public void stopFocusWave() {
    	if (focusedItemView != null) {
    		// getContentView inflates the views if they do not exist yet.
    		WaveAnimHelper.getInstance().onContextFocusChanged(getContentView().getContext(), focusedItemView, false);
    	}
	}

    @Override
    public View getContentView()
    {
        LogUtils.d(this.logTag, ">> getView");
        if (this.rootView == null) {
            initViews();
        }
        return rootView;
    }

    @Override
    public View getTabView()
    {
        return gridView;
    }

    @Override
    public int getContentType()
    {
        // Caches the adapter's item height the first time it is non-zero. While there is no
        // adapter, 0 is returned and the lookup is tried again on the next call.
        if ((this.cachedAdapterCount == 0) && (this.adapter != null)) {
            this.cachedAdapterCount = this.adapter.getItemHeight();
        }
        return this.cachedAdapterCount;
    }

    public void setData(List<AIRecognizeVideoData> list)
    {
        // list must not be null; its size is read before the thread check. Off the main thread,
        // the list is passed by reference and read later by the handler.
        LogUtils.d(this.logTag, ">> setData, list.size=" + list.size());
        if (Looper.getMainLooper() == Looper.myLooper())
            handleDataRefreshed(list);
        else
            uiHandler.sendMessage(uiHandler.obtainMessage(1, list));
    }

    private int updatePlayingSelection(AIRecognizeVideoData video)
    {
        LogUtils.d(this.logTag, ">> updatePlayingSelection, video=" + video);
        // Every item gets its corner shown. Only the item matching the video is marked focused,
        // and only while a selection is active. If no item matches, 0 is returned, so the caller
        // focuses the first item.
        boolean shouldShowPlaying = !noSelection;
        int position = findPosition(this.dataList, video);
        LogUtils.d(logTag, new Object[] { "updatePlayingSelection, shouldShowPlaying=", Boolean.valueOf(shouldShowPlaying), ", position=", Integer.valueOf(position) });
        int size = this.dataList.size();
        for (int i = 0; i < size; i++)
        {
            AIRecognizeVideoData videoData = this.dataList.get(i);
            videoData.setCornerVisible(true);
            videoData.setFocused((i == position) && (shouldShowPlaying));
        }
        return position >= 0 ? position : 0;
    }

    private void selectPosition(int position)
    {
        updateSelection(position);
    }

    private void erasePlayingIcon()
    {
        LogUtils.d(this.logTag, ">> erasePlayingIcon");
        // Only the playing flag is cleared. The whole list is then pushed to the adapter again.
        int position = findPosition(this.dataList, this.selectedVideo);
        if (position < 0)
            LogUtils.d(this.logTag, "erasePlayingIcon, invalid current position !!!");
        else
        {
            AIRecognizeVideoData video = this.dataList.get(position);
            video.setFocused(false);
            if (this.adapter != null) {
                this.adapter.replaceData(this.dataList);
            }
        }
    }

    private void updateSelection(int position)
    {
        LogUtils.d(this.logTag, ">> updateSelection, position=" + position);
        if (this.gridView != null)
        {
            LogUtils.d(this.logTag, new Object[] { "updateSelection, mHorizontalGridView.hasFocus()=", Boolean.valueOf(this.gridView.hasFocus()) });
            // An empty list makes the grid unfocusable. Later data turns focus back on here.
            if (ListUtils.isEmpty(this.dataList))
            {
                this.gridView.setFocusable(false);
            }
            else
            {
                if (gridView.getVisibility() != View.VISIBLE) {
                    gridView.setVisibility(View.VISIBLE);
                }
                // loadingView is expected to be set whenever gridView is, because initGalleryPager
                // assigns both.
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                this.gridView.setFocusable(true);
                // Focus is requested again before the focus position moves, but only while the
                // grid already holds focus.
                if (this.gridView.hasFocus()) {
                    this.gridView.requestFocus();
                }
                this.gridView.setFocusPosition(position, true);
                if (this.adapter != null)
                {
                    this.adapter.replaceData(this.dataList);

                    LogUtils.d(this.logTag, new Object[] { "updateSelection, mFirstSetData=", Boolean.valueOf(this.firstDataSet) });
                    // onContentClear is sent once per instance, on the first selection update that
                    // finds data and an adapter.
                    if (!firstDataSet) {
                        firstDataSet = true;
                        if (itemListener != null) {
                            itemListener.onContentClear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by tvQid and returns the first hit. Returns -1 for a null video or an empty list.
     * Every entry's tvQid is expected to be non-null, since equals is called on it.
     */
    private int findPosition(List<AIRecognizeVideoData> dataList, AIRecognizeVideoData video)
    {
        int find = -1;
        if ((video != null) && (!ListUtils.isEmpty(dataList)))
        {
            int i = 0;
            for (int size = dataList.size(); i < size; i++)
            {
                String qid = dataList.get(i).getAlbumRecord().tvQid;
                if (qid.equals(video.getAlbumRecord().tvQid))
                {
                    find = i;
                    break;
                }
            }
        }
        LogUtils.d(this.logTag, "findPosition() find=" + find);
        return find;
    }

    @Override
    public String getTitle()
    {
        return this.contentId;
    }

    public void showLoading()
    {
        if (this.rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        if (this.gridView != null) {
            // The grid is hidden while loading. updateSelection shows it again and stops the
            // spinner once data arrives.
            gridView.setVisibility(View.GONE);
        }
        if (this.loadingView != null)
        {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.start();
        }
    }
}
