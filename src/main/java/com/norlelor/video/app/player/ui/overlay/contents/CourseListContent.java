package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.player.ui.overlay.PlayerEventListener;
import com.norlelor.video.app.player.ui.widget.CourseListAdapter;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.configs.ViewConstant;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.ui.PlayerHorizontalGridView;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal one-row course list for the player overlay. Views are built lazily on the first
 * getView() or show(), so data, selection and ad data can arrive before any view exists.
 */
public class CourseListContent implements Content {
    private Context context;

    private String title;

    private PlayerHorizontalGridView gridView;

    private CourseListAdapter adapter;

    private RelativeLayout adView;

    private ProgressBarGlobal loadingView;

    private View contentView;

    /**
     * Always the same list instance. Refreshes copy into it, so the list returned by
     * getVideoList() reflects later refreshes.
     */
    private List<IVideo> videoList=new ArrayList<>();

    private IVideo currentVideo;

    /**
     * Index of the playing video in videoList, or -1 when it is not in the list.
     */
    private int playingPosition;

    private List<View> visibleViews = new ArrayList();
    private List<Integer> visiblePositions = new ArrayList();

    private boolean isShowing=true;

    /**
     * Set by a null selection and cleared again by the next non-null one.
     */
    private boolean selectionCleared = false;

    private OverlayContent.ItemListener<IVideo> itemListener;

    private String logTag;

    /**
     * Makes onListReady fire at most once per instance: on the first non-empty update that reaches
     * an existing adapter.
     */
    private boolean readyNotified=false;

    private WaterFallItemMode waterFallItem;

    private NamingAdData adData;

    private PlayerEventListener callback;

    private PingbackRegistry pingbackSender;

    private SourceType sourceType;

    private PlaylistContent.VisibilityListener visibilityListener;

    @Override
    public Object getContentData() {
        return getVideoList();
    }

    @Override
    public void setData(Object data) {
        setVideoList((List<IVideo>)data);
    }

    @Override
    public void setSelection(Object selection) {
        setCurrentVideo((IVideo)selection);
    }

    public CourseListContent(Context context,String title,SourceType sourceType){
        // hashCode keeps the log lines of several instances with the same title apart.
        logTag="/Player/ui/layout/CourseListContent["+title+"]"+"[@"+ hashCode()+"]";
        this.context=context;
        // The context must implement PingbackRegistry, or this cast throws ClassCastException
        // during construction.
        this.pingbackSender = (PingbackRegistry)context;
        this.title=title;
        this.sourceType=sourceType;
    }

    private void initViews(){
        LogUtils.d(logTag, ">> initViews");
        inflateContentView();

        initGalleryPager();

        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        isShowing=true;
        if (adData != null) {
            addAdView(adData);
        }
    }

