package com.norlelor.video.app.aiwatch.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchPingbackUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.datamodel.ProgressDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.module.aiwatch.AIProgramChangeCallback;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerRegistrar;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchPlaylistDataModel;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;
import com.norlelor.video.share.player.ui.widget.AutoMarqueeTextView;
import com.gitvfoxconn.video.R;

import java.util.HashSet;

/**
 * Registered as overlay key 10. The open-view controller reaches it through showOverlay(10, 1003),
 * and scene choice hands off to overlay key 11.
 */
@OverlayTag(key = 10, priority = 10)
public class AIWatchMenuAndTitleOverlay extends Overlay implements MenuTabSelectListener, PlaybackAdjuster, KeyEventInterceptor, AIWatchListenerRegistrar {

    /**
     * Set by onShowReady and cleared by doHide. It lets getCurrentState report shown before the
     * menu view is visible.
     */
    private volatile boolean forceShow = false;
    /**
     * This value goes into every menu pingback. doHide leaves it alone, so it always holds how the
     * menu was most recently opened.
     */
    private String blockAIPanel = "ok"; //用于标记：是否选择浮层触发显示了AI面板 menu-switch, ok-pause
    private int showType = -1; //当前显示类型，-1表示未显示

    private OverlayContext overlayContext;
    private Context activityContext;
    private ViewGroup rootView;
    private AIProgramChangeCallback changeListener;

    private final String featureMoreText;
    private View controlView;
    private TextView playTimeView;
    private AutoMarqueeTextView titleView;
    private AIWatchMenuContent menuContent;

    private boolean isFullScreen;
    private int currentTime;
    /**
     * Keys claimed for every show type except 1001.
     */
    private final HashSet<Integer> allowedKeyCodes = new HashSet<Integer>() {
        {
            add(91);
            add(92);
            add(93);
            add(97);
            add(98);
            add(99);
        }
    };
    /**
     * Subset of allowedKeyCodes, used for type 1001.
     */
    private final HashSet<Integer> shortKeyCodes = new HashSet<Integer>() {

        {
            add(91);
            add(92);
            add(93);
        }
    };

    /**
     * Only message 100 is handled, and it calls hide(). doHide removes all pending messages, so a
     * delayed hide never outlives a manual hide.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler hideHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("Player/ui/AIWatchMenuAndTitleOverlay", "handleMessage(", msg, ")");
            switch (msg.what) {
                case 100:
                    hide();
                    break;
            }
        }
    };

    /**
     * Hooks into the overlay framework, player-state events, sticky screen-mode events, progress
     * updates and the key manager.
     */
    public AIWatchMenuAndTitleOverlay(OverlayContext overlayContext) {
        super(overlayContext);
        this.overlayContext = overlayContext;
        this.activityContext = overlayContext.getActivityContext();
        this.rootView = overlayContext.getRootView();

        Bundle bundle = overlayContext.getActivityBundle();
        // A bundle value overrides the resource default for the "more" label.
        featureMoreText = bundle.getString("ai_watch_feature_more", activityContext.getString(R.string.a_aiwatch_feature_more));

        overlayContext.register(this);

        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
        overlayContext.getDataModel(ProgressDataModel.class).addListener(this);

        OverlayKeyManager.getInstance().registerKeyController("KEY_AIWATCH_MENU", this);
    }

