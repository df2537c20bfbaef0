package com.norlelor.video.app.player.ui.overlay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.LiveCountdownView;
import com.norlelor.video.app.player.utils.PlayerDataUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.live.ui.LiveRecordNumberView;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.ui.widget.EnhancedTextView;
import com.gitvfoxconn.video.R;

import java.util.HashSet;

public class LiveMediaControllerOverlay extends Overlay {
    private static final String TAG = "Player/ui/LiveMediaControllerOverlay";

    private float zoomRatio;

    public static abstract interface CountDownListener {
        public abstract void onFinished2();
    }

    private enum LiveStatus {
        NOT_STARTED, ONGOING, FINISHED;
    }

    /**
     * One mode for each mix of screen size, live start and VIP flag.
     */
    protected enum LiveViewMode {
        FULLSCREEN_LIVENOTSTARTED_NONVIP,
        FULLSCREEN_LIVENOTSTARTED_VIP,
        FULLSCREEN_LIVESTARTED_NONVIP,
        FULLSCREEN_LIVESTARTED_VIP,
        WINDOW_LIVENOTSTARTED_NONVIP,
        WINDOW_LIVENOTSTARTED_VIP,
        WINDOW_LIVESTARTED_NONVIP,
        WINDOW_LIVESTARTED_VIP;
    }

    private final static int MSG_HIDE_VIDEOTITLEBAR_AUTO3 = 4;
    private final static int HIDE_PLAYTITLE_AUTO_DELAY = 5000;

    private GalaPlayerView mPlayerView;
    private View mTitleBar;
    private LiveCountdownView mCountDownView;
    private EnhancedTextView mLiveTagView;
    private LiveRecordNumberView mRecordNumberView;
    private EnhancedTextView mBitStreamView;
    private TextView mVideoNameView;

    //transient states
    private long startTime;
    private long endTime;
    private String albumName;
    private boolean needVip;
    private String recordNumber;
    private boolean showWaterMark;
    private boolean isFullScreen;
    private boolean initialized;
    //the state
    private int state;

    private IVideo video;

    /**
     * Values of state: THE_FIRST after a reset, AD_PLAYING during an ad, PLAYING after ON_STARTED,
     * AD_FINISHED after the full-screen started VIP style.
     */
    private static final int THE_FIRST = 0;
    private static final int AD_PLAYING = 1;
    private static final int AD_FINISHED = 2;
    private static final int PLAYING = 3;

    private final VideoDataModel dataModel;

    public LiveMediaControllerOverlay(OverlayContext context, GalaPlayerView playerview) {
        super(context);
        LogUtils.d(TAG, "<init>");

        // Receivers and the key controller are registered before the views exist. The views are
        // inflated lazily on the first ON_STARTED or ON_AD_STARTED with ad data.
        dataModel = context.getDataModel(VideoDataModel.class);

        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        context.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        context.registerReceiver(OnBitStreamSelectedEvent.class, bitStreamSelectedReceiver);
        context.registerReceiver(OnBitStreamChangedEvent.class, bitStreamChangedReceiver);
        OverlayKeyManager.getInstance().registerKeyController("KEY_LIVE_OVERLAY", this.keyInterceptor);

        mPlayerView = playerview;

        initData();
    }

    /**
     * A PreviousVideoProvider supplies its previous video instead of the current one. These live
     * fields are read once here and drive every later status decision.
     */
    private void initData() {
        IVideo sourceVideo;

        final IVideoProvider sourceProvider = context.getVideoProvider();
        if (sourceProvider instanceof PreviousVideoProvider) {
            sourceVideo = ((PreviousVideoProvider) sourceProvider).getPreviousVideo();
        } else {
            sourceVideo = sourceProvider.getCurrent();
        }

        startTime = sourceVideo.getLiveStartTime();
        endTime = sourceVideo.getLiveEndTime();
        albumName = sourceVideo.getAlbumName();
        needVip = sourceVideo.isLiveVipShowTrailer();
        showWaterMark = sourceVideo.isLiveShowWatermark();
        recordNumber = sourceVideo.getLiveNumber();

        LogUtils.d(TAG, "initData: startTime=", startTime,
                ", endTime=", endTime,
                ", needVip=", needVip,
                ", showWaterMark=", showWaterMark,
                ", recordNumber=", recordNumber);
    }