    /**
     * Inflated with a null parent, so the layout root gets no parent-based layout params until it
     * is added to a container.
     */
    private void inflateContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);

        this.contentView = inflater.inflate(R.layout.player_gallery_content_common, null);

        LogUtils.d(logTag, "initContentView() inflate: result=" + this.contentView);
    }

    private void initGalleryPager() {
        LogUtils.d(logTag, ">> initGalleryPager ");

        this.gridView = ((PlayerHorizontalGridView)this.contentView.findViewById(R.id.horizontalgirdview));
        this.gridView.setVisibility(android.view.View.VISIBLE);

        this.loadingView = ((ProgressBarGlobal)this.contentView.findViewById(R.id.txt_loading));
        this.loadingView.init(1);

        // With no data yet the spinner is hidden. updateSelection shows it again if it runs while
        // the list is empty.
        if(ListUtils.isEmpty(videoList)){
            loadingView.setVisibility(android.view.View.GONE);
        }

        setupHorizontalGridView();

        // The adapter is created only once. The playing position is computed before the first
        // updateDataSet, so data and selection that arrived before the views existed are shown
        // right away.
        if(adapter==null) {
            adapter=new CourseListAdapter(context,false, ViewConstant.AlbumViewType.PLAYER_HORIZONAL,sourceType);
            gridView.setAdapter(adapter);
            updatePlayingSelection(currentVideo);
            adapter.updateDataSet(videoList,playingPosition);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupHorizontalGridView() {

        LogUtils.d(logTag, ">> setupHorizontalGridView");

        setLayoutProperties();
        setupFocusBehavior();

        gridView.setShakeForbidden(163);

        setupListeners();
    }

    private void setLayoutProperties()
    {
        LogUtils.d(logTag, ">> setLayoutProperties");

        this.gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        this.gridView.setNumRows(1);
        this.gridView.setCentreItemFocus(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        this.gridView.setFocusMode(1);
        this.gridView.setScrollRoteScale(1.7F, 1.5F, 2.8F);
        this.gridView.setHorizontalMargin(ResourceUtil.getDimen(R.dimen.dimen_16dp));

        // An empty list leaves the grid unfocusable so focus cannot land on it. updateSelection
        // makes it focusable once data exists.
        if(ListUtils.isEmpty(videoList)){
            gridView.setFocusable(false);
        }

        this.gridView.setQuickFocusLeaveForbidden(false);
    }

    private void setupFocusBehavior()
    {
        this.gridView.setFocusLeaveForbidden(211);
    }

    /**
     * Records playingPosition, which may be -1, and passes it to the adapter when one exists.
     * Returns the index to focus, falling back to 0. Example: tvIds A,B,C with current B gives
     * playingPosition 1 and returns 1. Current D gives -1 and returns 0.
     */
    private int updatePlayingSelection(IVideo currentVideo) {
        int newIndex = 0;
        boolean shouldShowPlaying = !selectionCleared;

        int position = findPosition2(videoList, currentVideo);

        LogUtils.d(logTag, "updatePlayingSelection, shouldShowPlaying=", shouldShowPlaying, ", position=", position);

        this.playingPosition = shouldShowPlaying ? position : -1;
        if (adapter != null) {
            adapter.setPlayingIndex(this.playingPosition);
        }

        if (position >= 0) {
            newIndex = position;
        }
        return newIndex;
    }

    /**
     * A null video leaves currentVideo as it was and only refreshes the adapter. A non-null one
     * becomes current and receives focus.
     */
    private void handleSelectionRefreshed(IVideo video) {
        LogUtils.d(logTag, ">> handleSelectionRefreshed");

        if (video != null) {
            this.selectionCleared = false;
            this.currentVideo=video;
            int newIndex = updatePlayingSelection(video);
            updateSelection(newIndex);
        } else {
            this.selectionCleared = true;
            erasePlayingIcon();
        }
    }

    /**
     * Pushes the data again with a recomputed playingPosition. Does nothing when currentVideo is
     * not in the list.
     */
    private void erasePlayingIcon() {
        int position = findPosition2(videoList, currentVideo);
        LogUtils.d(logTag, ">> erasePlayingIcon position=" + position);

        if (position >= 0) {
            updatePlayingSelection(currentVideo);
            this.adapter.updateDataSet(videoList, playingPosition);
        }

    }

    private void setupListeners()
    {
        LogUtils.d(logTag, ">> setupListeners");

        this.gridView.setOnItemClickListener(itemClickListener);

        this.gridView.setOnItemFocusChangedListener(itemFocusListener);

        this.gridView.setOnScrollListener(scrollListener);

        this.gridView.setOnItemRecycledListener(itemRecycledListener);
    }

    private RecyclerView.OnItemClickListener itemClickListener = new RecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder holder)
        {
            LogUtils.d(logTag, "onItemClick ");

            // The layout position indexes videoList directly. On an empty list the video stays
            // null and the click is only logged, not dispatched.
            int position = holder.getLayoutPosition();

            LogUtils.d(logTag, "onItemClick, clicked position=" + position);

            IVideo clickVideo = null;
            if((videoList!=null)&& !ListUtils.isEmpty(videoList)) {
                clickVideo = videoList.get(position);
            }

            LogUtils.d(logTag, "onItemClick clickVideo " + clickVideo);

            if (clickVideo == null) {
                LogUtils.e(logTag, "onItemClick: pos=" + position + ", null video!! backtrace=", new Throwable().fillInStackTrace());
            }
            else if (itemListener != null) {
                itemListener.onItemClicked(clickVideo, position);
            }
        }
    };

    private RecyclerView.OnItemFocusChangedListener itemFocusListener = new RecyclerView.OnItemFocusChangedListener() {

        @Override
        public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder holder, boolean hasFocus)
        {
            View view = holder.itemView;
            LogUtils.d(logTag, "onItemFocusChanged, hasFocus=" + hasFocus);

            // The zoom still runs so the item does not stay scaled. Listeners get a null item at
            // position -1.
            if (ListUtils.isEmpty(videoList))
            {
                LogUtils.d(logTag, "onItemFocusChanged, mDataList is empty.");
                AnimationUtil.zoomAnimation(view, hasFocus, 1.1F, 300, true);

                if (itemListener != null) {
                    itemListener.onItemFocused(null, -1, false);
                }

                return;
            }

            if (hasFocus) {
                RecyclerView horizontalGridView = (RecyclerView)parent;
                // The grid's focus position, not the holder, picks the video. It must lie within
                // 0..size-1 before the list is indexed.
                int position = horizontalGridView.getFocusPosition();

                boolean isValidPosition = (position >= 0) && (position <= videoList.size() - 1);
                if (isValidPosition) {
                    IVideo focusedVideo = (IVideo)videoList.get(position);
                    // Moves the 1.1x zoomed item above its neighbours. The parent relayout applies
                    // the new child order.
                    view.bringToFront();
                    ViewParent viewGroup = view.getParent();
                    viewGroup.requestLayout();

                    AnimationUtil.zoomAnimation(view, hasFocus, 1.1F, 300, true);

                    if (itemListener != null) {
                        itemListener.onItemFocused(focusedVideo, position, false);
                    }

                    LogUtils.d(logTag, "onItemFocusChanged, index=", Integer.valueOf(position), ", focusedVideo=", focusedVideo);
                }
                else {
                    LogUtils.d(logTag, "onItemFocusChanged, invalid index, index=", Integer.valueOf(position), ", mDataList.size()=", Integer.valueOf(videoList.size()));
                }
            }
            else {
                AnimationUtil.zoomAnimation(view, hasFocus, 1.1F, 300, true);
            }
        }
    };

    private RecyclerView.OnItemRecycledListener itemRecycledListener=new RecyclerView.OnItemRecycledListener() {
        @Override
        public void onItemRecycled(ViewGroup parent, RecyclerView.ViewHolder holder)
        {
            View v = holder.itemView;
            int index = holder.getLayoutPosition();

            LogUtils.d(logTag, "onItemRecycled, index=" + index + ", v=" + v);
            // A reused AlbumView is reset to its default image and tags so it does not show the
            // previous item's content.
            if ((v instanceof AlbumView)) {
                adapter.showDefaultBitmap((AlbumView)v);
                adapter.resetViewTags((AlbumView)v);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollBefore(int orientation)
        {
        }

        @Override
        public void onScrollStart()
        {
            // Extra content and image tasks pause while scrolling. They resume in onScrollStop,
            // for the attached views only.
            adapter.setShowExtra(false);
            adapter.cancelAllTasks();
        }

        @Override
        public void onScroll(ViewParent parent, int orientation, int firstItemPosition, int visibleItemCount)
        {
        }

        @Override
        public void onScrollStop()
        {
            adapter.setShowExtra(true);

            // The attached range can include views partly or fully off screen. checkVisibleItems
            // narrows it before the visibility listener sees it.
            int firstAttachedPosition = gridView.getFirstAttachedPosition();
            int lastAttachedPosition = gridView.getLastAttachedPosition();

            resetVisibleViewWithCache(firstAttachedPosition, lastAttachedPosition);
            adapter.reloadTasks(visibleViews);

            checkVisibleItems(firstAttachedPosition, lastAttachedPosition);

            if (visibilityListener != null) {
                visibilityListener.onScrollStopped(visiblePositions);
            }
        }
    };

    /**
     * Fills visibleViews with the views from first to last inclusive. A negative bound leaves it
     * empty. The same list object is returned on every call.
     */
    private List<View> resetVisibleViewWithCache(int first, int last) {

        LogUtils.d(logTag, ">> resetVisibleViewWithCache, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last));

        this.visibleViews.clear();
        if ((first >= 0) && (last >= 0)) {
            for (int i = first; i <= last; i++) {
                View view = this.gridView.getViewByPosition(i);
                this.visibleViews.add(view);
            }
        }

        return this.visibleViews;
    }

    /**
     * Keeps only positions whose view overlaps the screen horizontally. A view is dropped when its
     * right edge is below 0 or its left edge is past the screen width. Example: width 1920,
     * x=-300, width 260 gives a right edge of -40, so it is dropped. x=1800 is kept. With a
     * negative bound, visiblePositions keeps its previous contents.
     */
    private void checkVisibleItems(int first, int last) {
        LogUtils.d(logTag, ">> checkVisibleItems, first=", Integer.valueOf(first), ", last=", Integer.valueOf(last));

        if ((first >= 0) && (last >= 0)) {
            int screenWidth = GalaContextCompatHelper.toActivity(context).getWindowManager().getDefaultDisplay().getWidth();

            List indexList = new ArrayList();
            for (int i = first; i <= last; i++) {
                indexList.add(Integer.valueOf(i));
            }

            int[] xyPair = new int[2];

            int size = indexList.size();
            for (int j = 0; j < size; j++) {
                int index = ((Integer)indexList.get(j)).intValue();
                View view = this.gridView.getViewByPosition(index);
                view.getLocationOnScreen(xyPair);

                LogUtils.d(logTag, "checkVisibleItems, index=", Integer.valueOf(index), ", x=", Integer.valueOf(xyPair[0]), ", y=", Integer.valueOf(xyPair[1]), ", view.measuredWidth=", Integer.valueOf(view.getMeasuredWidth()), ", view=", view);

                if (xyPair[0] + view.getMeasuredWidth() < 0) {
                    // Entries are marked -1 here and removed afterwards, so j stays aligned with
                    // indexList during the scan.
                    indexList.set(j, Integer.valueOf(-1));
                }

                if (xyPair[0] > screenWidth) {
                    indexList.set(j, Integer.valueOf(-1));
                }
            }

            LogUtils.d(logTag, "checkVisibleItems, list=" + indexList);

            // Removing from the end keeps the earlier indexes valid.
            for (int k = indexList.size() - 1; k >= 0; k--) {
                if (((Integer)indexList.get(k)).intValue() == -1) {
                    indexList.remove(k);
                }

            }

            if (!ListUtils.isEmpty(this.visiblePositions)) {
                this.visiblePositions.clear();
            }
            this.visiblePositions.addAll(indexList);
        }
    }

    /**
     * Matches by tvId, and the first match wins. A null video or an empty list gives -1. Each list
     * entry's tvId must be non-null, since equals is called on it.
     */
    private int findPosition2(List<IVideo> list, IVideo video) {
        int find = -1;
        if ((video != null) && (!ListUtils.isEmpty(list))) {
            for (int idx = 0; idx < list.size(); idx++) {
                if (((IVideo)list.get(idx)).getTvId().equals(video.getTvId())) {
                    find = idx;
                    break;
                }
            }
        }
        LogUtils.d(logTag, "findPosition() find=" + find);
        return find;
    }

    private void updateSelection(int selectedIndex) {
        LogUtils.d(logTag, ">> updateSelection, position=" + selectedIndex);
        if (this.gridView == null) {
            return;
        }

        LogUtils.d(logTag, "updateSelection, mHorizontalGridView.hasFocus()=", Boolean.valueOf(gridView.hasFocus()));

        // An empty list shows the loading view and takes the grid out of focus traversal.
        if (ListUtils.isEmpty(videoList)) {
            this.loadingView.setVisibility(android.view.View.VISIBLE);
            this.gridView.setFocusable(false);
        } else {
            this.gridView.setVisibility(android.view.View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.gridView.setFocusable(true);
            // Focus is requested only when it is already inside the grid, so a data refresh does
            // not pull focus from another part of the overlay.
            if (this.gridView.hasFocus()) {
                this.gridView.requestFocus();
            }
            this.gridView.setFocusPosition(selectedIndex, true);

            if (this.adapter != null) {
                this.adapter.changeDataSet(videoList, playingPosition);

                if(!readyNotified){
                    readyNotified=true;
                    if(itemListener!=null){
                        itemListener.onListReady();
                    }
                }

            }
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        LogUtils.d(logTag, ">> getView");
        if(contentView ==null) {
            initViews();
        }
        // The first call builds the views.
        return contentView;
    }

    @Override
    public View getFocusableView() {
        return gridView;
    }

    public List<IVideo> getVideoList() {
        return videoList;
    }

    /**
     * A fixed non-zero dimension, so the 220dp fallback in getWaterFallItemMode applies only if
     * this resolves to 0.
     */
    public int getContentHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_134dp);
    }

    public void setVideoList(List<IVideo> videoList) {
        // The list must be non-null, because size() is called on it before anything else.
        LogUtils.d(logTag, ">> setData, list.size=" + videoList.size());

        handleDataRefreshed(videoList);
    }

    /**
     * Copies the contents, so the caller's later changes to its own list are not seen. An empty
     * list changes no selection, focusability or loading state.
     */
    private void handleDataRefreshed(List<IVideo> list) {
        LogUtils.d(logTag, ">> handleDataRefreshed, list size = ", list.size());

        this.videoList.clear();
        this.videoList.addAll(list);

        if (!ListUtils.isEmpty(this.videoList)) {
            int position = updatePlayingSelection(currentVideo);
            updateSelection(position);
        }
    }

    public void setCurrentVideo(IVideo video) {
        LogUtils.d(logTag, ">> setSelection");
        handleSelectionRefreshed(video);
    }

    @Override
    public void show() {
        LogUtils.d(logTag, ">> show");
        this.isShowing = true;

        if (contentView == null) {
            initViews();
        }

        LogUtils.d(logTag, "<< show()");

        // When no ad view is attached, the callback receives onValueChanged(3) instead of the ad
        // notifications.
        if (adView == null) {
            if (callback != null) {
                callback.onValueChanged(3);
            }
        } else {
            adView.setVisibility(android.view.View.VISIBLE);
            sendAdPingback2();
            notifyAdShown();
        }
    }

    @Override
    public void hide(boolean animation) {
        LogUtils.d(logTag, ">> hide");
        if(adView!=null){
            adView.setVisibility(android.view.View.GONE);
        }
        // The grid is released on every hide. isShowing is not changed here.
        if(gridView!=null){
            gridView.release();
        }
    }

    @Override
    public void setItemListener(ItemListener listener) {
        LogUtils.d(logTag, ">> setItemListener[@" + listener + "]");
        this.itemListener = listener;
    }

    public void addAd2(NamingAdData adData) {
        addAdView(adData);
    }

    /**
     * Before the content view exists, only adData is stored; initViews attaches it later. Only the
     * first ad view is attached. Later calls update adData but keep that view.
     */
    private void addAdView(NamingAdData data) {
        LogUtils.d(logTag, "addAd()  data=" + data);
        if ((data == null)) {
            return;
        }
        this.adData=data;
        if(this.contentView==null){return;}

        if (adView == null) {
            adView = data.getAdView();

            LogUtils.d(logTag, "addAd() mAdView=" + adView);

            if (this.adView != null) {
                // The ad sits in the top-right corner of the content view, so the content root
                // must be a ViewGroup.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dimen_256dp), context.getResources().getDimensionPixelSize(R.dimen.dimen_54dp));

                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_054dp);
                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_33dp);
                params.gravity = (Gravity.TOP | Gravity.RIGHT);
                this.adView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_18dp));

                ((ViewGroup)contentView).addView(adView, params);

                // isShowing starts true and is set true again by initViews and show.
                if (isShowing) {
                    this.adView.setVisibility(android.view.View.VISIBLE);
                    notifyAdShown();
                    sendAdPingback2();
                } else {
                    this.adView.setVisibility(android.view.View.GONE);
                }
            }
        }
    }

    public void setCallback(PlayerEventListener callback) {
        this.callback = callback;
    }

    /** Hears which positions are on screen when a scroll stops. */
    public void setScrollListener(PlaylistContent.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** Takes the ad view off the content; a later ad can be attached again. */
    public void clearAd() {
        if (this.adView != null && this.contentView != null) {
            ((ViewGroup) this.contentView).removeView(this.adView);
        }
        this.adView = null;
        this.adData = null;
    }

    private void notifyAdShown() {
        // Nothing is reported until both a callback and ad data exist.
        if ((this.callback != null) && (this.adData != null))
            this.callback.onValueChangedWithData(102, Integer.valueOf(this.adData.getID()));
    }

    private void sendAdPingback2() {
        LogUtils.d(logTag, "<< sendAdPingback()");

        if (this.pingbackSender != null) {
            PingbackManagerImpl.getInstance().getPingback(53).addItem(PingbackParams.AliasGroupC.BstpAlias.ONE).addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("ad_chgep")).addItem(this.pingbackSender.getRecord("e")).addItem(PingbackParams.AliasGroupC.BlockAlias.create("ad_chgep")).post();
        }
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        // One WaterFallItemMode is reused and refreshed on each call. getView() here may inflate
        // the views.
        if (waterFallItem == null) {
            waterFallItem = new WaterFallItemMode();
        }
        waterFallItem.titleString = getTitle();
        waterFallItem.contentView = getView();
        waterFallItem.enableEdgeShakeAnimation = true;

        int contentHeight = getContentHeight();
        if (contentHeight != 0) {
            LogUtils.d(logTag, new Object[]{waterFallItem.titleString, " height == ", Integer.valueOf(contentHeight)});
            waterFallItem.contentHeight = contentHeight;
        } else {
            LogUtils.e(logTag, new Object[]{waterFallItem.titleString, "contentHeight default"});
            waterFallItem.contentHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
        }

        // The title icon sizes and drawables are set only when this cache flag is on.
        if (DynamicCache.get().getBoolean("logo_status_enable_menu", false)) {
            waterFallItem.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);

            waterFallItem.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItem.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);

            waterFallItem.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_select_title);
            waterFallItem.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_default_title);
        }
        return waterFallItem;
    }

    @Override
    public OverlayContent.ItemListener<IVideo> getItemListener() {
        return itemListener;
    }
}
