package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.aifocus.AIFocusRequestTask;
import com.norlelor.video.app.player.aifocus.data.AIFocusGuidence;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.recommend.AIRecommendDataListener;
import com.norlelor.video.app.player.recommend.AIRecommendDataModel;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.PlayerViewListener;
import com.norlelor.video.app.player.ui.widget.views.SeekBarView;
import com.norlelor.video.app.player.utils.PlayerDataUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.player.EventInputListener;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnHeadTailInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayRateSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnStarPlayStateChangedEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointChangedEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointsInfoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.ui.widget.AutoMarqueeTextView;
import com.norlelor.video.share.player.ui.widget.EnhancedTextView;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@OverlayTag(key = 3, priority = 7)
public class TitleAndSeekBarOverlay extends Overlay implements AIRecommendDataListener, SeekBarCallback, PlayerViewListener, EventInputListener {
    protected final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    protected EnhancedTextView bitStreamText;
    private SeekBarKeyController controller;
    private Context appContext;
    private EnhancedTextView sysTimeText;
    private EnhancedTextView keyTipText;
    private SeekBarView seekBarView;
    private AutoMarqueeTextView videoNameView;
    private ViewGroup titleContainer;
    private AIFocusRequestTask aiFocusManager;
    private AIFocusRequestTask.AIFocusCallback aiFocusCallback;
    private IVideo video;
    int maxProgress, currentProgress;
    private String pendingTitle;
    

    private WeakReference<IEventInput> inputRef;

    private EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        public void onReceive(OnPlayerStateEvent event) {
            handle(event);
        }

        public void handle(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    startAiGuidance();
                    // Starts the once-a-minute clock loop. release() on stop, completion or error
                    // removes it again.
                    handler.sendEmptyMessage(TitleAndSeekBarOverlay.MSG_CHECK_SYS_TIME);
                    setInputPaused(true);

                    if (context.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) {
                        context.showOverlay(3, 1011, null);
                        // Preview videos get seekEndType 2, which matches neither auto-next branch
                        // in onSeekBarStop, so a seek always goes through.
                        if (seekBarView != null && event.getVideo().isPreview()) {
                            seekEndType = 2;
                            seekBarView.setSeekEndType(seekEndType);
                        }
                    }

                    break;

                case ON_AD_STARTED:
                    int type = event.getAdType();

                    // Type 1 passes false only when the video source is not INSERT. Types 2 and
                    // 999 always pass false, and type 10 passes true. ON_AD_END passes true again
                    // for 2, 10 and 999.
                    if ((type == 1) && (event.getVideo().getVideoSource() != VideoSource.INSERT)) {
                        setInputPaused(false);
                    } else if ((type == 2) || (type == 999)) {
                        setInputPaused(false);
                    } else if (type == 10) {
                        setInputPaused(true);
                    }
                    break;

                case ON_RESUME:
                case ON_AD_RESUME:
                    if (context.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) {
                        if (seekBarView != null) {
                            seekBarView.refreshSeekBarStatus();

                            // A pause leaves no hide pending, so one is scheduled here once
                            // playback resumes. The hasMessages checks keep an existing timer from
                            // being pushed back.
                            if (seekBarView.isShown() && !handler.hasMessages(MSG_HIDE)) {
                                handler.sendEmptyMessageDelayed(MSG_HIDE, DEFAULT_TIME_HIDE);
                            }
                        }

                        if (!handler.hasMessages(MSG_HIDE)) {
                            if ((titleContainer != null) && (titleContainer.getVisibility() == View.VISIBLE)) {
                                handler.sendEmptyMessageDelayed(MSG_HIDE, DEFAULT_TIME_HIDE);
                            }
                        }
                    }
                    break;

                case ON_AD_PAUSED:
                case ON_PAUSED:
                    if (context.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) {
                        if (PlayerAdUiUtils.hasAdTypes(context.getAdManager().getClickThroughAdType())) {
                            LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "receive ON_PAUSED return because ad landing page is showing");
                            // Returns from the whole handler, so a landing-page ad pause neither
                            // refreshes the seek bar nor shows the overlay.
                            return;
                        }

                        if (seekBarView != null) {
                            seekBarView.refreshSeekBarStatus();
                        }

                        context.showOverlay(3, 1004, null);
                    }

                    break;