    private void initView() {
        LogUtils.d(TAG, "initView");

        // Inflated straight into the player view, which becomes the parent.
        View liveControllerPanel = LayoutInflater.from(context.getAppContext()).inflate(R.layout.player_layout_control_live, mPlayerView);

        mCountDownView = (LiveCountdownView) liveControllerPanel.findViewById(R.id.live_countdown_time);
        mCountDownView.setLiveStartTime(startTime);
        mCountDownView.setCountDownListener(countDownListener);

        mLiveTagView = (EnhancedTextView) liveControllerPanel.findViewById(R.id.image_live_tag);
        mRecordNumberView = (LiveRecordNumberView) liveControllerPanel.findViewById(R.id.live_record_number);
        mRecordNumberView.setLiveNumber(recordNumber);

        mTitleBar = mPlayerView.getTitleView();
        mVideoNameView = (TextView) liveControllerPanel.findViewById(R.id.video_name);
        mBitStreamView = (EnhancedTextView) liveControllerPanel.findViewById(R.id.bitstream);

        initialized = true;

        // Applies the screen mode and zoom ratio that switchScreen stored before the views
        // existed, since switchScreen skips view work until initialized is true.
        switchScreen(isFullScreen, zoomRatio);
    }

    private CountDownListener countDownListener = new CountDownListener() {
        @Override
        public void onFinished2() {
            // When the countdown ends, setVideoName works out the status again, so the title
            // switches to the now-playing text and the show style is reapplied.
            LogUtils.d(TAG, "onFinished() name=" , albumName);
            setVideoName(albumName);
        }
    };

    /**
     * Visibility is driven by player events, not by the overlay framework, so show, hide, priority
     * and region do nothing.
     */
    @Override
    protected void doShow(int type, Bundle data) {
        //XXX does not support
    }

    @Override
    protected void doHide(int type) {
        //XXX does not support
    }

    @Override
    protected int getPriority(int type) {
        //XXX does not support
        return 0;
    }

    @Override
    protected HashSet<Integer> getRegion(int type) {
        //XXX does not support
        return null;
    }

    private void hideInner() {
        LogUtils.d(TAG, "hideInner: state=", describeState());
        // The state is reset even when the views were never created; the views themselves are
        // touched only after initView has built them.
        state = THE_FIRST;
        if (initialized) {
            clearHideViewMessageQueue();
            hideTitleBar();
            hideLiveWaterMark();
            hideCountDown();
            hideLiveRecordNumber();
            // A start time of -1 is read by getLiveStatus as unknown; endTime is kept.
            startTime = -1;
            albumName = null;
            needVip = false;
        }
    }

    /**
     * Hides everything and resets state; the receivers stay registered.
     */
    public void release() {
        LogUtils.d(TAG, "release");
        hideInner();
    }

    private void changeShowStyle(LiveViewMode mode) {
        LogUtils.d(TAG, "changeShowStyle mode=", mode);
        switch (mode) {
            case FULLSCREEN_LIVENOTSTARTED_NONVIP:
            case FULLSCREEN_LIVENOTSTARTED_VIP:
                // While an ad plays, the title bar and countdown stay hidden; the watermark is
                // hidden in every case.
                if (state != AD_PLAYING) {
                    showTitleBar();
                    showCountDown();
                }
                hideLiveWaterMark();
                break;
            case FULLSCREEN_LIVESTARTED_NONVIP:
                if (state != AD_PLAYING) {
                    showTitleBar();
                }
                hideLiveWaterMark();
                break;
            case FULLSCREEN_LIVESTARTED_VIP:
                // The watermark and record number appear only in the PLAYING state and only when
                // the video is not a trailer. video is set only by an ON_AD_STARTED event with ad
                // type 1.
                if (state == PLAYING && video != null && !video.isLiveTrailer()) {
                    showLiveWaterMark();
                    showLiveRecordNumber();
                }
                hideTitleBar();
                // Leaves PLAYING behind, so a later pass through this mode does not show the
                // record number again until showPlaying sets PLAYING once more.
                state = AD_FINISHED;
                break;
            case WINDOW_LIVENOTSTARTED_NONVIP:
            case WINDOW_LIVENOTSTARTED_VIP:
                context.hideOverlay(1, 1006);
                hideTitleBar();
                hideLiveWaterMark();
                if (state != AD_PLAYING) {
                    showCountDown();
                }
                break;
            case WINDOW_LIVESTARTED_NONVIP:
                context.hideOverlay(1, 1006);
                hideTitleBar();
                hideLiveWaterMark();
                break;
            case WINDOW_LIVESTARTED_VIP:
                context.hideOverlay(1, 1006);
                hideTitleBar();
                if (state == PLAYING && video != null && !video.isLiveTrailer()) {
                    showLiveWaterMark();
                    showLiveRecordNumber();
                }
                break;
        }
    }

