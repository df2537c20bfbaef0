package com.norlelor.video.app.aiwatch.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchPingbackUtils;
import com.norlelor.video.app.aiwatch.player.views.AIGuideShowHelper;
import com.norlelor.video.app.aiwatch.player.views.AIWatchStationView;
import com.norlelor.video.app.aiwatch.player.views.AIWatchVideoListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerReleasedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.module.aiwatch.ABTestMode;
import com.norlelor.video.share.player.module.aiwatch.AIProgramChangeCallback;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerHolder;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchPlaylistDataModel;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;
import com.gitvfoxconn.video.R;

@OverlayTag(key = 11, priority = 11, regions = {91, 94, 97})
public class AIWatchStationOverlay extends Overlay implements AIWatchVideoListener, KeyEventInterceptor, AIWatchListenerHolder {
    private static final int MSG_HIDE = 1001;
    private final AIWatchDataSource playlistDataModel;
    private final OverlayContext overlayContext;
    private final String tag = "Player/ui/AIWatchStationOverlay@" + Integer.toHexString(hashCode());
    private Context context;
    private AIWatchStationView stationView;
    private View stationGuideView;
    private ScreenMode screenMode;
    private IAIWatchVideo currentVideo;
    private AIProgramChangeCallback programChangeListener;
    private Bundle bundle;
    private boolean isFullScreen = true;
    private volatile boolean isShowRequested = false;

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            LogUtils.d(tag, "handleMessage(", message, ")");
            switch (message.what) {
                case MSG_HIDE:
                    hide();
                    break;
            }
        }
    };

    private EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    setVideo((IAIWatchVideo) event.getVideo());
                    if (isFullScreen) {
                        // In fullscreen, a pending guide always triggers a show; otherwise the
                        // first AI-watch video shows the panel only if the activity started in
                        // fullscreen.
                        if (isFirstShow()) {
                            show(10005, null);
                        } else if (AIGuideShowHelper.isFirstAIWatchVideo(context)) {
                            // screenMode holds the initial mode from the activity bundle and is
                            // not updated by screen mode changes.
                            if (screenMode != null && screenMode == ScreenMode.FULLSCREEN) {
                                show(10005, null);
                            }
                        }
                    }
                    break;
                case ON_ERROR:
                    hide();
                    break;
                default:
                    break;
            }
        }
    };
    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            // Leaving fullscreen always hides; entering it shows the guide only if it is pending
            // and playback is running.
            isFullScreen = event.getMode() == ScreenMode.FULLSCREEN;
            if (!isFullScreen) {
                hide();
            } else if (isFirstShow() && overlayContext.getPlayerManager().isPlaying()) {
                show(10005, null);
            }
        }
    };

    private final EventReceiver<OnPlayerReleasedEvent> playerReleasedReceiver = new EventReceiver<OnPlayerReleasedEvent>() {
        @Override
        public void onReceive(OnPlayerReleasedEvent event) {
            release();
        }
    };

    public AIWatchStationOverlay(OverlayContext overlayContext) {
        super(overlayContext);
        context = overlayContext.getActivityContext();
        this.overlayContext = overlayContext;
        screenMode = (ScreenMode) overlayContext.getActivityBundle().getSerializable("init_screenmode");
        bundle = overlayContext.getActivityBundle();
        overlayContext.register(this);
        OverlayKeyManager.getInstance().registerKeyController("KEY_AIWATCH_STATION", this);
        playlistDataModel = overlayContext.getDataModel(IAIWatchPlaylistDataModel.class);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        overlayContext.registerReceiver(OnPlayerReleasedEvent.class, playerReleasedReceiver);
    }

    @Override
    public void addListener(AIProgramChangeCallback listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        programChangeListener = listener;
    }

    private void inflateGuideView() {
        // Inflated with attachToRoot false so the root's layout params apply, then added to the
        // root explicitly.
        stationGuideView = LayoutInflater.from(context).inflate(R.layout.a_aiwatch_player_layout_station_guide, overlayContext.getRootView(), false);
        overlayContext.getRootView().addView(stationGuideView);
    }

    private void createStationView() {
        stationView = new AIWatchStationView(context, true, playlistDataModel);
        stationView.setOnVideoChangeListener(this);

        // A missing key falls back to "A"; any value other than "A" selects mode B.
        String abtestMode = bundle.getString("AI_WATCH_ABTEST_MODE", "A");
        if (abtestMode.equals("A")) {
            stationView.setABTestMode(ABTestMode.A);
        } else {
            stationView.setABTestMode(ABTestMode.B);
        }

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stationView.setBackgroundResource(R.drawable.a_aiwatch_player_station_bg_gradient);
        // Starts hidden; it becomes visible only through show() in doShow().
        stationView.setVisibility(View.GONE);
        overlayContext.getRootView().addView(stationView, lp);
    }

    private void setVideo(IAIWatchVideo video) {
        LogUtils.i(tag, "setVideo() video=", video);
        currentVideo = video;
        // The view is updated only while visible; otherwise doShow() passes currentVideo on the
        // next show.
        if (isStationShown() && video != null) {
            stationView.setCurrentVideo(video);
        }
    }

    @Override
    protected void doShow(int type, Bundle bundle) {
        LogUtils.i(tag, "onShow() type=", type);
        // Drops any pending auto-hide so a hide queued before this show cannot close the panel
        // early; a new 5000 ms hide is queued at the end.
        hideHandler.removeMessages(MSG_HIDE);
        if (stationView == null) {
            createStationView();
        }

        if (isFirstShow()) {
            if (stationGuideView == null) {
                inflateGuideView();
            }
            // Raises the display count and clears the first-show flag that isFirstShow() reads, so
            // a later show does not treat the guide as pending again.
            AIGuideShowHelper.increaseShowGuideTimes(context);
            AIGuideShowHelper.setFirstShowAIWatchGuide(context, false);
            stationGuideView.setVisibility(View.VISIBLE);
        } else if (stationGuideView != null) {
            stationGuideView.setVisibility(View.GONE);
        }

        // Video, show animation and pingback run only when the panel is not already visible; a
        // repeated show just refreshes the guide and restarts the hide timer.
        if (!stationView.isShown()) {
            stationView.setCurrentVideo(currentVideo);
            stationView.show();
            sendPingback(type);
        }
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
    }

    @Override
    protected void doHide(int type) {
        // Cleared first so getCurrentState() reports hidden even when the view was never shown.
        isShowRequested = false;
        LogUtils.i(tag, "hide type=", type);
        hideHandler.removeMessages(MSG_HIDE);
        if (isGuideShown()) {
            stationGuideView.setVisibility(View.GONE);
        }
        if (isStationShown()) {
            stationView.hide();
        }
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        // Reports SHOW also between onShowReady() and the view becoming visible, so a requested
        // but not yet drawn show is not treated as hidden; doHide() clears the request flag.
        if (!isStationShown() && !isShowRequested) {
            return IShowController.ViewStatus.STATUS_HIDE;
        }
        return IShowController.ViewStatus.STATUS_SHOW;
    }

    @Override
    public void onShowReady(int type, Bundle bundle) {
        isShowRequested = true;
    }

    private boolean isGuideShown() {
        return stationGuideView != null && stationGuideView.isShown();
    }

    private boolean isStationShown() {
        return stationView != null && stationView.isShown();
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Keys are captured only while the station view is visible; the guide on its own does not
        // capture them.
        return isStationShown();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only key-down is handled, so key-up events return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // The first Back only dismisses the guide; a second Back hides the station
                    // panel.
                    if (isGuideShown()) {
                        stationGuideView.setVisibility(View.GONE);
                    } else {
                        hide();
                    }
                    handled = true;
                    break;
                default:
                    if (isGuideShown()) {
                        stationGuideView.setVisibility(View.GONE);
                    }
                    // Any other key counts as activity and pushes the auto-hide back to 5000 ms
                    // from now.
                    hideHandler.removeMessages(MSG_HIDE);
                    hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
                    handled = stationView.dispatchKeyEvent(event);
                    break;
            }
        }
        return handled;
    }

    private boolean isFirstShow() {
        boolean isFirstShow = AIGuideShowHelper.isFirstShowAIWatchGuide(context);
        int showTimes = AIGuideShowHelper.getShowGuideTimes(context);
        LogUtils.d(tag, "isFirstShow = ", isFirstShow, "  time = ", showTimes);
        // Guide counts as pending only while the stored first-show flag is set and the stored
        // display count is between 0 and 2.
        return isFirstShow && showTimes >= 0 && showTimes < 3;
    }

    private void sendPingback(int type) {
        // Types not listed below keep "first", the same seat as 10005.
        String rSeat = "first";
        if (type == 10001) {
            rSeat = "left";
        } else if (type == 10002) {
            rSeat = "right";
        } else if (type == 10004) {
            rSeat = "ok";
        } else if (type == 10003) {
            rSeat = "menu";
        } else if (type == 10005) {
            rSeat = "first";
        }

        String rpage = PingbackUtils.getChannelId(currentVideo, overlayContext.getVideoProvider().getSourceType());
        String rtime = PingbackUtils.getTvId(currentVideo);
        AIWatchPingbackUtils.sendChannelPingback(rSeat, rpage, rtime, playlistDataModel.getStationKey());
    }

    @Override
    public void onVideoChanged(IAIWatchVideo video, boolean isPlayingVideo) {
        LogUtils.i(tag, "onVideoChange() isPlayingVideo = ", isPlayingVideo, "; video = ", video);
        // The listener is notified only when the chosen video is not the one playing; the panel
        // hides in both cases.
        if (!isPlayingVideo) {
            if (programChangeListener != null) {
                programChangeListener.onProgramChanged(OnAIProgramChangeListener.Type.USER_SWITCH_CHANNEL, video);
            }
        }
        hide();
    }

    public void release() {
        LogUtils.d(tag, "release()");
        // Hides first so the pending auto-hide is removed and both views are hidden before the
        // station view is released.
        hide();
        if (stationView != null) {
            stationView.release();
        }
    }

}