                case ON_STOPPED:
                case ON_COMPLETED:
                case ON_ERROR:
                    release();
                    break;
                case ON_AD_END:
                    if ((event.getAdType() == 2) || (event.getAdType() == 10) || (event.getAdType() == 999)) {
                        setInputPaused(true);
                    }
                    break;
            }
        }
    };

    private EventReceiver<OnStarPointsInfoReadyEvent> starPointsReadyReceiver = new EventReceiver<OnStarPointsInfoReadyEvent>() {
        public void onReceive(OnStarPointsInfoReadyEvent event) {
            handle(event);
        }

        public void handle(OnStarPointsInfoReadyEvent event) {
            if (seekBarView != null) {
                seekBarView.setStarPoints(event.getStarPoints());
            }
        }
    };
    private EventReceiver<OnStarPointChangedEvent> starPointChangedReceiver = new EventReceiver<OnStarPointChangedEvent>() {
        public void onReceive(OnStarPointChangedEvent event) {
            handle(event);
        }

        public void handle(OnStarPointChangedEvent event) {
            if (seekBarView != null) {
                seekBarView.setSelectedStar(event.isFromUser(), event.getStarPoint());
            }

            // A star selection cleared by the user (null point or empty id) in full screen shows
            // the just-look bar: 1007 when paused, 1005 otherwise.
            if ((fullScreen) && (event.isFromUser()) && ((event.getStarPoint() == null) || (StringUtils.isEmpty(event.getStarId())))) {
                showJustLook(false, false);
            }
        }
    };


    private EventReceiver<OnStarPlayStateChangedEvent> starPlayStateReceiver = new EventReceiver<OnStarPlayStateChangedEvent>() {
        public void onReceive(OnStarPlayStateChangedEvent event) {
            handle(event);
        }

        public void handle(OnStarPlayStateChangedEvent event) {
            if ((event.getState() == 1) && (fullScreen)) {
                showJustLook(false, false);
            }
        }
    };


    private EventReceiver<OnAdaptiveStreamSupportedEvent> adaptiveStreamReceiver = new EventReceiver<OnAdaptiveStreamSupportedEvent>() {
        public void onReceive(OnAdaptiveStreamSupportedEvent event) {
            handle(event);
        }

        public void handle(OnAdaptiveStreamSupportedEvent event) {
            adaptiveSupported = event.isSupport();
        }
    };


    private EventReceiver<OnPlayRateSupportedEvent> playRateReceiver = new EventReceiver<OnPlayRateSupportedEvent>() {
        public void onReceive(OnPlayRateSupportedEvent event) {
            handle(event);
        }

        public void handle(OnPlayRateSupportedEvent event) {
            if (seekBarView != null) {
                seekBarView.setPlayRate(event.getRate(), event.isSupported());
            }
        }
    };
    
    private final EventReceiver<OnAdInfoEvent> adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
        public void onReceive(OnAdInfoEvent event) {
            handle(event);
        }

        public void handle(OnAdInfoEvent event) {
            switch (event.getWhat()) {
                case 100:
                    Object object = event.getExtra();
                    AdItem item = (AdItem) object;
                    // The extra is cast to AdItem with no check, so event 100 must carry an
                    // AdItem.
                    if (((item.getType() == 2) && (item.getAdDeliverType() == 4)) || (item.getType() == 10)) {
                        setInputPaused(true);
                    }
                    break;
                case 301:
                    setInputPaused(false);
                    break;
                case 302:
                    setInputPaused(true);
                    break;
            }

        }
    };
    private static final int MSG_SHOW_SYS_TIME = 2;
    private static final int MSG_CHECK_SYS_TIME = 3;
    private static final int MSG_HIDE = 100;
    private static final int MSG_ENABLE_KEY_EVENT = 101;
    private static final int MSG_SET_TITLE = 102;
    private static final int SEEKEND_TYPE_PLAY_AUTO_NEXT = 1;
    private static final int SEEKEND_TYPE_ALBUM_AUTO_NEXT = 3;
    private int hideDelayMs = 5000;
    private float timeTextSize;
    private boolean fullScreen = false;
    private volatile int showState = -1;
    private boolean adaptiveSupported = false;
    private int seekEndType = -1;

    private final HashSet<Integer> allowedTypes = new HashSet<Integer>() {
        {
            add(91);
            add(92);
            add(93);
            add(97);
            add(98);
            add(99);
        }
    };
    
    private final HashSet<Integer> allowedTypesNoSeek = new HashSet<Integer>() {
        {
            add(93);
        }
    };
    private final SourceType sourceType;
    private static final long DEFAULT_TIME_HIDE = 4000L;


    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        public void onReceive(OnScreenModeChangeEvent event) {
            handle(event);
        }

        public void handle(OnScreenModeChangeEvent event) {
            switchScreen(event.getMode(), event.getZoomRatio());
        }
    };

    private final EventReceiver<OnHeadTailInfoEvent> headTailReceiver = new EventReceiver<OnHeadTailInfoEvent>() {
        public void onReceive(OnHeadTailInfoEvent event) {
            handle(event);
        }

        public void handle(OnHeadTailInfoEvent event) {
            if (seekBarView != null)
                seekBarView.setHeaderAndTailerProgress(event.getHeadTime(), event.getTailTime());
        }
    };

    EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {

        public void onReceive(OnVideoChangedEvent event) {
            handle(event);
        }

        public void handle(OnVideoChangedEvent event) {
            setVideo(event.getVideo());
        }
    };
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case TitleAndSeekBarOverlay.MSG_SHOW_SYS_TIME:
                    if (((context != null) && (context.getPlayerManager().isPlaying()))
                            || (context.getPlayerManager().isPaused())) {
                        int delay;
                        // An arg1 below 1 falls back to a 4000 ms display.
                        if (msg.arg1 < 1) {
                            delay = 4000;
                        } else {
                            delay = msg.arg1;
                        }
                        TitleAndSeekBarOverlay.this.setHideDelay(delay);

                        // Type 2 is the clock-only show in doShow. It is skipped when the overlay
                        // is already up, so the delay set above only affects a later clock show.
                        if (!context.isShowing(3))
                            context.showOverlay(3, 2, null);
                    }
                    break;
                case TitleAndSeekBarOverlay.MSG_CHECK_SYS_TIME:
                    TitleAndSeekBarOverlay.this.checkSysTime();
                    // Milliseconds until the next whole minute on the server clock, so the check
                    // runs about once per minute. Example: at 12,345 ms into the minute,
                    // (int)12345 / 1000 = 12 and (60 - 12) * 1000 = 48000, which fires 345 ms
                    // after the next minute starts. The result is always between 1000 and 60000.
                    int sleepTime = (60 - (int) (DeviceUtils.getServerTimeMillis() % 60000L) / 1000) * 1000;
                    handler.sendEmptyMessageDelayed(TitleAndSeekBarOverlay.MSG_CHECK_SYS_TIME,
                            sleepTime);
                    break;
                case TitleAndSeekBarOverlay.MSG_HIDE:
                    context.hideOverlay(3);
                    break;
                case MSG_ENABLE_KEY_EVENT:
                    if ((inputRef != null) && (inputRef.get() != null)) {
                        inputRef.get().setKeyEventEnabled(true);
                    }
                    break;
                case MSG_SET_TITLE:
                    // The string is stored in pendingTitle, which isNearEnd checks, and is also
                    // given to the seek bar as its preview URL.
                    pendingTitle = (String) msg.obj;
                    seekBarView.setSeekPreviewUrl(pendingTitle);
                    break;
                default:
                    break;
            }

        }
    };

    private void startAiGuidance() {
        // Clears guidance from the previous video before the new request, which runs on a worker
        // thread through ThreadUtils.
        seekBarView.setAiFocusGuidance((List<AIFocusGuidence>) null);
        aiFocusManager = new AIFocusRequestTask();
        aiFocusCallback = new AIFocusRequestTask.AIFocusCallback() {

            @Override
            public void onGuidances(List<AIFocusGuidence> result) {
                TitleAndSeekBarOverlay.this.seekBarView.setAiFocusGuidance(result);
            }

            @Override
            public void onError(String logtag, String errMsg) {
                seekBarView.setAiFocusGuidance((List<AIFocusGuidence>) null);
            }
        };

        ThreadUtils.execute(new Runnable() {
            public void run() {
                aiFocusManager.requestGuide(video.getTvId(), aiFocusCallback);
            }
        });
    }

    public TitleAndSeekBarOverlay(Context context, GalaPlayerView videoView, OverlayContext overlayContext, float zoomRatio, IEventInput inputManager) {
        super(overlayContext);
        this.appContext = context;
        bindViews((ViewGroup)videoView.getTitleView());
        this.controller = new SeekBarKeyController(overlayContext);
        // The seek bar is created before setVideo, which passes the video to it.
        this.seekBarView = new SeekBarView(context, videoView, new PlayerStatusMonitor(overlayContext), overlayContext);
        seekBarView.setSeekStateListener(this);
        seekBarView.setSeekPreviewCallback(this);
        this.controller.setSeekBar(this.seekBarView);
        setVideo(overlayContext.getVideoProvider().getCurrent());
        overlayContext.register(this);
        overlayContext.addOnPlayerHooks(new PlaybackRateHooks());
        overlayContext.registerReceiver(OnStarPointsInfoReadyEvent.class, this.starPointsReadyReceiver);
        overlayContext.registerReceiver(OnStarPointChangedEvent.class, this.starPointChangedReceiver);
        overlayContext.registerReceiver(OnStarPlayStateChangedEvent.class, this.starPlayStateReceiver);
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver, 7);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
        overlayContext.registerStickyReceiver(OnHeadTailInfoEvent.class, this.headTailReceiver);
        overlayContext.registerReceiver(OnVideoChangedEvent.class, this.videoChangedReceiver);
        overlayContext.registerReceiver(OnPlayRateSupportedEvent.class, this.playRateReceiver);
        overlayContext.registerReceiver(OnAdaptiveStreamSupportedEvent.class, this.adaptiveStreamReceiver);
        overlayContext.registerReceiver(OnAdInfoEvent.class, this.adInfoReceiver);
        // Must be loaded before switchScreen below, which scales it.
        this.timeTextSize = context.getResources().getDimensionPixelSize(R.dimen.video_name_text_size);

        switchScreen(overlayContext.getPlayerManager().getScreenMode(), zoomRatio);

        sourceType = overlayContext.getVideoProvider().getSourceType();

        AIRecommendDataModel dataModel = overlayContext.getDataModel(AIRecommendDataModel.class);
        if (dataModel != null) {
            dataModel.registerAIRecommendDataListener(this);
        }
    }

    @Override
    public void notifyAutoAIRecommendPlay(boolean isAutoAIRecommendPlay) {
        LogUtils.i("Player/ui/TitleAndSeekBarOverlay", "notifyAutoAIRecommendPlay() isAutoAIRecommendPlay:");

        if (seekBarView != null) {
            // Precedence: a preview gives 2, then AI-recommend auto play gives 3 (album auto
            // next), then allowed auto play gives 1, otherwise -1.
            if ((this.video != null) && (this.video.isPreview())) {
                seekEndType = 2;
                seekBarView.setSeekEndType(seekEndType);
            } else {
                if (isAutoAIRecommendPlay) {
                    seekEndType = 3;
                } else if (DataUtils.isAutoPlayAllowed(context)) {
                    seekEndType = 1;
                } else {
                    seekEndType = -1;
                }
                LogUtils.i("Player/ui/TitleAndSeekBarOverlay", new Object[]{"notifyAutoPlay mSeekEndType = ", Integer.valueOf(seekEndType)});
                seekBarView.setSeekEndType(seekEndType);
            }
        }
    }

    @Override
    public void acceptData(AIRecommendData data) {
    }


    private String buildBitStreamName() {
        String bitStreamName = null;
        VideoDataModel dataModel = context.getDataModel(VideoDataModel.class);
        if (dataModel != null) {
            BitStream bitStream = dataModel.getCurrentBitStream();
            // Returns null when there is no data model, no bit stream, or definition 0. With
            // adaptive streaming and auto skip on, the abs_text label is used instead of the
            // stream's own name.
            if ((bitStream != null) && (bitStream.getDefinition() != 0)) {
                LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"cur updateVideoStream  = ", Boolean.valueOf(adaptiveSupported)});
                if ((adaptiveSupported) && (PlayerSettings.isAutoSkipEnabled()))
                    bitStreamName = appContext.getString(R.string.abs_text);
                else {
                    bitStreamName = PlayerDataUtils.getBitStreamString(this.appContext, bitStream);
                }
            }
        }

        return bitStreamName;
    }

    public void bindViews(ViewGroup titleContentView) {
        titleContainer = (ViewGroup) titleContentView.findViewById(R.id.rl_player_controller_title);
        videoNameView = (AutoMarqueeTextView) titleContentView.findViewById(R.id.video_name);
        // Without marquee support the title is one ellipsized line instead of scrolling.
        if (!FunctionModeTool.get().isSupportTitleMarquee()) {
            videoNameView.setEnable(false);
            videoNameView.setMaxLines(1);
            videoNameView.setSingleLine();
            videoNameView.setEllipsize(TextUtils.TruncateAt.END);
            videoNameView.setHorizontallyScrolling(false);
        }
        sysTimeText = (EnhancedTextView) titleContentView.findViewById(R.id.play_sys_time_text);

        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("hide_player_time")) {
            sysTimeText.setVisibility(View.INVISIBLE);
        }

        bitStreamText = (EnhancedTextView) titleContentView.findViewById(R.id.bitstream);
        keyTipText = (EnhancedTextView) titleContentView.findViewById(R.id.player_key_tip_text);
    }

    private class HideAdRunnable implements Runnable {
        public HideAdRunnable() {
        }

        public void run() {
            LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "mHideAdRunnable.run()");
            context.getAdManager().handleTrunkAdEvent(6, 6);
        }
    }

    private final HideAdRunnable hideAdRunnable = new HideAdRunnable();

    @Override
    protected void doShow(int showType, Bundle data) {
        boolean canShowTitle;
        boolean isPause;

        // When this is true the title is not shown, but the hide scheduling and seek-bar handling
        // below still run.
        if (!Ad5sUtils.isAd5s(this.context)) {
            canShowTitle = true;
        }else{
            canShowTitle = false;
        }

        if (context.getPlayerManager().getStatus() == PlayerStatus.PAUSE)
            isPause = true;
        else {
            isPause = false;
        }

        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"show type=", Integer.valueOf(showType),
                " isPause=", Boolean.valueOf(isPause), " mVideoName= ", videoNameView.getText(), " mBitStream=",
                bitStreamText.getText(), " mShowReady=", Integer.valueOf(showState), " isCanShowTitle=",
                Boolean.valueOf(canShowTitle)});

        Date date = new Date(DeviceUtils.getServerTimeMillis());

        if (sysTimeText != null) {
            sysTimeText.setText(this.timeFormat.format(date));
        }

        if (canShowTitle) {
            // Type 2 shows only the clock. Name, bit stream, tip and seek bar are hidden, and the
            // hide uses hideDelayMs set by MSG_SHOW_SYS_TIME rather than DEFAULT_TIME_HIDE.
            if (showType == 2) {

                if ((sysTimeText != null) && (!sysTimeText.isShown())) {
                    // The clock-only show goes ahead only if no other show is ready (-1) or the
                    // ready show is also type 2. Without this, a clock show could replace a title
                    // or seek-bar show in progress.
                    if ((showState < 0) || (showState == 2)) {
                        handler.removeMessages(MSG_HIDE);
                        videoNameView.setVisibility(View.INVISIBLE);
                        bitStreamText.setVisibility(View.INVISIBLE);

                        sysTimeText.setVisibility(View.VISIBLE);
                        if (keyTipText != null) {
                            keyTipText.setVisibility(View.GONE);
                        }
                        
                        seekBarView.hide(false);

                        slideInView(titleContainer);
                        handler.sendEmptyMessageDelayed(MSG_HIDE, this.hideDelayMs);
                    }
                }
                // Returns before the shared hide scheduling and seek-bar handling below, even when
                // the clock was already showing.
                return;
            }
            videoNameView.setVisibility(View.VISIBLE);
            if (FunctionModeTool.get().isSupportTitleMarquee()) {
                if (isPause)
                    videoNameView.startMarquee();
                else {
                    videoNameView.stopMarquee();
                }
            }
            if (bitStreamText != null) {
                // A null or empty name hides the bit-stream label instead of leaving it blank.
                String bitStream = buildBitStreamName();
                bitStreamText.setText(bitStream);
                if (StringUtils.isEmpty(bitStream)) {
                    bitStreamText.setVisibility(View.GONE);
                } else {
                    bitStreamText.setVisibility(View.VISIBLE);
                }
            }
            // For Suike sources, entering full screen (1009) or starting (1011) shows the switch
            // tip instead of the clock and seek bar, then returns with its own hide scheduled.
            if ((video != null)
                    && DataUtils.isSuikeSource(context.getVideoProvider().getSourceType())) {
                switch (showType) {
                    case 1009:
                    case 1011:
                        handler.removeMessages(MSG_HIDE);
                        seekBarView.hide(false);

                        if (sysTimeText != null) {
                            sysTimeText.setVisibility(View.GONE);
                        }
                        if (keyTipText != null) {
                            keyTipText.setText(Html.fromHtml(ResourceUtil.getStr(R.string.player_suike_switch_tips)));
                            keyTipText.setVisibility(View.VISIBLE);
                        }
                        slideInView(titleContainer);
                        handler.sendEmptyMessageDelayed(MSG_HIDE, DEFAULT_TIME_HIDE);
                        return;
                    default:
                        if (sysTimeText != null) {
                            sysTimeText.setVisibility(View.VISIBLE);
                        }
                        if (keyTipText != null) {
                            keyTipText.setVisibility(View.GONE);
                        }
                }
            }
            slideInView(titleContainer);
        }

        // Hide is rescheduled only while not paused or ad-paused. A paused overlay stays up until
        // ON_RESUME schedules the hide.
        handler.removeMessages(MSG_HIDE);
        if ((context.getPlayerManager().getStatus() != PlayerStatus.PAUSE) && (context.getPlayerManager().getStatus() != PlayerStatus.AD_PAUSE)) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, DEFAULT_TIME_HIDE);
        }

        if (shouldShowSeekBar()) {
            switch (showType) {
                case 1001:
                    seekBarView.notifyShow("downpanel");
                    break;
                case 1002:
                    seekBarView.notifyShow("seekpanel");

                    break;
                case 1003:
                    seekBarView.notifyShow("menupanel");

                    break;
                case 1004:
                    seekBarView.show(false, true);
                    break;
                case 1005:
                    seekBarView.showJustLook(isPause, false);
                    break;
                case 1006:
                    seekBarView.showJustLook(isPause, true);
                    break;
                case 1007:
                    seekBarView.showJustLook(isPause, false);
                    break;
                case 1008:
                    seekBarView.showJustLook(isPause, true);
                    break;
                case 1009:
                case 1011:
                    seekBarView.show(false, false);
                    break;
                case 1010:
                    seekBarView.show(true, false);
                    break;
                case 1012:
                    seekBarView.show(false, true);
            }

            // While paused, the seek bar is forced visible and any pending hide is dropped, so it
            // stays on screen for the whole pause.
            if (isPause) {
                if (!seekBarView.isControlsVisible()) {
                    LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "isPause show");
                    seekBarView.show(false, false);
                    handler.removeMessages(MSG_HIDE);
                }
            }
        }
    }

    @Override
    public void doHide(int hideType) {
        // Clearing the ready show here lets the next clock-only show pass the check in doShow.
        showState = -1;
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "hide type=" + hideType);
        if (handler != null) {
            handler.removeMessages(MSG_HIDE);
        }
        if (titleContainer != null) {
            // Types 2 and 1114 hide at once without the slide-out. 1114 comes from leaving full
            // screen in switchScreen.
            if ((hideType == 2) || (hideType == 1114))
                titleContainer.setVisibility(View.INVISIBLE);
            else {
                slideOutView(titleContainer);
            }
        }
        if (seekBarView != null) {
            if (seekBarView.isControlsVisible()) {
                LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "mSeekBar here()");

                if (hideType != 1105) {
                    handler.sendEmptyMessage(MSG_ENABLE_KEY_EVENT);
                }

                if ((hideType == 2) || (hideType == 1114)) {
                    seekBarView.hide(false);
                } else {
                    seekBarView.hide(true);
                }
            }
            if (FunctionModeTool.get().isSupportTitleMarquee() && videoNameView != null) {
                videoNameView.stopMarquee();
            }
        }
    }

    @Override
    public boolean isNeedShow2(int showType, Bundle data) {
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"isNeedShow type=", Integer.valueOf(showType),
                " mIsFullScreen=", Boolean.valueOf(fullScreen), " status=", context.getPlayerManager().getStatus()});

        // Shows only in full screen, and only while paused, while an insert ad (type 10) is
        // paused, or while an original paster (1001) is paused.
        if ((context.getPlayerManager().getStatus() == PlayerStatus.PAUSE) || (isInsertAdPaused())
                || (isOriginalPasterPaused())) {
            return fullScreen;
        }
        return false;
    }

    private boolean isInsertAdPaused() {
        List<Integer> adList = context.getAdManager().getShownAdType();
        return (context.getPlayerManager().getStatus() == PlayerStatus.AD_PAUSE)
                && (adList != null) && (adList.contains(10));
    }


    private boolean isOriginalPasterPaused() {

        List<Integer> adList = this.context.getAdManager().getShownAdType();
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"isOriginalPasterPaused() shownAdType=", adList});
        return (context.getPlayerManager().getStatus() == PlayerStatus.AD_PAUSE)
                && (adList != null) && (adList.contains(1001)) && (Ad5sUtils.isAdMiddleOriginalPaster(context));
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        if ((seekBarView != null) && (seekBarView.isShown()))
            return IShowController.ViewStatus.STATUS_SHOW;
        return IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        // Matches the 150 ms slide-out in slideOutView.
        return 150;
    }

    @Override
    public void onShowReady(int showType, Bundle data) {
        showState = showType;
    }

    @Override
    public HashSet<Integer> getRegion(int showType) {
        // A clock-only show without visible seek-bar controls uses the narrower region set.
        if ((showType == 2) && ((seekBarView == null) || (!seekBarView.isControlsVisible()))) {
            return allowedTypesNoSeek;
        }
        return allowedTypes;
    }

    private void setTitle(String title) {
        if (videoNameView != null)
            videoNameView.setText(title);
    }

    public void updateSysTime() {
        if (sysTimeText != null) {
            Date date = new Date(DeviceUtils.getServerTimeMillis());
            sysTimeText.setText(this.timeFormat.format(date));
            sysTimeText.setShadowLayer(8.0F, 0.0F, 3.0F, Color.argb(102, 0, 0, 0));
        }
    }

    public boolean isSysTimeShown() {
        return sysTimeText == null ? false : sysTimeText.isShown();
    }

    public void setTimeTextSize(int unit, float size) {
        if (sysTimeText != null)
            sysTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void cancelHideMessage() {
        handler.removeMessages(MSG_HIDE);
    }

    @Override
    public void notifyStarPoints(ArrayList<Long> starPoints) {
        if ((inputRef != null) && (inputRef.get() != null))
            inputRef.get().updateStarPoints(starPoints);
    }

    @Override
    public void notifyInputState(boolean isEnable, boolean isSupportPause) {
        if ((inputRef != null) && (inputRef.get() != null)) {
            inputRef.get().updateInputState(isEnable, isSupportPause);
        }
    }

    public void setHideDelay(int millis) {
        this.hideDelayMs = millis;
    }

    protected void slideInView(View view) {
        // Animates only when not already shown, so repeated shows do not replay the 300 ms
        // slide-in.
        if ((view != null) && (!view.isShown()))
            AnimationUtil.topViewAnimation(view, true, 300, new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
    }

    protected void slideOutView(View view) {
        if ((view != null) && (view.isShown())) {
            AnimationUtil.topViewAnimation(view, false, 150);
        }
    }

    private void setVideo(IVideo video) {
        this.video = video;
        seekBarView.setVideo(video);
        // Falls back from the episode name to the album name. If both are empty the previous title
        // stays. A null video would fail here.
        String title = video.getAlbumName();
        String name = video.getTvName();
        if (StringUtils.isEmpty(name)) {
            name = title;
        }
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "setVideo(" + name + ")");
        if (!StringUtils.isEmpty(name)) {
            setTitle(name);
        }
    }

    private boolean shouldShowSeekBar() {
        boolean showSeekBar = false;
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", "needSeekBar()" + this.video);
        if ((this.seekBarView != null) && (this.video != null)) {
            // Live, carousel and non-seekable sources never get a seek bar. Without a seek bar or
            // a video the result is false.
            showSeekBar = (this.sourceType != SourceType.LIVE) && (this.sourceType != SourceType.CAROUSEL) &&
                    (!DataUtils.isNonSeekableSource(this.sourceType));

            if (DataUtils.isMaxProgressLimited(this.sourceType)) {
                int max = this.seekBarView.getMaxProgress();
                LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"needSeekBar() max:", Integer.valueOf(max), " Integer.MAX_VALUE=", Integer.valueOf(Integer.MAX_VALUE)});
                // For max-limited sources the seek bar needs a max between 1 and 1073741822
                // inclusive.
                if ((max <= 0) || (max >= 1073741823)) {
                    showSeekBar = false;
                }
            }


            LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"needSeekBar() sourceType:", this.sourceType, " showSeekBar:", Boolean.valueOf(showSeekBar)});
        }
        return showSeekBar;
    }

    public void release() {
        if (seekBarView != null) {
            seekBarView.release();
        }
        if (aiFocusManager != null) {
            aiFocusManager.cancel();
        }
        aiFocusCallback = null;
        setInputPaused(false);
        // Removes every pending message, including the minute clock loop and any queued clock
        // show.
        handler.removeCallbacksAndMessages(null);
    }

    public void switchScreen(ScreenMode screenMode, float zoomRatio) {
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"switchScreen screenMode=", screenMode, " zoomRatio=", Float.valueOf(zoomRatio)});
        // Leaving full screen hides at once (1114) and scales the clock text. Example: 32 px at
        // zoom 0.5 gives 16 px.
        if (screenMode != ScreenMode.FULLSCREEN) {
            fullScreen = false;

            context.hideOverlay(3, 1114);

            setTimeTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * zoomRatio);
        } else {
            fullScreen = true;

            // Entering full screen shows the overlay only while playing; otherwise showing
            // overlays are cleared.
            if (context.getPlayerManager().isPlaying())
                context.showOverlay(3, 1009, null);
            else {
                context.clearShowingOverlay();
            }

            setTimeTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
    }

    public void bindEventInput(IEventInput eventInput) {
        // Held weakly so the overlay does not keep the input alive. Every use checks for a cleared
        // reference.
        this.inputRef = new WeakReference<IEventInput>(eventInput);
        this.controller.setEventInput(eventInput);
    }

    @Override
    public void onSeekBegin(View v, int key) {
        if (seekBarView != null) {
            seekBarView.onSeekBegin(v, key);
        }
        if (fullScreen) {
            context.showOverlay(3, 1012, null);
        }
    }

    @Override
    public void onSeekProgressChanged(View v, int focus, int progress, int secondaryProgress) {
        if (seekBarView != null) {
            seekBarView.onSeekEnd(v, focus, progress, secondaryProgress);
        }
    }

    @Override
    public void onSeekEnd(View v, int motion, int progress) {
        if (seekBarView != null) {
            seekBarView.onSeekCommit(v, motion, progress);
            // Hide type 1105 skips MSG_ENABLE_KEY_EVENT in doHide.
            context.hideOverlay(3, 1105);
        }

        boolean shouldContinueSeek = false;
        boolean isNearEnd = isNearEnd(progress);
        // Auto-next type 1 plays the next item when the seek ends near the end and seeks
        // otherwise. Type 3 near the end shows overlay 27 instead of seeking. Any other case
        // seeks.
        if (seekEndType == SEEKEND_TYPE_PLAY_AUTO_NEXT) {
            if (isNearEnd) {
                context.getPlayerManager().playNext();
            } else {
                shouldContinueSeek = true;
            }
        } else if (seekEndType == SEEKEND_TYPE_ALBUM_AUTO_NEXT && isNearEnd) {
            context.showOverlay(27, 102, null);
        } else {
            shouldContinueSeek = true;
        }

        if (shouldContinueSeek) {
            context.getPlayerManager().seekTo(motion);
        }

        // A committed seek always leaves playback running, even if it was paused or ad-paused
        // before.
        if ((context.getPlayerManager().getStatus() == PlayerStatus.PAUSE)
                || (context.getPlayerManager().getStatus() == PlayerStatus.AD_PAUSE)) {
            context.getPlayerManager().start();
        }
    }

    private boolean isNearEnd(int progress) {
        boolean isNearEnd = false;
        if (!StringUtils.isEmpty(pendingTitle)) {
            // With pendingTitle set, near end means at or past maxProgress rounded down to a
            // multiple of 10. Example: max 1237 gives 1230, so progress 1230 or more counts.
            int nearEnd = maxProgress - maxProgress % 10;
            if (progress >= nearEnd)
                isNearEnd = true;
        } else if ((progress == currentProgress) && !video.isPreview()) {
            isNearEnd = true;
        }
        return isNearEnd;
    }

    @Override
    public void onSeekCancel(View v, int motion) {
        if (seekBarView != null)
            seekBarView.onIdle(v, motion);
    }

    @Override
    public void onSeekForbidden(View v, int key, int progress, int secondaryProgress) {
        if (seekBarView != null)
            seekBarView.onSeekForbidden(v, key, progress, secondaryProgress);
    }

    @Override
    public void onSeekModeChanged(View v, IEventInput.SeekMode seekMode) {
    }

    @Override
    public void setDisplayRange(int max, int progress) {
        if (seekBarView != null) {
            seekBarView.onDurationUpdate(max, progress);
        }
        controller.setSeekPosition(max);
        // Kept for isNearEnd, which compares the final seek progress against these values.
        this.maxProgress = max;
        this.currentProgress = progress;
    }

    @Override
    public void setOutputMode(int progress, boolean isTimeShift, int time) {
        if (seekBarView != null) {
            seekBarView.seekTo(progress, isTimeShift, time);
        }

    }

    @Override
    public void setVolume(int type) {
        if (seekBarView != null)
            seekBarView.onCachePercentUpdate(type);
    }

    private void showJustLook(boolean isFilter, boolean isShowGuidePop) {
        LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"showJustLook() isFilter=", Boolean.valueOf(isFilter), " isShowGuidePop=", Boolean.valueOf(isShowGuidePop)});
        if (!isFilter)
            if (context.getPlayerManager().isPaused())
                context.showOverlay(3, 1007, null);
            else
                context.showOverlay(3, 1005, null);
    }

    public void setSourceType(SourceType sourceType) {
        controller.setSourceType(sourceType);
    }

    public void sendTitle(String title) {
        // Posted through the handler so the field and the seek bar are updated on the handler's
        // thread.
        Message msg = handler.obtainMessage(MSG_SET_TITLE, title);
        handler.sendMessage(msg);
    }

    @Override
    public void onCallback() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().post(hideAdRunnable);
    }

    private class PlaybackRateHooks extends OnPlayerHooks {
        private PlaybackRateHooks() {
        }

        @Override
        public void afterSetRate(int rate, boolean isSuccess) {
            if ((isSuccess) && (seekBarView != null))
                seekBarView.setPlayRate(rate, true);
        }
    }

    // Around the top of the hour, schedules showing the clock for a while.
    protected void checkSysTime() {

        // While an ad is playing or paused the clock is not updated or scheduled, but the minute
        // loop keeps running.
        if (!context.getPlayerManager().isAdPlayingOrPausing()) {
            // Minute within the hour and second within the minute, both from server time. Example:
            // 3,545,000 ms into the hour gives min 59 and sec 5.
            int min = (int) (DeviceUtils.getServerTimeMillis() % 3600000L) / 60000;
            int sec = (int) (DeviceUtils.getServerTimeMillis() % 60000L) / 1000;
            LogUtils.d("Player/ui/TitleAndSeekBarOverlay", new Object[]{"checkSysTime min is ->", Integer.valueOf(min), " sec-> ", Integer.valueOf(sec)});
            if (isSysTimeShown()) {
                updateSysTime();
            }

            // The clock window runs from 59:00 to 00:29. The three branches below aim for the
            // clock to be visible until about 00:30.
            if ((min == 59) || (min == 0)) {
                if ((min == 59) && (sec < 30)) {
                    // Before 59:30, wait until 59:30 and then show for 60000 ms. Example: sec 10
                    // gives a 20000 ms wait.
                    int xm = (30 - sec) * 1000;
                    // This check runs every minute, so the guard keeps a second show request from
                    // being queued while one is still pending.
                    if (!handler.hasMessages(MSG_SHOW_SYS_TIME)) {
                        Message msg = handler.obtainMessage(MSG_SHOW_SYS_TIME, 60000, 0);
                        handler.sendMessageDelayed(msg, xm);
                    }
                } else if ((min == 59) && (sec >= 30)) {
                    if (!handler.hasMessages(MSG_SHOW_SYS_TIME)) {
                        // Already past 59:30, so show now for the rest of the minute plus 30 s.
                        // Example: sec 45 gives (60 - 45 + 30) * 1000 = 45000 ms.
                        Message msg = handler.obtainMessage(MSG_SHOW_SYS_TIME, (60 - sec + 30) * 1000, 0);
                        handler.sendMessage(msg);
                    }
                } else if ((min == 0) && (sec < 30)) {
                    if (!handler.hasMessages(MSG_SHOW_SYS_TIME)) {
                        // In the first half of minute 0, show now until 00:30. Example: sec 10
                        // gives 20000 ms.
                        Message msg = handler.obtainMessage(MSG_SHOW_SYS_TIME, (30 - sec) * 1000, 0);
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * The flag goes straight to enableInput, so setInputPaused(true) ends in enableInput(true).
     */
    private void setInputPaused(boolean isPaused) {
        if (inputRef != null) {
            IEventInput eventInput = inputRef.get();
            if (eventInput != null)
                eventInput.enableInput(isPaused);
        }
    }


}