    /**
     * Cancels only the pending auto-hide of the title bar.
     */
    private synchronized void clearHideViewMessageQueue() {
        LogUtils.d(TAG, "clearHideViewMessageQueue()");
        hideHandler.removeMessages(MSG_HIDE_VIDEOTITLEBAR_AUTO3);
    }

    /**
     * Created without a Looper, so it uses the Looper of the thread that constructs the overlay;
     * hide messages run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "handleMessage(", msg, ")");
            switch (msg.what) {
                case MSG_HIDE_VIDEOTITLEBAR_AUTO3: {
                    hideTitleBar();
                    hideHandler.removeMessages(MSG_HIDE_VIDEOTITLEBAR_AUTO3);
                    break;
                }
            }
        }
    };

    private void updateVideoInfo() {
        if (null != video) {
            if (DataUtils.isLiveSource(context.getVideoProvider().getSourceType())) {
                String titleString = video.getAlbumName();
                // An empty album name falls back to a fixed string resource.
                setVideoName(StringUtils.isEmpty(titleString)
                        ? context.getAppContext().getString(R.string.title_qiyiguo_push)
                        : titleString);
            }

            final BitStream currentBitStream = dataModel.getCurrentBitStream();

            LogUtils.d(TAG, "updateVideoInfo: mIsNeedVip=", needVip,
                    ", mVideo=", video.toLiveStringBrief(),
                    ", currentBitStream=", currentBitStream);

            final String currentBitStreamString = PlayerDataUtils.
                    getBitStreamString(context.getAppContext(), currentBitStream);

            // An empty bit stream string keeps whatever text the view already shows.
            if (!StringUtils.isEmpty(currentBitStreamString)) {
                mBitStreamView.setText(currentBitStreamString);
            }

            // This runs after the title set above, so the text left in place comes from the stored
            // albumName.
            setVideoName(albumName);
        }
    }

    private void setVideoName(String name) {
        LogUtils.d(TAG, "setVideoName name=", name, ", startTime=", startTime, ", endTime=", endTime);
        switch (getLiveStatus(startTime, endTime)) {
            case NOT_STARTED:
                mVideoNameView.setText(context.getAppContext().getString(R.string.live_upcoming_name, name));
                ensureShowStyle();
                break;
            case ONGOING:
                mVideoNameView.setText(context.getAppContext().getString(R.string.live_now_playing_name, name));
                ensureShowStyle();
                break;
            // A finished live keeps its old name text; only the title bar and watermark are
            // hidden.
            case FINISHED:
                hideTitleBar();
                hideLiveWaterMark();
                break;
        }
    }

    private void showPlaying() {
        LogUtils.d(TAG, "showPlaying: state=", describeState());
        if (!initialized) {
            initView();
        }

        // updateVideoInfo can apply styles while state still holds the earlier value;
        // ensureShowStyle below runs again once state is PLAYING, so the watermark and record
        // number checks see it.
        updateVideoInfo();

        state = PLAYING;

        ensureShowStyle();
    }

    /**
     * Builds the views on first use too, then hides every live element while the ad runs.
     */
    private void showAdPlaying() {
        LogUtils.d(TAG, "showAdPlaying state=", describeState());
        if (!initialized) {
            initView();
        }

        state = AD_PLAYING;

        hideTitleBar();
        hideLiveWaterMark();
        hideCountDown();
        hideLiveRecordNumber();
    }