    @Override
    public void addListener(AIProgramChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    private void initControlView() {
        // Inflated on first show without attaching. Title setup finishes before the view is added
        // to rootView.
        controlView = LayoutInflater.from(activityContext).inflate(R.layout.a_aiwatch_player_layout_control, rootView, false);
        titleView = (AutoMarqueeTextView) controlView.findViewById(R.id.a_aiwatch_video_name);
        // Without marquee support, the title is held to one line ending in an ellipsis.
        if (!FunctionModeTool.get().isSupportTitleMarquee()) {
            titleView.setEnable(false);
            titleView.setMaxLines(1);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setHorizontallyScrolling(false);
        }
        playTimeView = (TextView) controlView.findViewById(R.id.a_aiwatch_video_play_time);
        TextView tips = (TextView) controlView.findViewById(R.id.a_aiwatch_video_switch_tips);
        tips.setText(Html.fromHtml(ResourceUtil.getStr(R.string.a_aiwatch_switch_tips)));
        Typeface serifTypeface = FontManager.getInstance().getSerifTypeface();
        if (null != serifTypeface) {
            titleView.setTypeface(serifTypeface);
        }
        rootView.addView(controlView);
    }

    private void showTitleInfo2() {
        // Raised above its siblings each time, including the menu, which is added to rootView
        // later.
        controlView.bringToFront();
        IVideo video = overlayContext.getVideoProvider().getCurrent();
        LogUtils.d("Player/ui/AIWatchMenuAndTitleOverlay", "showTitleInfo() video:", video);
        if (video != null) {
            // Falls back to the short name when the TV name is empty. With no current video, the
            // old title stays.
            String title = !StringUtils.isEmpty(video.getTvName()) ? video.getTvName() : video.getShortName();
            titleView.setText(title);
            titleView.requestLayout();
        }
    }

    private void initMenuView2() {
        LogUtils.d("Player/ui/AIWatchMenuAndTitleOverlay", "initMenuView()");
        menuContent = new AIWatchMenuContent(activityContext, featureMoreText, overlayContext);
        menuContent.setMenuTagSelectListener(this);

        // Full width, bottom-aligned, fixed 559dp height. It stays GONE until menuContent.show is
        // called.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.dimen_559dp));
        lp.gravity = Gravity.BOTTOM;
        menuContent.setVisibility(View.GONE);
        rootView.addView(menuContent, lp);
    }

    @Override
    protected void doShow(int type, Bundle ext) {
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "show() type=", type,
                ", mPlayerStatus : ", overlayContext.getPlayerManager().getStatus());
        showType = type;
        // Any pending hide is cancelled first, so each show restarts the countdown. Types 1001 and
        // 1003 hide after 5 seconds, and the other types stay until hidden.
        hideHandler.removeMessages(100);
        if (type == 1001
                || type == 1003) {
            hideHandler.sendEmptyMessageDelayed(100, 5000L);
        }
        if (controlView == null) {
            initControlView();
        }
        showTitleInfo2();
        // Type 1004 makes the bar visible at once without animation. Other types slide in over 300
        // ms.
        if (!controlView.isShown()) {
            if (type == 1004) {
                controlView.setVisibility(View.VISIBLE);
            } else {
                showView(controlView);
            }
        }

        // Types 1002 and 1003 also bring up the menu. 1003 always re-shows it on a chosen tab.
        // 1002 leaves a menu that is already up untouched, so its tab and trigger are kept.
        if (type == 1002 || type == 1003) {
            if (menuContent == null) {
                initMenuView2();
            }
            IAIWatchVideo video = (IAIWatchVideo) overlayContext.getVideoProvider().getCurrent();
            AIWatchMenuContent.MenuTabSelectedType selectType = AIWatchMenuContent.MenuTabSelectedType.PAUSE;
            if (type == 1003) {
                blockAIPanel = "menu";
                // Opening from the menu key focuses the detail jump when the video has a feature
                // target, and scene choice otherwise. Opening from a pause always focuses the
                // pause tab.
                if (AIWatchUtils.canShowFeatureView(video)) {
                    selectType = AIWatchMenuContent.MenuTabSelectedType.JUMPDETAIL;
                } else {
                    selectType = AIWatchMenuContent.MenuTabSelectedType.SCENE_CHOOSE;
                }
                menuContent.show(selectType, video);
                sendShowMenuPingBack2();
            } else {
                if (!menuContent.isShown()) {
                    blockAIPanel = "ok";
                    menuContent.show(selectType, video);
                    sendShowMenuPingBack2();
                }
            }
        }

        // The marquee starts only for the pause type, and doHide stops it.
        if (1002 == type
                && FunctionModeTool.get().isSupportTitleMarquee()
                && titleView != null
                && !titleView.isMarqueeRunning()) {
            titleView.startMarquee();
        }
    }

