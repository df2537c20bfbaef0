package com.norlelor.video.app.player.recommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.basecore.utils.sp.SharedPreferencesFactory;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.albumlist4.widget.HorizontalGridView;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.data.ChannelWhiteData;
import com.norlelor.video.app.player.data.CornerData;
import com.norlelor.video.app.player.data.VideoDataMakeupFactory;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.ui.RetainingVideoAdapter;
import com.norlelor.video.app.player.utils.RTFeedbackDataUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;
import com.norlelor.video.widget.util.AnimationUtils;
import com.gitvfoxconn.video.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The overlay key 30 here is the same key that hideRetaining checks with PlayerViewController and
 * that the MENU key passes to hide.
 */
@OverlayTag(key = 30, priority = 11, regions = {91, 93, 94, 96, 97, 99})
public class AIRecommendRetainingOverlay extends Overlay implements KeyEventInterceptor {
    // The three preference keys persist across sessions. lastShowTimeKey is written on every show
    // and read by both the daily limit and the quick-quit count.
    private final String quitQuicklyTimesKey = "quit_quickly_times";
    private final String todayShowTimesKey = "today_show_times";
    private final String lastShowTimeKey = "last_show_time";
    private final int defaultDailyShowLimit = 2;
    private final int defaultQuitQuicklyLimit = 10;
    private Context appContext;
    private ViewGroup container;
    private IPlayerManager playerManager;
    private final PlayerEventDispatcher2 playerCommon;
    private TailerPositionProvider tailerPositionProvider;
    private AIRecommendCondition showProvider;
    private View contentView;
    private TextView exitFullscreenView;
    private HorizontalGridView gridView;
    private View focusedItemView; // the currently focused item, to stop animation when hide

    private RetainingVideoAdapter adapter;
    private List<CornerData> dataList = new ArrayList<>();

    private boolean isShowing = false;
    private boolean hasShown = false; // once shown, it is not shown again
    private List<String> whiteChannelIds;
    // A value of -1 means the limit has not been loaded yet. isReachLimit fills in both limits on
    // its first call.
    private int todayShowTimeLimit = -1;
    private int quitQuicklyTimeLimit = -1;
    private IVideo currentVideo;

    private final String logTag = "Player/Ui/AIRecommendRetainingOverlay@" + Integer.toHexString(hashCode());

    // The white channel list is read only here. A failed parse leaves it null, and the overlay
    // then never shows.
    public AIRecommendRetainingOverlay(OverlayContext context, Context appContext, ViewGroup container, PlayerEventDispatcher2 playerCommon) {
        super(context);
        this.appContext = appContext;
        this.container = container;
        this.playerManager = context.getPlayerManager();
        context.register(this);
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        OverlayKeyManager.getInstance().registerKeyController("KEY_RETAINING_VIEW", this);
        loadWhiteChannels();

        // Without a data model, dataList stays empty and the BACK check below never passes.
        AIRecommendDataModel dataModel = context.getDataModel(AIRecommendDataModel.class);
        if (dataModel != null) {
            dataModel.registerAIRecommendDataListener(recomListener);
        }

        this.playerCommon = playerCommon;
    }

    // Every hide first stops the wave animation on the last focused card. It then counts a quick
    // quit against the show time stored by doShow.
    @Override
    protected void doHide(int type) {
        LogUtils.i(logTag, "onHide()");
        stopWaveAnimation();
        // record exit quickly
        updateQuitQuicklyTimes();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        isShowing = false;
    }

