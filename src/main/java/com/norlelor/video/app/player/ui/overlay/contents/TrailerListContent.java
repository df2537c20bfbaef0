package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.policy.LayerActionPolicy;
import com.norlelor.video.app.albumdetail.ui.views.LayerHorizontalGridView;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.ui.overlay.PlayerEventListener;
import com.norlelor.video.app.player.ui.widget.AlbumDetailGridAdapter;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class TrailerListContent implements Content
{
    public String logTag;
    private String title;
    private LayerHorizontalGridView gridView;
    private View contentView;
    private List<AlbumItemData> dataList = new ArrayList();
    private AlbumDetailGridAdapter adapter;
    private List<IVideo> videoList = new ArrayList();
    private Context context;
    private OverlayContent.ItemListener<IVideo> itemListener;
    private IVideo currentVideo;
    private WaterFallItemMode waterFallItem;
    private boolean isVisible = true;
    private NamingAdData adData;
    private RelativeLayout adView;
    private PlayerEventListener overlayListener;
    private PingbackRegistry pingback;
    private SourceType sourceType;
    private ProgressBarGlobal loadingView;
    private boolean itemsReady = false;
    private boolean selectionCleared = false;

    private LayerActionPolicy itemActionListener = new LayerActionPolicy()
    {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder)
        {
            super.onItemClick(parent, holder);
            int position = holder.getLayoutPosition();

            IVideo clickVideo = null;
            if (!ListUtils.isEmpty(dataList))
            {
                Album clickItem = dataList.get(position).album;

                // videoList and dataList are filled together in applyVideoList in the same order,
                // so one position indexes both. When videoList is empty, the clicked video falls
                // back to the TRAILER source.
                IVideo itemVideo = !ListUtils.isEmpty(videoList) ? (IVideo)videoList.get(position) : null;
                VideoSource source = itemVideo != null ? itemVideo.getVideoSource() : VideoSource.TRAILER;

                clickVideo = createVideo(clickItem, source);
            }

            LogUtils.d(TrailerListContent.this.logTag, new Object[] { "onItemClick position=", Integer.valueOf(position), "; clickVideo ", clickVideo });
            // clickVideo is null when dataList is empty or the item has no album. Then only a
            // stack trace is logged and the listener is not called.
            if (clickVideo == null) {
                LogUtils.e(TrailerListContent.this.logTag, new Object[] { "onItemClick: pos=", position + ", null video!! backtrace=", new Throwable().fillInStackTrace() });
            }
            else if (itemListener != null)
            {
                itemListener.onItemClicked(clickVideo, position);
            }
        }

        @Override
        public void onScrollStop(ViewGroup parent)
        {
            super.onScrollStop(parent);
            LogUtils.d(TrailerListContent.this.logTag, "onScrollStop ");
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus)
        {
            super.onItemFocusChanged(parent, holder, hasFocus);
            View view = holder.itemView;

            if (ListUtils.isEmpty(TrailerListContent.this.dataList)) {
                LogUtils.d(TrailerListContent.this.logTag, "" +
                        "onItemFocusChanged, mDataList is empty.");
                return;
            }

            // The index comes from the grid's focus position, not from the holder. Out-of-range
            // values are ignored so dataList is never read past its end.
            int index = ((HorizontalGridView)parent).getFocusPosition();
            LogUtils.d(TrailerListContent.this.logTag, new Object[] { "onItemFocusChanged, index=", Integer.valueOf(index), ", hasFocus=", Boolean.valueOf(hasFocus) });

            if ((index < 0) || (index > TrailerListContent.this.dataList.size() - 1)) {
                return;
            }

            if (hasFocus) {
                // The view is brought to the front and relaid out so the zoomed item (1.09,
                // matching AlbumItemData.scale) draws over its neighbours.
                view.bringToFront();
                view.getParent().requestLayout();
                AnimationUtil.zoomAnimation(view, true, 1.09F, 300, true);
            } else {
                AnimationUtil.zoomAnimation(view, false, 1.09F, 300, true);
            }
        }
    };

    public TrailerListContent(Context context, String title, SourceType sourceType)
    {
        this.context = context;
        if (context instanceof PingbackRegistry) {
            this.pingback = (PingbackRegistry)context;
        }
        // Without a registry (a context that is not the player page) no ad pingback is sent.
        this.title = (title == null ? "" : title);
        this.sourceType = sourceType;

        // The title and hashCode let the logs tell several instances of this content apart.
        this.logTag = ("/Player/ui/layout/TrailerListContent[" + this.title + "][@" + hashCode() + "]");
        LogUtils.d(this.logTag, new Object[] { "TrailerListContent, title=", title, ", mTitle=", this.title });
    }

    @Override
    public Object getContentData()
    {
        return getVideoList();
    }

    @Override
    public void setData(Object data)
    {
        applyVideoList((List)data);
    }

    @Override
    public void setSelection(Object data)
    {
        selectVideo((IVideo)data);
    }

    private void handleDataRefreshed(List<AlbumItemData> list)
    {
        LogUtils.d(this.logTag, new Object[] { ">> handleDataRefreshed, list size = ", Integer.valueOf(list.size()) });
        this.dataList.clear();
        this.dataList.addAll(list);

        // With an empty list, neither the playing marker nor the grid is updated.
        if (!ListUtils.isEmpty(this.dataList))
        {
            int position = updatePlayingSelection(this.currentVideo);
            updateSelection(position);
        }
    }

    private void handleSelectionRefreshed(IVideo video)
    {
        LogUtils.d(this.logTag, ">> handleSelectionRefreshed");
        if (video != null)
        {
            this.selectionCleared = false;
            this.currentVideo = video;
            int position = updatePlayingSelection(video);

            updateSelection(position);
        }
        else
        {
            // currentVideo is kept, so erasePlayingIcon can still find the item that was playing.
            this.selectionCleared = true;
            // This only clears the flag in the item data. The adapter is not given the change
            // here.
            erasePlayingIcon();
        }
    }

    private void initViews() {
        LogUtils.d(this.logTag, ">> initViews");
        initContentView();
        initGalleryPager();

        // Views are built first. Data and selection set before that are then applied to the new
        // grid.
        if (this.contentView.getVisibility() != View.VISIBLE) {
            this.contentView.setVisibility(View.VISIBLE);
        }
        this.isVisible = true;
        int position = updatePlayingSelection(this.currentVideo);

        updateSelection(position);
    }

    private void initContentView() {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.player_trailer_content_common, null);

        LogUtils.d(this.logTag, "initContentView() inflate: result=" + this.contentView);
    }

    private void initGalleryPager() {
        LogUtils.d(this.logTag, ">> initGalleryPager ");

        this.gridView = ((LayerHorizontalGridView)this.contentView.findViewById(R.id.horizontalgirdview));
        this.loadingView = ((ProgressBarGlobal)this.contentView.findViewById(R.id.txt_loading));
        this.loadingView.init(1);
        setupHorizontalGridView();

        // The adapter is created once and gets the same dataList instance that refreshes fill in
        // place.
        if (this.adapter == null)
            initAdapter();
    }

    private void setupHorizontalGridView()
    {
        LogUtils.d(this.logTag, ">> setupHorizontalGridView");
        setLayoutProperties();
        forbidFocusLeave();
        forbidShake();
        setupListeners();
    }

    private void setLayoutProperties() {
        LogUtils.d(this.logTag, ">> setLayoutProperties");
        this.gridView.getHorizontalGridView().setHorizontalMargin(ResourceUtil.getDimen(R.dimen.dimen_16dp));

        // The wrapper stays unfocusable. The inner grid becomes focusable only when
        // updateSelection has data.
        this.gridView.setFocusable(false);

        int margin = ResourceUtil.getDimen(R.dimen.dimen_28dp);
        this.gridView.setLeftScreenMargin(margin);
        this.gridView.setRightScreenMargin(margin);
        this.gridView.setInnerHorizontalMargin(ResourceUtil.getDimen(R.dimen.dimen_16dp));
    }

    private void forbidFocusLeave() {
        this.gridView.getHorizontalGridView().setFocusLeaveForbidden(211);
    }

    private void forbidShake()
    {
        this.gridView.getHorizontalGridView().setShakeForbidden(163);
    }

    private void setupListeners()
    {
        LogUtils.d(this.logTag, ">> setupListeners");
        this.gridView.setActionPolicy(this.itemActionListener);
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener itemListener)
    {
        LogUtils.d(this.logTag, ">> setItemListener[@" + itemListener + "]");
        this.itemListener = itemListener;
    }

    @Override
    public void show()
    {
        LogUtils.i(this.logTag, ">> show()");
        this.isVisible = true;
        // Views are built lazily on first show or getView.
        if (this.contentView == null) {
            initViews();
        }
        LogUtils.i(this.logTag, new Object[] { "show() FocusView=", this.contentView.findFocus() });
        // Without an attached ad the listener is notified instead. With one, the ad is shown and a
        // pingback and shown-event are sent on every show.
        if (this.adView == null) {
            if (this.overlayListener != null) {
                this.overlayListener.onValueChanged(3);
            }
        } else {
            this.adView.setVisibility(View.VISIBLE);
            sendAdPingback();
            notifyAdShown();
        }
    }

    private void initAdapter() {
        this.adapter = new AlbumDetailGridAdapter(this.context, this.dataList);
        this.adapter.setShouldShowCorner(false);
        this.gridView.setAdapter(this.adapter);
    }

    @Override
    public void hide(boolean isNeedAnim)
    {
        LogUtils.d(this.logTag, ">> hide() ");
        // Only the flag and the ad view change. The content view's visibility is left as it is.
        this.isVisible = false;
        if (this.adView != null)
            this.adView.setVisibility(View.GONE);
    }

    @Override
    public View getView()
    {
        LogUtils.d(this.logTag, ">> getView");
        if (this.contentView == null) {
            initViews();
        }

        return this.contentView;
    }

    @Override
    public View getFocusableView()
    {
        // getView or show must have run first, because gridView is null until then.
        return this.gridView.getHorizontalGridView();
    }

    public List<IVideo> getVideoList() {
        return this.videoList;
    }

    public int getContentHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_133dp);
    }

    public void applyVideoList(List<IVideo> videoList)
    {
        LogUtils.d(this.logTag, new Object[] { ">> setData, list.size=", Integer.valueOf(videoList.size()) });

        List<AlbumItemData> list = new ArrayList();

        // Every video needs an album. The scale here must match the focus zoom in
        // onItemFocusChanged.
        for (IVideo video : videoList) {
            AlbumItemData data = new AlbumItemData();

            data.album = video.getAlbum();
            data.scale = 1.09F;
            list.add(data);
        }

        // The caller's list is copied, so later changes to it do not reach this content.
        this.videoList.clear();
        this.videoList.addAll(videoList);
        handleDataRefreshed(list);
    }

    public void selectVideo(IVideo video)
    {
        LogUtils.d(this.logTag, new Object[] { ">> setSelection, item=", video });
        handleSelectionRefreshed(video);
    }

    private int updatePlayingSelection(IVideo selectVideo)
    {
        int selectPosition = 0;

        // After a null selection, no later data refresh marks any item as playing until a non-null
        // video is selected again.
        boolean shouldShowPlaying = !this.selectionCleared;
        selectPosition = findPosition(this.dataList, selectVideo);

        LogUtils.d(this.logTag, new Object[] { "updatePlayingSelection, shouldShowPlaying=", Boolean.valueOf(shouldShowPlaying), ", position=", Integer.valueOf(selectPosition) });
        for (int i = 0; i < this.dataList.size(); i++) {
            ((AlbumItemData)this.dataList.get(i)).isPlaying = ((i == selectPosition) && (shouldShowPlaying));
        }

        // When the video is absent, no item is marked playing and focus falls back to the first
        // item. For example, with 5 items and no match, findPosition gives -1 and this returns 0.
        return selectPosition >= 0 ? selectPosition : 0;
    }

    private void erasePlayingIcon()
    {
        int position = findPosition(this.dataList, this.currentVideo);

        LogUtils.d(this.logTag, new Object[] { ">> erasePlayingIcon", " position=", Integer.valueOf(position) });
        if (position >= 0)
            ((AlbumItemData)this.dataList.get(position)).isPlaying = false;
    }

    private void updateSelection(int pos)
    {
        LogUtils.d(this.logTag, new Object[] { ">> updateSelection, position=", Integer.valueOf(pos) });

        // Before the views exist this does nothing. initViews applies the stored data and
        // selection once the grid is built.
        if (this.gridView != null)
        {
            LogUtils.d(this.logTag, new Object[] { "updateSelection, mHorizontalGridView.hasFocus()=", Boolean.valueOf(this.gridView.hasFocus()) });

            setupListeners();
            if (ListUtils.isEmpty(this.dataList)) {
                this.gridView.getHorizontalGridView().setFocusable(false);
            } else {
                if (this.gridView.getVisibility() != View.VISIBLE) {
                    this.gridView.setVisibility(View.VISIBLE);
                }
                this.loadingView.setVisibility(View.GONE);
                this.gridView.getHorizontalGridView().setFocusable(true);
                this.adapter.setData(this.dataList);
                // Focus is taken only while the content is shown or the grid already holds focus.
                if ((this.isVisible) || (this.gridView.hasFocus())) {
                    this.gridView.getHorizontalGridView().requestFocus();
                }
                this.gridView.setFocusPosition(pos, true);
                // onListReady fires only once per instance, on the first non-empty data that
                // reaches a built grid.
                if (!this.itemsReady)
                {
                    this.itemsReady = true;
                    if (this.itemListener != null)
                        this.itemListener.onListReady();
                }
            }
        }
    }

    private int findPosition(List<AlbumItemData> list, IVideo video) {
        int position = -1;
        if ((video != null) && (!ListUtils.isEmpty(list))) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Items match on album tvQid, and the first match wins. Every listed album must
                // have a non-null tvQid, or this comparison throws.
                if (((AlbumItemData)list.get(i)).album.tvQid.equals(video.getAlbum().tvQid)) {
                    position = i;
                    LogUtils.d(this.logTag, new Object[] { "findPosition() find=", Integer.valueOf(position) });
                    return position;
                }
            }
        }
        LogUtils.d(this.logTag, new Object[] { "findPosition() find=", Integer.valueOf(position) });
        return position;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    public void setOverlayListener(PlayerEventListener listener)
    {
        this.overlayListener = listener;
    }

    public void setAdData(NamingAdData adData)
    {
        addAd(adData);
    }

    private void addAd(NamingAdData adData)
    {
        LogUtils.d(this.logTag, "addAd()");

        // A null ad is ignored and keeps any earlier one.
        if (adData == null) {
            return;
        }

        this.adData = adData;
        // The ad view is attached only once and only after the content view exists. Otherwise only
        // adData is stored.
        if ((this.contentView != null) && (this.adView == null)) {
            this.adView = this.adData.getAdView();
            LogUtils.d(this.logTag, new Object[] { "addAd() mAdView=", this.adView });

            if (this.adView != null)
            {
                // The layout root must be a ViewGroup. The ad is 256dp by 36dp, placed 44dp from
                // the top and 20dp from the right.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.dimen_256dp), this.context.getResources().getDimensionPixelSize(R.dimen.dimen_36dp));
                params.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_044dp);
                params.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
                params.gravity = Gravity.RIGHT;
                ((ViewGroup)this.contentView).addView(this.adView, params);
                // A hidden content still attaches the ad but keeps it gone, and no pingback is
                // sent until show.
                if (this.isVisible) {
                    this.adView.setVisibility(View.VISIBLE);
                    sendAdPingback();
                    notifyAdShown();
                } else {
                    this.adView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void clearAd()
    {
        LogUtils.d(this.logTag, "clearAd()");
        // Both references are cleared so the next addAd attaches a fresh view. If no view was
        // attached, adData stays.
        if (this.adView != null) {
            if (this.contentView != null) {
                ((ViewGroup)this.contentView).removeView(this.adView);
            }
            this.adView = null;
            this.adData = null;
        }
    }

    private void notifyAdShown() {
        // Both the listener and the ad data are needed. The ad's ID is passed with the event.
        if ((this.overlayListener != null) && (this.adData != null))
            this.overlayListener.onValueChangedWithData(102, Integer.valueOf(this.adData.getID()));
    }

    private void sendAdPingback()
    {
        if (this.pingback != null) {
            LogUtils.d(this.logTag, " sendAdPingback()");
            PingbackManagerImpl.getInstance().getPingback(53).addItem(PingbackParams.AliasGroupC.BstpAlias.VALUE).addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("ad_chgep")).addItem(this.pingback.getRecord("e")).addItem(PingbackParams.AliasGroupC.BlockAlias.create("ad_chgep")).post();
        }
    }

    private IVideo createVideo(Album album, VideoSource source)
    {
        IVideo video;
        // A null album gives a null video, which the click handler logs.
        if (album == null) {
            LogUtils.e(this.logTag, "createVideo album is null");
            video = null;
        } else {
            video = VideoUtils.createVideo(this.sourceType, album);
            video.setVideoSource(source);
        }

        return video;
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode()
    {
        // One instance is reused, and its fields are refreshed on every call. getView here also
        // builds the views.
        if (this.waterFallItem == null) {
            this.waterFallItem = new WaterFallItemMode();
        }
        this.waterFallItem.titleString = getTitle();
        this.waterFallItem.contentView = getView();
        this.waterFallItem.enableEdgeShakeAnimation = true;

        int height = getContentHeight();
        // A zero height falls back to 220dp.
        if (height != 0)
        {
            LogUtils.d(this.logTag, new Object[] { this.waterFallItem.titleString, " height == ", Integer.valueOf(height) });
            this.waterFallItem.contentHeight = height;
        }
        else
        {
            LogUtils.e(this.logTag, new Object[] { this.waterFallItem.titleString, "contentHeight default" });
            height = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_220dp);
            this.waterFallItem.contentHeight = height;
        }

        // The title icons and their sizes are set only when the cached menu logo flag is on.
        boolean isShowTipIcon = DynamicCache.get().getBoolean("logo_status_enable_menu", false);
        if (isShowTipIcon)
        {
            this.waterFallItem.selectTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            this.waterFallItem.selectTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_30dp);
            this.waterFallItem.defaultTitleIvWidth = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            this.waterFallItem.defaultTitleIvHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);
            this.waterFallItem.selectIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_select_title);
            this.waterFallItem.defaultIvTitleDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_default_title);
        }

        return this.waterFallItem;
    }

    @Override
    public OverlayContent.ItemListener<IVideo> getItemListener() {
        return this.itemListener;
    }
}