    private void ensureShowStyle() {
        LogUtils.d(TAG, "ensureShowStyle: startTime=", startTime,
                ", endTime=", endTime,
                ", mIsFullScreen=", isFullScreen,
                ", mIsVip=", needVip);

        // FINISHED matches no case and leaves the views as they are; setVideoName hides them for
        // that status.
        switch (getLiveStatus(startTime, endTime)) {
            case NOT_STARTED:
                if (isFullScreen) {
                    changeShowStyle(needVip ?
                            LiveViewMode.FULLSCREEN_LIVENOTSTARTED_NONVIP :
                            LiveViewMode.FULLSCREEN_LIVENOTSTARTED_VIP);
                } else {
                    changeShowStyle(needVip ?
                            LiveViewMode.WINDOW_LIVENOTSTARTED_NONVIP :
                            LiveViewMode.WINDOW_LIVENOTSTARTED_VIP);
                }
                break;
            case ONGOING:
                if (isFullScreen) {
                    changeShowStyle(needVip ?
                            LiveViewMode.FULLSCREEN_LIVESTARTED_NONVIP :
                            LiveViewMode.FULLSCREEN_LIVESTARTED_VIP);
                } else {
                    changeShowStyle(needVip ?
                            LiveViewMode.WINDOW_LIVESTARTED_NONVIP :
                            LiveViewMode.WINDOW_LIVESTARTED_VIP);
                }
                break;
        }
    }