    @Override
    protected void doShow(int type, Bundle bundle) {
        LogUtils.i(logTag, "onShow()");
        // This is set before any view work, so the overlay shows at most once per instance.
        hasShown = true;
        // The view is inflated lazily on the first show and reused afterwards. The adapter gets
        // the current list on every show.
        if (contentView == null) {
            initView3();
        }
        adapter.setDataSet(dataList);
        contentView.setVisibility(View.VISIBLE);
        // Focus always starts on the exit button, which the LEFT/RIGHT and DOWN handling in
        // dispatchKeyEvent depends on.
        exitFullscreenView.requestFocus();

        // currentVideo must be non-null here. onInterceptKeyEvent only allows a show when it is
        // set.
        InterRecomPingbackUtils.sendRetainingShowPingback(String.valueOf(currentVideo.getChannelId()),
                String.valueOf(currentVideo.getChannelId()), currentVideo.getTvId());

        // record show time
        updateShowTimes();
    }

    @Override
    public boolean isNeedShow2(int type, Bundle bundle) {
        boolean isEmpty = ListUtils.isEmpty(dataList);
        LogUtils.d(logTag, "isNeedShow isEmpty=", isEmpty);
        return !isEmpty;
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        // The overlay counts as shown once onShowReady has fired, even before the view is actually
        // visible.
        return (isViewShown() || isShowing) ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        return 0;
    }

    @Override
    public void onShowReady(int overlayType, Bundle bundle) {
        isShowing = true;
    }

    private boolean isViewShown() {
        return contentView != null && contentView.isShown();
    }

    private final AIRecommendDataListener recomListener = new AIRecommendDataListener() {
        @Override
        public void notifyAutoAIRecommendPlay(boolean isPlay) {
        }

        @Override
        public void acceptData(AIRecommendData recomVideoData) {
            LogUtils.i(logTag, "acceptData() recomVideoData:", recomVideoData);
            setData(AIRecommendUtils.getRecommendVideoList(recomVideoData));
        }
    };