    @Override
    protected void doHide(int type) {
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "hide type=", type);
        forceShow = false;
        showType = -1;

        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }

        if (controlView != null) {
            hideView(controlView);
            if (FunctionModeTool.get().isSupportTitleMarquee() && titleView != null) {
                titleView.stopMarquee();
            }
        }

        if (isMenuShown()) {
            menuContent.hide();
        }
    }

    @Override
    public HashSet<Integer> getRegion(int type) {
        // Type 1001 shows only the title bar, so it claims the smaller key set.
        return 1001 == type ? shortKeyCodes : allowedKeyCodes;
    }

    @Override
    public boolean isNeedShow2(int type, Bundle ext) {
        // Reports a need to show only while the player is paused, for every type.
        return overlayContext.getPlayerManager().isPaused();
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        // Counts as shown while the menu is up, or from onShowReady until doHide even if only the
        // title bar is visible.
        return (isMenuShown() || forceShow) ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        // Matches the 300 ms hide animation.
        return 300;
    }

    @Override
    public void onShowReady(int type, Bundle ext) {
        forceShow = true;
    }

    private void hideView(View view) {
        if (view != null && view.isShown()) {
            AnimationUtil.topViewAnimation(view, false, 300);
        }
    }

    private void showView(View view) {
        if (view != null && !view.isShown()) {
            AnimationUtil.topViewAnimation(view, true, 300);
        }
    }

    private boolean isMenuShown() {
        return menuContent != null && menuContent.isShown();
    }

    private boolean isControlShown() {
        return controlView != null && controlView.isShown();
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // While the menu is shown, this overlay takes every key except DPAD up and down.
        if (isMenuShown() && (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean isConsume = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // Back resumes a paused player before hiding, so closing the overlay never
                    // leaves playback paused.
                    if (overlayContext.getPlayerManager().isPaused()) {
                        overlayContext.getPlayerManager().start();
                    }
                    hide();
                    isConsume = true;
                    break;
                default:
                    // During playback any key restarts the 5-second hide, while paused the bar
                    // stays up. Non-back keys are handed to the menu.
                    if (!overlayContext.getPlayerManager().isPaused()) {
                        hideHandler.removeMessages(100);
                        hideHandler.sendEmptyMessageDelayed(100, 5000L);
                    }
                    isConsume = menuContent.dispatchKeyEvent(event);
                    break;
            }
        }
        return isConsume;
    }

    private EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {

        @Override
        public void onReceive(OnPlayerStateEvent event) {
            onPlayerState(event);
        }

        public void onPlayerState(OnPlayerStateEvent event) {
            switch (event.getState()) {
                // When playback ends or fails, everything is hidden and the title, time and stored
                // position are cleared.
                case ON_STOPPED:
                case ON_ERROR:
                case ON_COMPLETED:
                    hide();
                    reset2();
                    break;
                case ON_STARTED:
                    // Starting playback shows only the title bar, and only in full screen.
                    if (isFullScreen) {
                        show(1001, null);
                    }
                    break;
                case ON_PAUSED:
                    show(1002, null);
                    break;
                case ON_RESUME:
                    // An open menu gets a 5-second auto-hide on resume, because the pause type set
                    // no timer.
                    if (isMenuShown()) {
                        hideHandler.sendEmptyMessageDelayed(100, 5000L);
                    }
                    break;
            }
        }
    };

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {

        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            onScreenModeChanged(event);
        }

        public void onScreenModeChanged(OnScreenModeChangeEvent event) {
            // Leaving full screen always hides. Entering it shows the title bar only while
            // playing.
            isFullScreen = (event.getMode() == ScreenMode.FULLSCREEN);
            if (isFullScreen && overlayContext.getPlayerManager().isPlaying()) {
                show(1001, null);
            } else {
                hide();
            }
        }
    };

    @Override
    public void setDisplayRange(int startTime, int endTime) {
    }

    @Override
    public void setOutputMode(int position, boolean flag, int extra) {
        currentTime = position;
        int duration = overlayContext.getPlayerManager().getDuration();
        // The text is left unchanged while the position or duration is zero. currentTime still
        // updates for pingbacks.
        if (duration != 0 && position != 0 && playTimeView != null) {
            String progress = StringUtils.stringForTime(position) + "/" + StringUtils.stringForTime(duration);
            playTimeView.setText(progress);
        }
    }

    @Override
    public void setVolume(int level) {
    }

    private String getPlaylistId() {
        // Empty when no playlist data model is registered.
        String playlistId = "";
        IAIWatchPlaylistDataModel dataModel = overlayContext.getDataModel(IAIWatchPlaylistDataModel.class);
        if (dataModel != null) {
            playlistId = dataModel.getStationKey();
        }
        return playlistId;
    }

    @Override
    public void onMenuTabSelected(AIWatchMenuContent.MenuTabSelectedType selectType) {
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "onMenuTagSelected() selectedType=", selectType);
        IAIWatchVideo video = (IAIWatchVideo) overlayContext.getVideoProvider().getCurrent();
        AIWatchPingbackUtils.PingbackData pingbackData = new AIWatchPingbackUtils.PingbackData();

        // Pingback fields carry AI-watch values. tvId holds the trigger, title the channel id, and
        // albumTitle/duration/playTime the recommend area, event id and bucket. rank and videoType
        // hold position and duration in whole seconds, so 65400 ms becomes "65". source holds the
        // playlist id.
        pingbackData.tvId = blockAIPanel;
        pingbackData.title = PingbackUtils.getChannelId(video, overlayContext.getVideoProvider().getSourceType());

        pingbackData.albumTitle = video == null ? "" : (video.getAIWatchBIRecommendParams() == null ? "" : video.getAIWatchBIRecommendParams().getArea());
        pingbackData.duration = video == null ? "" : (video.getAIWatchBIRecommendParams() == null ? "" : video.getAIWatchBIRecommendParams().getEventId());
        pingbackData.playTime = video == null ? "" : (video.getAIWatchBIRecommendParams() == null ? "" : video.getAIWatchBIRecommendParams().getBucket());

        pingbackData.rank = String.valueOf(currentTime/1000);
        pingbackData.videoType = String.valueOf(overlayContext.getPlayerManager().getDuration()/1000);
        pingbackData.source = getPlaylistId();

        switch (selectType) {
            case DISLIKE:
                // The dislike toast appears only in full screen. The program change is requested
                // before hiding.
                if(isFullScreen){
                    QToast.get(activityContext).showUnqueuedToast(activityContext, activityContext.getString(R.string.a_aiwatch_menu_nointerest_tips), Toast.LENGTH_SHORT);
                }
                if (changeListener != null) {
                    changeListener.onProgramChanged(OnAIProgramChangeListener.Type.DIS_LIKE, null);
                }
            	hide();
                pingbackData.albumId = "nointerest";
                AIWatchPingbackUtils.sendAIPlayerPingback(pingbackData);
                break;
            case PLAY:
                overlayContext.getPlayerManager().start();
                hide();
                pingbackData.albumId = "Play";
                AIWatchPingbackUtils.sendAIPlayerPingback(pingbackData);
                break;
            // Pause keeps the menu open.
            case PAUSE:
                overlayContext.getPlayerManager().pause();
                pingbackData.albumId = "Pause";
                AIWatchPingbackUtils.sendAIPlayerPingback(pingbackData);
                break;
            case JUMPDETAIL:
                AIWatchUtils.VideoFeatureType featureType = AIWatchUtils.getFeatureType(video);
                EPGData featureData = AIWatchUtils.getFeatureData(video);
                openVideoDetail2(featureType, featureData);
                hide();
                //pingback
                switch (featureType) {
                    case ALBUM:
                        pingbackData.albumId = "jumprelation";
                    	break;
                    case VIDEO:
                        if (AIWatchUtils.isFeatureVideo2(video)) {
                            pingbackData.albumId = "jumprelation";
                        } else {
                            pingbackData.albumId = "jumpfather";
                        }
                    	break;
                    default:
                        pingbackData.albumId = "";
                	break;
                }
                // Feature ids and current/next station ids are attached only for the detail jump.
                pingbackData.pageType = featureData == null ? "" : String.valueOf(featureData.getTvQid());
                pingbackData.sourceName = featureData == null ? "" : String.valueOf(featureData.chnId);
                AIWatchStation currentStation = video.getParentStation();
                if (currentStation != null) {
                    pingbackData.ruleId = String.valueOf(currentStation.getStationId());
                    AIWatchStation nextStation = currentStation.getNextStation();
                    if (nextStation != null) {
                        pingbackData.recommendId = String.valueOf(nextStation.getStationId());
                    }
                }
                AIWatchPingbackUtils.sendAIPlayerPingback(pingbackData);
            	break;
            case SCENE_CHOOSE:
            	// Scene choice opens overlay 11 with 10004 when the current show came from a pause
            	// (1002), and with 10003 otherwise.
            	if(showType == 1002){
                    overlayContext.showOverlay(11, 10004, null);
                }else{
                    overlayContext.showOverlay(11, 10003, null);
                }
                pingbackData.albumId = "aichannel";
                AIWatchPingbackUtils.sendAIPlayerPingback(pingbackData);
            default:
            	break;
        }
    }

    /**
     * Opens the detail page for the feature target, or returns when featureData is null.
     */
    private void openVideoDetail2(AIWatchUtils.VideoFeatureType featureType, EPGData featureData) {
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "openVideoDetail() featureType=", featureType,"; featureData:", JsonParamUtils.toJson(featureData));
        IAIWatchVideo video = (IAIWatchVideo) overlayContext.getVideoProvider().getCurrent();
        if (featureData == null) {
            LogUtils.e("Player/ui/AIWatchMenuAndTitleOverlay", "openVideoDetail() featureData is null");
            return;
        }
        PingBackUtils.setTabSrc("tab_AI随心看");
        AIWatchBIRecommendParams aiWatchBIRecommendParams = video.getAIWatchBIRecommendParams();
        Album album = ActionRouterDataAdapter.toAlbum(featureData);
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "openVideoDetail() featureData album = ", JsonParamUtils.toJson(album));
        // The position is read once. It is used as the resume point only when the current video is
        // itself the feature video.
        int playTime = overlayContext.getPlayerManager().getCurrentPosition();
        if (featureType == AIWatchUtils.VideoFeatureType.VIDEO) {
            if (AIWatchUtils.isFeatureVideo2(video)) {
                album.playTime = playTime;
                album.tvQid = video.getTvId();
            }
            // Video and album targets differ only in the launch mode argument, 1 versus 3.
            PlayerPageLauncher.launchAlbumDetail(activityContext, album, 1, "aiplayfather", null, "", aiWatchBIRecommendParams);
        } else if (featureType == AIWatchUtils.VideoFeatureType.ALBUM) {
            // A different album, or a video that is not the feature video, starts from the
            // beginning. The same album resumes the current episode at the current position.
            if (!(StringUtils.equals(album.qpId, video.getAlbumId())) || !AIWatchUtils.isFeatureVideo2(video)) {
                album.playTime = -1; // 直接重头播放
            } else {
                album.playTime = playTime;
                album.tvQid = video.getTvId();
            }
           PlayerPageLauncher.launchAlbumDetail(activityContext, album, 3, "aiplayfather", null, "", aiWatchBIRecommendParams);
        }
    }

    @Override
    public boolean isNeedClear() {
        // Clearing is needed unless the title bar is currently shown for type 1004.
        return !isControlShown() || (showType != 1004);
    }

    private void reset2() {
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "reset()");
        currentTime = 0;
        // titleView and playTimeView are created with controlView, so this one check covers both.
        if (controlView != null) {
            titleView.setText("");
            playTimeView.setText("");
        }
    }

    private void sendShowMenuPingBack2() {
        IVideo video = overlayContext.getVideoProvider().getCurrent();
        LogUtils.i("Player/ui/AIWatchMenuAndTitleOverlay", "sendShowMenuPingBack() mBlockAIPanel:", blockAIPanel, "; video: ", video);
        String currentStationId = "";
        String nextStationId = "";
        // Station ids stay empty when there is no parent or next station.
        AIWatchStation currentStation = ((IAIWatchVideo) video).getParentStation();
        if (currentStation != null) {
            currentStationId = String.valueOf(currentStation.getStationId());
            AIWatchStation nextStation = currentStation.getNextStation();
            if (nextStation != null) {
                nextStationId = String.valueOf(nextStation.getStationId());
            }
        }
        AIWatchPingbackUtils.sendAIPlayPanelPingback(blockAIPanel, PingbackUtils.getChannelId(video, overlayContext.getVideoProvider().getSourceType()), getPlaylistId(), nextStationId, currentStationId);
    }
}