    /**
     * Acts only on the first down of a key, never on repeats or up events, and only after the
     * views exist. Returns true only when a hidden title bar is brought up; when it is already up,
     * the key is not consumed and only the auto-hide timer restarts.
     */
    private boolean handleKeyEvent3(KeyEvent event) {
        LogUtils.d(TAG, "handleKeyEvent(", event, ") mInitialized=", initialized);

        boolean ret = false;
        if (initialized) {
            final boolean down = (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0);
            final int keyCode = event.getKeyCode();
            if (down) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        LogUtils.d(TAG, "mTxtVideoName=", mVideoNameView, " mState=", state);
                        // The hint toast appears on every such press, whatever happens to the
                        // title bar.
                        QToast.makeTextAndShow(context.getAppContext(), context.getAppContext().getResources().getString(R.string.live_key_silence_hint), 3000);
                        if (mVideoNameView != null) {
                            // The name view's isShown decides whether the title bar counts as up.
                            if (mVideoNameView.isShown()) {
                                startHideTitleBarCountDown();
                            } else {
                                showTitleBar();
                                ret = true;
                            }
                        }
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Removing first keeps a single pending hide, so each call restarts the full 5000 ms delay.
     */
    private void startHideTitleBarCountDown() {
        LogUtils.d(TAG, "startHideTitleBarCountDown");
        hideHandler.removeMessages(MSG_HIDE_VIDEOTITLEBAR_AUTO3);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEOTITLEBAR_AUTO3, HIDE_PLAYTITLE_AUTO_DELAY);
    }

    private void switchScreen(boolean isFullScreen, float zoomRatio) {
        LogUtils.d(TAG, "switchScreen: isFullScreen=", isFullScreen,
                ", zoomRatio=", zoomRatio, ", initialized=", initialized);

        // Recorded even before initialization so initView can replay it.
        this.isFullScreen = isFullScreen;
        // Toasts may show only in full screen; going windowed also cancels any that are pending.
        ToastManager.getInstance().setCanShow(this.isFullScreen);
        if (!isFullScreen) {
            ToastManager.getInstance().cancelAll2();
        }
        this.zoomRatio = zoomRatio;
        if (initialized) {
            if (mLiveTagView != null) {
                updateLiveTagSize(zoomRatio);
            }
            if (mCountDownView != null) {
                updateLiveCountDownView(zoomRatio);
            }
            if (mRecordNumberView != null) {
                mRecordNumberView.switchScreen(isFullScreen, zoomRatio);
            }
            // Only the switch to windowed mode reapplies the show style here.
            if (!isFullScreen) {
                ensureShowStyle();
            }
        }
    }

    private void updateLiveTagSize(float zoomRatio) {
        LogUtils.d(TAG, "updateLiveTagSize: zoomRatio=", zoomRatio);

        // Base sizes scale by zoomRatio and round to whole pixels; a 112 px base at zoomRatio 0.5
        // gives a width of 56, and the font size keeps its fraction.
        int width = Math.round(zoomRatio * ResourceUtil.getDimensionPixelSize(R.dimen.dimen_112dp));
        int height = Math.round(zoomRatio * ResourceUtil.getDimensionPixelSize(R.dimen.dimen_54dp));
        int rightMargin = Math.round(zoomRatio * ResourceUtil.getDimensionPixelSize(R.dimen.dimen_32dp));
        int topMargin = Math.round(zoomRatio * ResourceUtil.getDimensionPixelSize(R.dimen.dimen_32dp));
        float fontSize = zoomRatio * ResourceUtil.getDimensionPixelSize(R.dimen.dimen_22dp);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLiveTagView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.rightMargin = rightMargin;
        lp.topMargin = topMargin;
        mLiveTagView.setLayoutParams(lp);
        // The size is already in pixels, so it is set as COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        mLiveTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    private void updateLiveCountDownView(float zoomRatio) {
        LogUtils.d(TAG, "updateLiveCountDownView: zoomRatio=", zoomRatio);

        final int topMargin = Math.round(zoomRatio
                * context.getAppContext().getResources().getDimensionPixelSize(R.dimen.live_tag_margin_top));
        final int rightMargin = Math.round(zoomRatio
                * context.getAppContext().getResources().getDimensionPixelSize(R.dimen.live_tag_margin_right));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCountDownView
                .getLayoutParams();
        // Width is reset to wrap content so the countdown text sets its own width at any zoom.
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = topMargin;
        lp.rightMargin = rightMargin;
        mCountDownView.setLayoutParams(lp);

        mCountDownView.switchScreen(zoomRatio);
    }

    private void showTitleBar() {
        LogUtils.d(TAG, "showTitleBar");
        // Every show arms the 5000 ms auto-hide.
        AnimationUtil.topViewAnimation(mTitleBar, true, 300);
        startHideTitleBarCountDown();
    }

    private void showCountDown() {
        LogUtils.d(TAG, "showCountDown");
        mCountDownView.show();
    }

    private void showLiveRecordNumber() {
        LogUtils.d(TAG, "showLiveRecordNumber");
        mRecordNumberView.showOnce(5000);
    }

    private void showLiveWaterMark() {
        LogUtils.d(TAG, "showLiveWaterMark: shouldShow=", showWaterMark);
        if (showWaterMark) {
            mLiveTagView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitleBar() {
        LogUtils.d(TAG, "hideTitleBar: visibility=", mTitleBar.getVisibility());
        // The hide animation runs only from a visible bar, so repeated hides do not replay it.
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            AnimationUtil.topViewAnimation(mTitleBar, false, 150);
        }
    }

    private void hideCountDown() {
        LogUtils.d(TAG, "hideCountDown");
        mCountDownView.hide();
    }

    private void hideLiveRecordNumber() {
        LogUtils.d(TAG, "hideLiveRecordNumber");
        mRecordNumberView.hide();
    }

    private void hideLiveWaterMark() {
        LogUtils.d(TAG, "hideLiveWaterMark");
        mLiveTagView.setVisibility(View.GONE);
    }

    public String describeState() {
        return "[mState=" + state
                + ", mIsFullScreen=" + isFullScreen
                + ", mInitialized=" + initialized
                + "]";
    }

    private void setVideo(IVideo video) {
        if (video != null) {
            LogUtils.d(TAG, "setVideo: ", video.toLiveStringBrief());
        }
        this.video = video;
    }

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            handlePlayerStateEvent(event);
        }

        public void handlePlayerStateEvent(OnPlayerStateEvent event)
        {
            LogUtils.d(TAG, "receive OnPlayerStateEvent: ", event);

            // Only the start of playback and the start of an ad are handled; other player states
            // are ignored.
            switch (event.getState()) {
            case ON_STARTED:
                showPlaying();
                break;

            case ON_AD_STARTED:
                // Only ad type 1 updates the stored video; the views change only when the event
                // carries ad data.
                if (event.getAdType() == 1) {
                    setVideo(event.getVideo());
                }
                if (event.hasAdData()) {
                    showAdPlaying();
                }
                break;
            }
        }
    };

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            handleScreenModeEvent(event);
        }

        public void handleScreenModeEvent(OnScreenModeChangeEvent event)
        {
            // Both windowed modes are styled the same way.
            final ScreenMode screen = event.getMode();
            switch (screen) {
            case FULLSCREEN:
                switchScreen(true, event.getZoomRatio());
                break;
            case WINDOWED:
            case SCROLL_WINDOWED:
                switchScreen(false, event.getZoomRatio());
                break;
            }
        }
    };

    private final EventReceiver<OnBitStreamSelectedEvent> bitStreamSelectedReceiver = new EventReceiver<OnBitStreamSelectedEvent>() {
        @Override
        public void onReceive(OnBitStreamSelectedEvent event) {
            handleBitStreamSelectedEvent(event);
        }

        public void handleBitStreamSelectedEvent(OnBitStreamSelectedEvent event) {
            //stream name in controller
            if (mBitStreamView != null) {
                mBitStreamView.setText(PlayerDataUtils.getBitStreamString(
                            context.getAppContext(),
                            event.getBitStream()));
            }
        }
    };

    private final EventReceiver<OnBitStreamChangedEvent> bitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>() {
        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            handleBitStreamChangedEvent(event);
        }

        public void handleBitStreamChangedEvent(OnBitStreamChangedEvent event) {
            //stream name in controller
            if (mBitStreamView != null) {
                mBitStreamView.setText(PlayerDataUtils.getBitStreamString(
                            context.getAppContext(),
                            event.getBitStream()));
            }
        }
    };

    /**
     * Non-positive times count as unknown. Rules: both unknown gives ONGOING; only a start gives
     * NOT_STARTED before it, else ONGOING; only an end gives ONGOING before it, else FINISHED;
     * with both and start < end, start=1000, end=2000 gives NOT_STARTED at 999, ONGOING at 1500
     * and FINISHED at 2000. Both positive with start >= end falls through to ONGOING.
     */
    private LiveStatus getLiveStatus(long startTime, long endTime) {
        // Compared against server time, so the device clock does not decide the status.
        long currentTimeMillis = DeviceUtils.getServerTimeMillis();
        if (startTime <= 0 && endTime <= 0) {
            return LiveStatus.ONGOING;
        }
        if (startTime > 0 && endTime <= 0) {
            return currentTimeMillis < startTime ? LiveStatus.NOT_STARTED : LiveStatus.ONGOING;
        }
        if (startTime <= 0 && endTime > 0) {
            return currentTimeMillis < endTime ? LiveStatus.ONGOING : LiveStatus.FINISHED;
        }
        if (startTime < endTime) {
            if (currentTimeMillis < startTime) {
                return LiveStatus.NOT_STARTED;
            }
            return currentTimeMillis < endTime ? LiveStatus.ONGOING : LiveStatus.FINISHED;
        }
        return LiveStatus.ONGOING;
    }

    private final KeyEventInterceptor keyInterceptor = new KeyEventInterceptor() {
        @Override
        public boolean onInterceptKeyEvent(KeyEvent event) {
            // Claims the first down of the five navigation keys so they reach dispatchKeyEvent;
            // all other keys pass on.
            final boolean keyDown = (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0);
            boolean hitKey = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    hitKey = true;
                    break;
                default:
                    break;
            }
            return (keyDown && hitKey);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return handleKeyEvent3(event);
        }
    };

}