    // Only ON_STARTED updates currentVideo, so it holds the most recently started video.
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent stateInfo) {
            handleStateEvent(stateInfo);
        }

        public void handleStateEvent(OnPlayerStateEvent stateInfo) {
            if (stateInfo.getState() == OnPlayState.ON_STARTED) {
                setVideo(stateInfo.getVideo());
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isShown = isViewShown();
        LogUtils.i(logTag, "dispatchKeyEvent() isShown= " + isShown);

        // Key-up and repeat actions other than ACTION_DOWN are never consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // BACK while showing sends the exit pingback and hides. BACK while hidden shows
                // the overlay and consumes the key, so the player does not also handle it.
                if (getCurrentState() == IShowController.ViewStatus.STATUS_SHOW) {
                    LogUtils.d(logTag, "receive keycode back hide retaining view");
                    InterRecomPingbackUtils.sendRecomExitClickPingback("back", String.valueOf(currentVideo.getChannelId()),
                            currentVideo.getTvId(), currentVideo.getTvId(), String.valueOf(currentVideo.getChannelId()));
                    hideRetaining();
                    return true;
                }
                LogUtils.d(logTag, "receive keycode back show retaining view");
                show(0, null);
                return true; //only show,not dispatch

            case KeyEvent.KEYCODE_MENU:
                hide(30);
                break;

            // DOWN on the exit button only shakes it. UP and DOWN are never consumed, so normal
            // focus movement between the button and the grid still happens.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
                        && exitFullscreenView != null && exitFullscreenView.hasFocus()) {
                    AnimationUtil.shakeAnimation(appContext, exitFullscreenView, View.FOCUS_UP);
                }
                break;

            // Left and right are consumed only while the exit button has focus. Elsewhere the grid
            // handles them, and it forbids focus leaving sideways.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (null != exitFullscreenView && exitFullscreenView.hasFocus()) {
                    AnimationUtil.shakeAnimation(appContext, exitFullscreenView, View.FOCUS_LEFT);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;

            default:
                break;
        }
        return false;
    }

    // This inflates into the shared container. It must run once, since a second inflate would add
    // a duplicate layout.
    private void initView3() {
        LogUtils.d(logTag, "initView()");
        LayoutInflater layoutIn = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutIn.inflate(R.layout.player_layout_retaining, container);

        contentView = container.findViewById(R.id.player_retaining_content_view);
        gridView = (HorizontalGridView) contentView.findViewById(R.id.horizontalgirdview);
        exitFullscreenView = (TextView) contentView.findViewById(R.id.player_retaining_exit_fullscreen);

        TextView title = (TextView) contentView.findViewById(R.id.player_retaining_title);
        Typeface typeface = FontManager.getInstance().getSerifTypeface();
        if (typeface != null) {
            title.setTypeface(typeface);
        }

        // The grid is configured before the adapter is attached. The adapter is created only once.
        setupHorizontalGridView();
        if (adapter == null) {
            initAdapter();
            gridView.setAdapter(adapter);
        }

        exitFullscreenView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AnimationUtils.zoomAnimation(exitFullscreenView, hasFocus, 1.1f, 300, true, null);
            }
        });

        exitFullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stat ping back
                InterRecomPingbackUtils.sendRecomExitClickPingback("exit",
                        String.valueOf(currentVideo.getChannelId()), currentVideo.getTvId(), currentVideo.getTvId(),
                        String.valueOf(currentVideo.getChannelId()));

                // When the player supports a windowed screen, exiting only leaves full screen.
                // Otherwise the hosting PlayerActivity is finished, unless it is already
                // finishing.
                if (context.getPlayerManager().isSupportWindowScreen()) {
                    // leave full screen for the windowed screen
                    context.getPlayerManager().changeScreenMode(ScreenMode.WINDOWED);
                } else {
                    if (appContext instanceof PlayerActivity) {
                        Activity context = (Activity) appContext;
                        if (!context.isFinishing()) {
                            context.finish();
                        }
                    }
                }
                hideRetaining();
            }
        });
    }

    private void setupHorizontalGridView() {
        LogUtils.d(logTag, ">> setupHorizontalGridView");
        /*
         * first: set layout properties
		 */
        setLayoutProperties();
        /*
		 * second: set focus leave
		 */
        setFocusLeave();
        /*
		 * final: set listeners
		 */
        setupListeners();
    }

    // The grid is a single horizontal row with padding of 56dp on both sides and 33dp between
    // cards.
    private void setLayoutProperties() {
        LogUtils.d(logTag, ">> setLayoutProperties");
        gridView.setOrientation(LayoutManager.Orientation.HORIZONTAL);
        gridView.setNumRows(1);
        gridView.setFocusMode(1);
        gridView.setScrollRoteScale(1.7f, 1.5f, 2.8f);
        // This is evaluated only when the view is built. Data that arrives later does not make the
        // grid focusable again.
        if (ListUtils.isEmpty(dataList)) {
            gridView.setFocusable(false);
        }

        gridView.setQuickFocusLeaveForbidden(false);
        int contentPadding = ResourceUtil.getDimen(R.dimen.dimen_56dp);
        gridView.setPadding(contentPadding, 0, contentPadding, 0);
        gridView.setHorizontalMargin(ResourceUtil.getDimen(R.dimen.dimen_33dp));
    }

    private void setFocusLeave() {
        gridView.setFocusLeaveForbidden(View.FOCUS_LEFT | View.FOCUS_RIGHT);
    }

    private RecyclerView.OnItemClickListener itemClickListener = new RecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder vh) {
            // The layout position indexes dataList directly. An empty list yields no video, and
            // the click is then ignored.
            final int position = vh.getLayoutPosition();
            final IVideo clickVideo = ListUtils.isEmpty(dataList) ? null : dataList.get(position).getVideo();
            LogUtils.d(logTag, "onItemClick, clicked position = " + position, " clickVideo = " + clickVideo);

            if (clickVideo != null) {
                RTFeedbackDataUtils.notifyClickedAIRecomRetainingVideoItem();

                // the last card is the exit card
                boolean isExitCard = position == dataList.size() - 1;
                reportClick(clickVideo, position, isExitCard);
                if (isExitCard) {
                    // On the exit card, the recommendations are reported as "recom" and another
                    // overlay is shown. Every other card switches playback to the clicked video.
                    context.showOverlay(27, 103, null);
                } else {
                    // The tag is set before switchVideo so it applies to the switch that follows.
                    playerCommon.setTVs2("player_exit");
                    context.getPlayerManager().switchVideo(clickVideo);
                }
                hideRetaining();
            }
        }
    };

    private void setupListeners() {
        LogUtils.d(logTag, ">> setupListeners");

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemFocusChangedListener(itemFocusListener);
    }

    private RecyclerView.OnItemFocusChangedListener itemFocusListener = new RecyclerView.OnItemFocusChangedListener() {
        @Override
        public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder vh, boolean hasFocus) {
            final AlbumView retaingItem = (AlbumView) vh.itemView;

            LogUtils.d(logTag, "onItemFocusChanged, hasFocus=", hasFocus);

            // With no data, the card is only zoomed, and neither selection nor wave state is
            // touched.
            if (ListUtils.isEmpty(dataList)) {
                AnimationUtil.zoomAnimation(vh.itemView, hasFocus, 1.1f, 300, false);
                LogUtils.d(logTag, "onItemFocusChanged, mDataList is empty.");
                return;
            }

            retaingItem.setSelectedWithNoFocus(hasFocus);

            if (hasFocus) {
                final int index = ((RecyclerView) parent).getFocusPosition();
                // The focus position can fall outside dataList, for example after a data change.
                // Such an event is logged and ignored.
                if (index < 0 || index > dataList.size() - 1) {
                    LogUtils.e(logTag, "onItemFocusChanged, invalid index, index=", index, ", mDataList.size()=", dataList.size());
                    return;
                }

                final IVideo focusedVideo = dataList.get(index).getVideo();
                // Bringing the zoomed card to the front and relayouting lets it draw over its
                // neighbours.
                vh.itemView.bringToFront();
                vh.itemView.getParent().requestLayout();

                LogUtils.d(logTag, "onItemFocusChanged, index=", index, ", focusedVideo=", focusedVideo);
            }

            AnimationUtil.zoomAnimation(vh.itemView, hasFocus, 1.1f, 300, false);

            // Only the card gaining focus is remembered, so that stopWaveAnimation can end its
            // animation on hide.
            if (hasFocus) {
                focusedItemView = vh.itemView;
            }
            retaingItem.setItemScale(1.1f);
            WaveAnimHelper.getInstance().onContextFocusChanged(parent.getContext(), retaingItem, hasFocus);
        }
    };

    private void stopWaveAnimation() {
        if (focusedItemView != null) {
            WaveAnimHelper.getInstance().onContextFocusChanged(appContext, focusedItemView, false);
        }
    }

    // Lists with fewer than six videos, or null lists, are ignored, and the previous data is kept.
    // Otherwise exactly the first six converted items replace dataList.
    private void setData(List<IVideo> dataSet) {
        if (dataSet != null) {
            LogUtils.i(logTag, "setData size = ", dataSet.size());
            if (dataSet.size() >= 6) {
                List<CornerData> recomItems = convertToRecommendItems(
                        VideoDataMakeupFactory.create().dataListMakeup(dataSet, QLayoutKind.PORTRAIT, 1, null));
                recomItems = recomItems.subList(0, 6);
                dataList.clear();
                dataList.addAll(recomItems);
            }
        }
    }

    private void setVideo(IVideo video) {
        if (video != null) {
            LogUtils.i(logTag, "setVideo = ", video.getAlbumId());
            currentVideo = video;
        }
    }

    public void setTailerPositionProvider(TailerPositionProvider tailerPositionProvider) {
        this.tailerPositionProvider = tailerPositionProvider;
    }

    public void setShowProvider(AIRecommendCondition showProvider) {
        this.showProvider = showProvider;
    }

    private void initAdapter() {
        LogUtils.d(logTag, "initAdapter");
        adapter = new RetainingVideoAdapter(appContext, context.getVideoProvider().getSourceType());
    }

    // Every item is expected to be a CornerData. Corner badges are hidden on all items.
    private List<CornerData> convertToRecommendItems(List<IData> dataSets) {
        List<CornerData> recommendItems = new ArrayList<CornerData>();

        if (dataSets != null) {
            for (IData data : dataSets) {
                CornerData recItem = (CornerData) data;
                recItem.setCornerVisible(false);
                recommendItems.add(recItem);
            }
        }
        return recommendItems;
    }

    // While shown, every key is intercepted so that dispatchKeyEvent handles it. While hidden,
    // only a BACK down-event can be intercepted, and only when all show conditions hold.
    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        boolean isShow = false;
        if (getCurrentState() == IShowController.ViewStatus.STATUS_SHOW) {
            LogUtils.d(logTag, "onInterceptKeyEvent() return true");
            isShow = true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isShow = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (showProvider == null) {
                        LogUtils.d(logTag, "onInterceptKeyEvent() mRecomViewShowProvider is null");
                        break;
                    }
                    // This requires the same six items that setData accepts, plus a current video,
                    // because the checks below dereference it.
                    if (dataList == null || dataList.size() < 6 || currentVideo == null) {
                        LogUtils.d(logTag, "onInterceptKeyEvent() mDataList is null");
                        break;
                    }
                    if (context.getPlayerManager().isAdPlayingOrPausing()) {
                        LogUtils.d(logTag, "onInterceptKeyEvent() return false because adPlaying");
                        break;
                    }
                    // check whether channel is in gray
                    final boolean isChannelIdInGray = isInWhiteChannel();
                    // check is legal to show retaining view in channel
                    final boolean isLegalInChannel = isLegalInChannel();
                    final boolean recomViewHasShow = showProvider.isRecommendEnabled();
                    final boolean isReachLimit = isReachLimit();
                    // All five conditions must hold. The overlay stays hidden if another
                    // recommendation view is enabled or if it has already been shown.
                    isShow = isChannelIdInGray && !hasShown && !recomViewHasShow
                            && isLegalInChannel && !isReachLimit;

                    LogUtils.d(logTag, "onInterceptKeyEvent() return ", isShow, " isInWhiteChannel=", isChannelIdInGray,
                            " isLegalInChannel=", isLegalInChannel, " recomViewHasShow=", recomViewHasShow,
                            " mRetainingViewHasShow=", hasShown, " isReachLimit ", isReachLimit);
                    break;
            }
        }
        return isShow;
    }

    /**
     * @return whether the quick quit limit or the daily show limit is reached
     */
    private boolean isReachLimit() {
        // The result defaults to "reached", so any path that does not clear it keeps the overlay
        // hidden.
        boolean isReachLimit = true;
        // If the config cannot be parsed, the limits fall back to 2 shows per day and 10 quick
        // quits.
        if (todayShowTimeLimit == -1 && quitQuicklyTimeLimit == -1) { // only load once
            try {
                String playerRetainingData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPlayerRetainingExit();
                LogUtils.d(logTag, "checkLimit  playerRetainingData=", playerRetainingData);
                JSONObject obj = new JSONObject(playerRetainingData);
                todayShowTimeLimit = obj.getInt("dailycount"); // the max per day count retaining show, default 2
                quitQuicklyTimeLimit = obj.getInt("badcount"); // the max count, default 10
            } catch (org.json.JSONException e) {
                LogUtils.d(logTag, "checkConfigLimit", e);
                todayShowTimeLimit = defaultDailyShowLimit;
                quitQuicklyTimeLimit = defaultQuitQuicklyLimit;
            }
        }

        int quitQuicklyTime = SharedPreferencesFactory.get(appContext, quitQuicklyTimesKey, 0);
        LogUtils.d(logTag, "checkConfigLimit quitQuicklyTime = ", quitQuicklyTime, " mQuitQuklyTimeLimit = ", quitQuicklyTimeLimit);
        // Example with limits 2 and 10: 3 quick quits and 1 show today gives "not reached". 3
        // quick quits and 2 shows today gives "reached". 10 quick quits gives "reached" on any
        // day.
        if (quitQuicklyTimeLimit > quitQuicklyTime) {
            long lastShowTime = SharedPreferencesFactory.get(appContext, lastShowTimeKey, 0L);
            boolean isSameDay = isSameDay(DeviceUtils.getServerTimeMillis(), lastShowTime);
            // On a new day, the stored daily count is ignored. updateShowTimes resets it to 1 on
            // the next show.
            if (isSameDay) {
                int todayShowTime = SharedPreferencesFactory.get(appContext, todayShowTimesKey, 0);
                LogUtils.d(logTag, "checkConfigLimit isSameDay = ", isSameDay, " todayShowTime = ", todayShowTime,
                        " mTodayShowTimeLimit = ", todayShowTimeLimit);
                if (todayShowTime < todayShowTimeLimit) { // the max per day count retaining show, default 2
                    isReachLimit = false;
                }
            } else {
                LogUtils.d(logTag, "checkConfigLimit isSameDay = ", isSameDay);
                isReachLimit = false;
            }
        }
        return isReachLimit;
    }

    // Only channel ids 1 and 2 can pass this check. Every other channel returns false.
    private boolean isLegalInChannel() {
        boolean isLegal = false;
        switch (currentVideo.getChannelId()) {
            case 1:
                // Channel 1 passes only when the album id is "0" or equals the tv id. Playback
                // must also be before the tailer position, or no tailer position is known.
                if (StringUtils.equals("0", currentVideo.getAlbumId()) || StringUtils.equals(currentVideo.getAlbumId(), currentVideo.getTvId())) {
                    //视频没有分集
                    int currentPosition = playerManager.getCurrentPosition();
                    int tailerPositon = -1;
                    if (tailerPositionProvider != null) {
                        tailerPositon = tailerPositionProvider.getTailerPosition();
                    }
                    LogUtils.d(logTag, "checkLegalInChannel() currentPosition:", currentPosition, "; tailerPositon:", tailerPositon);
                    // Example: position 5000 with tailer 4000 fails. Position 3000 with tailer
                    // 4000 passes. A tailer of -1 always passes.
                    isLegal = currentPosition < tailerPositon || tailerPositon < 0;
                } else {
                    //视频有分集
                    LogUtils.i(logTag, "checkLegalInChannel() the film has album");
                }
                break;
            case 2:
                // Channel 2 passes for non-feature content, or for a preview of a feature film.
                if (currentVideo.getContentType() != ContentType.FEATURE_FILM || currentVideo.isPreview()) {
                    isLegal = true;
                }
                break;
        }
        return isLegal;
    }

    private boolean isInWhiteChannel() {
        LogUtils.d(logTag, "checkGrayChannel mWhiteChannelIds=", whiteChannelIds);
        if (whiteChannelIds != null) {
            for (int i = 0; i < whiteChannelIds.size(); i++) {
                // Channel ids are compared as decimal strings against the white list entries.
                if (StringUtils.equals(whiteChannelIds.get(i), String.valueOf(currentVideo.getChannelId()))) {
                    return true;
                }
            }

        }
        return false;
    }

    // This reads the preference value once. Parse errors are swallowed, and whiteChannelIds stays
    // null.
    private void loadWhiteChannels() {
        try {
            // get the white channel list from preferences
            String playerRetainingData = PreferenceHelper.getWhiteChannelData(appContext);
            LogUtils.d(logTag, "initGrayChannell() a playerRetainingData=", playerRetainingData);
            ChannelWhiteData channelWhiteData = JSON.parseObject(playerRetainingData, ChannelWhiteData.class);
            if (channelWhiteData != null && channelWhiteData.getWhiteChannelIds() != null) {
                whiteChannelIds = channelWhiteData.getWhiteChannelIds();
            }
        } catch (JSONException e) {
            LogUtils.d(logTag, "initGrayChannell", e);
        }
    }

    // The overlay hides only if the controller reports key 30 as showing, so repeated calls do
    // nothing.
    private void hideRetaining() {
        if (PlayerViewController.getInstance().getViewStatus(30) == IShowController.ViewStatus.STATUS_SHOW) {
            hide(30);
        }
    }

    // Both times are formatted to second precision and parsed back in the default time zone. Then
    // year, month and day are compared.
    private boolean isSameDay(long nowTime, long anotherTime) {
        final String format = "yyyy-MM-dd  HH:mm:ss";
        boolean isSameDay = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            SimpleDateFormat sdf2 = new SimpleDateFormat(format);
            Long longNowDate = new Long(nowTime);
            Long longAnotherDate = new Long(anotherTime);
            String stringNowDate = sdf.format(longNowDate);
            String stringAnotherDate = sdf2.format(longAnotherDate);
            Date nowDate = sdf.parse(stringNowDate);
            Date anotherDate = sdf2.parse(stringAnotherDate);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(nowDate);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(anotherDate);
            // Example: 23:59:59 and 00:00:01 on the next day are different days. A lastShowTime of
            // 0 is never the same day as a current server time.
            isSameDay = (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
                        && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
                        && (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            // Any failure counts as a new day. The daily limit then passes, and the count restarts
            // at 1.
            return false;
        }
        return isSameDay;
    }

    private void updateShowTimes() {
        long currentTime = DeviceUtils.getServerTimeMillis();
        long lastShowTime = SharedPreferencesFactory.get(appContext, lastShowTimeKey, 0L);
        boolean isSameDay = isSameDay(currentTime, lastShowTime);
        // Example: a show yesterday, then a show today, stores 1. A second show today stores 2.
        if (isSameDay) {
            int todayShowTime = SharedPreferencesFactory.get(appContext, todayShowTimesKey, 0);
            todayShowTime++;
            SharedPreferencesFactory.set(appContext, todayShowTimesKey, todayShowTime);
        } else {
            SharedPreferencesFactory.set(appContext, todayShowTimesKey, 1);
        }
        // The show time is stored after the count, so the same-day check above uses the previous
        // show.
        SharedPreferencesFactory.set(appContext, lastShowTimeKey, currentTime);
    }

    private void updateQuitQuicklyTimes() {
        long currentTime = DeviceUtils.getServerTimeMillis();
        long lastShowTime = SharedPreferencesFactory.get(appContext, lastShowTimeKey, 0L);
        // A hide within 2000 ms of the last show adds one quick quit. For example, a hide 1500 ms
        // after the show gives count + 1. A slower hide resets the count to 0, so only consecutive
        // quick quits add up to the limit.
        boolean isQuickly = currentTime - lastShowTime < 2 * 1000;
        if (isQuickly) {
            int quitQuicklyTime = SharedPreferencesFactory.get(appContext, quitQuicklyTimesKey, 0);
            quitQuicklyTime++;
            SharedPreferencesFactory.set(appContext, quitQuicklyTimesKey, quitQuicklyTime);
        } else {
            SharedPreferencesFactory.set(appContext, quitQuicklyTimesKey, 0);
        }
    }

    private void reportClick(IVideo clickVideo, int position, boolean isExit) {
        if (isExit) {
            // exit_recom
            InterRecomPingbackUtils.sendRecomExitClickPingback("recom",
                    String.valueOf(currentVideo.getChannelId()), currentVideo.getTvId(), currentVideo.getTvId(),
                    String.valueOf(currentVideo.getChannelId()));
        } else { //1-5 pos
            // The position is reported 1-based. Index 0 is sent as "1".
            InterRecomPingbackUtils.sendRecomExitClickPingback(String.valueOf(position + 1),
                    String.valueOf(clickVideo.getChannelId()), clickVideo.getTvId(),
                    currentVideo.getTvId(), String.valueOf(currentVideo.getChannelId()));
        }
    }
}
