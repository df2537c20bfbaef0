package com.norlelor.video.app.player.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.LogUtil;
import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.LoadingInfo;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.creator.PlayerSetupHelper;
import com.norlelor.video.app.player.creator.ReleasablePlayerRefContainer;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.listener.PlayerWrapper;
import com.norlelor.video.app.player.maxview.MaxViewUtils;
import com.norlelor.video.app.player.preload.PreloadUtils;
import com.norlelor.video.app.player.prefs.PlayerPrefs;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.views.LoadingView;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.app.player.utils.PlayerLog;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.player.feature.pingback.PingbackContextWrapper;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

/**
 * Starts playback early in a container and hands the wrapper, video and controller to the full
 * player through the take methods. Once takePlayerWrapper has run, prepare, surface setup and
 * release leave the wrapper alone.
 */
public class StartupPlayer
{
    private View.OnAttachStateChangeListener attachListener;
    private final String logTag;
    private boolean loadingShown;
    private boolean videoPlayerAttached;
    private PlayerEventDispatcher2 playerController;
    private GalaPlayerView playerView;
    private boolean prepareStarted;
    private Context context;
    private PlayerEventSource playerWrapper;
    private IVideo video;
    private Album album;
    private StartupPlayerManager.OnStartupReadyListener startupListener;
    private boolean prepared;
    private Bundle startBundle;
    private SourceType sourceType;
    private Handler handler;
    private LoadingView loadingView;
    private boolean loadingHiding;
    private ScreenMode screenMode;
    private View container;
    private boolean surfaceSet;
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.OnVideoStartRenderingListener renderListener;
    
    public StartupPlayer() {
        // The identity hash in the tag tells the logs of several instances apart.
        this.logTag = "StartupPlayer@" + Integer.toHexString(this.hashCode());
        this.loadingShown = false;
        // Attach and pre-draw can both call prepareAndStart, whose own guard keeps it to one run;
        // detach releases everything.
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
                LogUtils.i(StartupPlayer.this.logTag, "view attached");
                StartupPlayer.this.prepareAndStart();
            }
            
            @Override
            public void onViewDetachedFromWindow(final View view) {
                LogUtils.i(StartupPlayer.this.logTag, "viewDetached");
                StartupPlayer.this.release();
            }
        };
        // Size settings come from the focused-preview rule, else the SDK config provider, else
        // prefs defaulting to 0.
        this.videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(final IMediaPlayer mediaPlayer, final IMedia media, final int width, final int height) {
                final long currentTimeMillis = System.currentTimeMillis();
                final View videoSurfaceView = StartupPlayer.this.playerView.getVideoView().getVideoSurfaceView();
                final IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
                int fixedSize = 0;
                int forceVideoSizeMode;
                if (PlayerFeatureUtils.isFocusedPreviewScale(StartupPlayer.this.sourceType)) {
                    fixedSize = 102;
                    forceVideoSizeMode = 200;
                }
                else if (configProvider != null) {
                    fixedSize = configProvider.getInt("setFixedSize");
                    forceVideoSizeMode = configProvider.getInt("force_video_size_mode");
                }
                else {
                    fixedSize = PlayerPrefs.getInstance().getFixedSize(0);
                    forceVideoSizeMode = PlayerPrefs.getInstance().getForceVideoSizeMode(0);
                    LogUtils.w(StartupPlayer.this.logTag, "createPlayerInitParams. whiteList is null !!!");
                }
                int forceWidth = 0;
                int forceHeight = 0;
                switch (forceVideoSizeMode) {
                    // Only this mode uses the display size; every other mode keeps the video's own
                    // size.
                    case 202: {
                        // screen size, or the origin size when no application context is available
                        final Context applicationContext = AppRuntimeEnv.get().getApplicationContext();
                        forceHeight = height;
                        forceWidth = width;
                        if (applicationContext != null) {
                            final DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
                            forceWidth = displayMetrics.widthPixels;
                            forceHeight = displayMetrics.heightPixels;
                            break;
                        }
                        break;
                    }
                    case 201: {
                        forceHeight = height;
                        forceWidth = width;
                        break;
                    }
                    default: {
                        forceWidth = width;
                        forceHeight = height;
                        break;
                    }
                }
                LogUtils.i(StartupPlayer.this.logTag, "onVideoSizeChanged(origin: " + width + "/" + height + ", forceValue: " + forceWidth + "/" + forceHeight + "), forceVideoSizeMode=" + forceVideoSizeMode);
                // Nothing is applied while the surface view does not exist yet.
                if (videoSurfaceView != null) {
                    if (videoSurfaceView instanceof IVideoSizeable) {
                        ((IVideoSizeable)videoSurfaceView).setFixedSizeType(fixedSize);
                    }
                    // setFixedSize needs type 101 and both sides positive; setVideoSize needs only
                    // positive sides.
                    if (fixedSize == 101 && forceWidth > 0 && forceHeight > 0) {
                        LogUtil.info(StartupPlayer.this.logTag, "setFixedSize:SET_VIDEO_SIZE Width = " + forceWidth + ",Height=" + forceHeight);
                        if (videoSurfaceView instanceof IVideoSizeable) {
                            ((IVideoSizeable)videoSurfaceView).setFixedSize(forceWidth, forceHeight);
                        }
                    }
                    if (forceWidth > 0 && forceHeight > 0 && videoSurfaceView instanceof IVideoSizeable) {
                        ((IVideoSizeable)videoSurfaceView).setVideoSize(forceWidth, forceHeight);
                    }
                    LogUtils.i(StartupPlayer.this.logTag, ">>onVideoSizeChanged cost = ", System.currentTimeMillis() - currentTimeMillis, "ms");
                }
            }
        };
        // Acts on the first render of each playback, while the loading view is held: it unhooks
        // itself and the size listener, then hides loading.
        this.renderListener = new IMediaPlayer.OnVideoStartRenderingListener() {
            // Also guards against repeat calls when the player is not a PlayerWrapper and the
            // listeners cannot be removed.
            public boolean renderStarted = false;
            
            @Override
            public void onVideoStartRendering(final IMediaPlayer mediaPlayer, final IMedia media) {
                if (!this.renderStarted || StartupPlayer.this.loadingView != null) {
                    if (mediaPlayer instanceof PlayerWrapper) {
                        final PlayerWrapper playerWrapper = (PlayerWrapper)mediaPlayer;
                        playerWrapper.getVideoStartRenderingListeners().removeListener(this);
                        playerWrapper.getVideoSizeChangedDispatcher().removeListener(StartupPlayer.this.videoSizeListener);
                    }
                    PlayerLog.info(StartupPlayer.this.logTag, "[PERF-LOADING]tm_player.inVideoRenderStartHideLoading");
                    StartupPlayer.this.hideLoading();
                    // loadingHiding stays true until the next handler message, so an onReady
                    // posted in that window waits one more cycle.
                    StartupPlayer.this.loadingHiding = true;
                    StartupPlayer.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StartupPlayer.this.loadingHiding = false;
                            PlayerLog.info(StartupPlayer.this.logTag, "[PERF-LOADING]tm_player.inVideoRenderHideLoadingTravasals");
                        }
                    });
                    this.renderStarted = true;
                }
            }
        };
    }
    
    /**
     * Needs setContext, setStartBundle and setHandler first. Any earlier GalaPlayerView in the
     * container is replaced.
     */
    public void attachPlayerView(final ViewGroup container, final PlayerWindowParams playerWindowParams) {
        LogUtils.i(this.logTag, "setGalaPlayerView..");
        for (int childCount = container.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = container.getChildAt(i);
            if (child instanceof GalaPlayerView) {
                container.removeView(child);
            }
        }
        this.container = container;
        this.playerView = new GalaPlayerView(this.context, MaxViewUtils.needOpenMaxView(this.startBundle), this.startBundle, true);
        container.addView(this.playerView, playerWindowParams.getLayoutParams());
        // 0 is View.VISIBLE.
        if (this.playerView.getVisibility() != View.VISIBLE) {
            this.playerView.setVisibility(View.VISIBLE);
        }
        // Reset so the new view's surface is applied once.
        this.surfaceSet = false;
        LogUtils.i(this.logTag, "setGalaPlayerView..  mVideoPlayerAttached:", this.videoPlayerAttached);
        // Hooks are added only while this instance still owns the wrapper.
        if (!this.videoPlayerAttached) {
            this.playerView.addOnAttachStateChangeListener(this.attachListener);
            this.playerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    LogUtils.i(StartupPlayer.this.logTag, "onPreDraw");
                    // A null view means release ran before the first draw.
                    if (StartupPlayer.this.playerView == null) {
                        LogUtils.i(StartupPlayer.this.logTag, "startup player is released");
                    }
                    else {
                        // One-shot: prepare starts on the first draw, and onReady follows on a
                        // later message.
                        StartupPlayer.this.playerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        StartupPlayer.this.prepareAndStart();
                        StartupPlayer.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.i(StartupPlayer.this.logTag, "mLoadingView is hiding:", StartupPlayer.this.loadingHiding);
                                // wait one more message cycle while the loading view is being hidden
                                if (StartupPlayer.this.loadingHiding) {
                                    StartupPlayer.this.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (StartupPlayer.this.startupListener != null) {
                                                StartupPlayer.this.startupListener.onReady();
                                            }
                                        }
                                    });
                                    return;
                                }
                                if (StartupPlayer.this.startupListener != null) {
                                    StartupPlayer.this.startupListener.onReady();
                                }
                            }
                        });
                    }
                    return true;
                }
            });
            final IGalaSurfaceHolder galaSurfaceHolder = (IGalaSurfaceHolder)this.playerView.getVideoView().getRealVideoView();
            final OnGalaSurfaceListener onGalaSurfaceListener = new OnGalaSurfaceListener() {
                @Override
                public void OnCreate(final Object surface, final int surfaceType) {
                    LogUtils.i(StartupPlayer.this.logTag, "surfaceCreated");
                    // One-shot: only the first created surface is applied.
                    galaSurfaceHolder.removeOnGalaSurfaceListener(this);
                    StartupPlayer.this.applySurface(surface, surfaceType);
                }
                
                @Override
                public void OnChanged(final Object surface, final int surfaceType, final int width, final int height) {
                }
                
                @Override
                public void OnDestoryed(final Object surface, final int surfaceType) {
                }
            };
            galaSurfaceHolder.addOnGalaSurfaceListener(onGalaSurfaceListener);
            this.screenMode = playerWindowParams.getScreenMode();
            LogUtils.d(this.logTag, "onReceive ", this.screenMode.toString());
            this.loadingView = this.playerView.getLoadingView();
            this.loadingView.switchScreen(this.screenMode, this.screenMode == ScreenMode.FULLSCREEN, 0.54f);
        }
    }
    
    /**
     * Hands the video over and clears it, so a second call returns null.
     */
    public IVideo takeVideo() {
        final IVideo video = this.video;
        this.video = null;
        return video;
    }
    
    public PlayerEventSource takePlayerWrapper() {
        // Marks the handoff; from here release, prepare and surface setup skip the wrapper.
        this.videoPlayerAttached = true;
        final PlayerEventSource playerWrapper = this.playerWrapper;
        this.playerWrapper = null;
        return playerWrapper;
    }
    
    public void onDetailContentBefore() {
        LogUtils.i(this.logTag, "onDetailContentBefore");
    }
    
    public void onDetailContentAfter() {
        LogUtils.i(this.logTag, "onDetailContentAfter");
    }
    
    /**
     * Precondition: startup state and attachPlayerView are set, because startPlayer reads
     * container, startBundle and album.
     */
    public void resumeLoading() {
        if (!this.videoPlayerAttached) {
            this.startPlayer(this.context);
            this.showLoadingInfo();
        }
    }
    
    public void onWindowFocusChanged(final boolean hasFocus) {
    }
    
    private void fillBiRecIntentInfo(final Bundle bundle) {
        if (bundle != null) {
            if (DataUtils.needClearBiPreference(this.sourceType)) {
                PingbackUtils2.clearBiPreference();
            }
            final String biExt1 = PingbackUtils2.getBI_Ext1(bundle.getString("restype"));
            new StringBuilder().append(">>fillBIRecIntentInfoIfNeed() !\n").append(" ext1 = ").append(biExt1);
            bundle.putString("ext1", biExt1);
        }
        else {
            LogUtils.d(this.logTag, "fillBIRecIntentInfoIfNeed() ignore!");
        }
    }
    
    public boolean isPrepareStarted() {
        return this.prepareStarted;
    }
    
    public PlayerEventSource startPlayer(final Context context) {
        // Any older player is released before a new one is built.
        ReleasablePlayerRefContainer.getInstance().releaseOldPlayer();
        this.container.setTag(-301989872, true);
        LogUtils.i(this.logTag, "mStartBundle:" + this.startBundle.hashCode());
        final String string = this.startBundle.getString("perf_play_uuid");
        if (StringUtils.isEmpty(string)) {
            PerfTracker.getInstance().startStep(string, "tm_player.init", "createGalaVideoPlayer");
        }
        else {
            PerfTracker.getInstance().endStep(string, "tm_activity.create");
            PerfTracker.getInstance().startStep(string, "tm_player.init");
        }
        LogUtils.i(this.logTag, ">> prepare  player");
        this.prepareStarted = false;
        this.prepared = false;
        LogUtils.d(this.logTag, "start step 1");
        PlayerParamUtils.initPlayerSdkParams();
        final PlayerConfig profile = PlayerSdkManager.getInstance().getProfile();
        this.startBundle.putSerializable("init_screenmode", this.screenMode);
        final String incomeSrc = PingBackCollectionFieldUtils.getIncomeSrc();
        LogUtils.d(this.logTag, "incomesrc=" + incomeSrc);
        this.startBundle.putString("income_source", incomeSrc);
        this.fillBiRecIntentInfo(this.startBundle);
        // An existing eventId from the caller is kept; one is created only when missing.
        if (StringUtils.isEmpty(this.startBundle.getString("eventId"))) {
            final String createEventId = PingBackUtils.createEventId();
            this.startBundle.putString("eventId", createEventId);
        }
        LogUtils.d(this.logTag, "start step 2");
        PerfTracker.getInstance().endStep(string, "tm_player.init");
        PerfTracker.getInstance().startStep(string, "tm_data.load");
        LogUtils.i(this.logTag, "[PERF-LOADING]tm_data.load");
        final HistoryInfo albumHistory = GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(this.album.qpId);
        LogUtils.i(this.logTag, "history info:", albumHistory);
        Album album;
        // The history album feeds only the play history; the video itself is built from
        // this.album.
        if (albumHistory == null) {
            album = this.album;
        }
        else {
            album = albumHistory.getAlbum();
        }
        final IVideo video = VideoUtils.createVideo(this.sourceType, this.album);
        video.updatePlayHistory(album);
        LogUtils.i(this.logTag, "[PERF-LOADING]tm_player_test.onHistoryReady");
        final int endTime = video.getEndTime();
        final int videoPlayTime = video.getVideoPlayTime();
        // history at or past the end, or within the first second, gets a special play time
        if (endTime > 0 && videoPlayTime >= endTime) {
            video.setVideoPlayTime(-2);
        }
        if (videoPlayTime <= 1000 && videoPlayTime > 0) {
            video.setVideoPlayTime(-1);
        }
        LogUtils.d(this.logTag, "start step 3");
        // The controller is created before the wrapper so it can be registered as its needs-info
        // listener.
        this.playerController = new PlayerEventDispatcher2(this.context, profile, this.startBundle, this.sourceType, video);
        PlayerSdkManager.getInstance().invokePingback(this.startBundle);
        this.playerController.onPlayerCreate();
        LogUtils.d(this.logTag, "start step 4");
        this.playerWrapper = new PlayerWrapper(this.sourceType, video.getTvId());
        PlayerSetupHelper.setup(this.playerWrapper, this.sourceType, this.startBundle);
        this.playerWrapper.getPlayerNeedInfosListeners().addListener(this.playerController);
        LogUtils.d(this.logTag, "start step 5 ");
        PlayerSdkManager.getInstance().invokeEnableABS(this.playerWrapper, profile.isLowMemoryDevice());
        final PlayerParamUtils playerParamUtils = new PlayerParamUtils(this.playerWrapper, profile);
        playerParamUtils.onHistoryReady(false, video, false);
        playerParamUtils.updateMaxView(this.startBundle.getBoolean("need_player_to_open_maxview", false), this.screenMode);
        LogUtils.d(this.logTag, "start step 6");
        final boolean skipHeadAndTail = profile.isSupportFeature();
        this.playerWrapper.setSkipHeadAndTail(skipHeadAndTail);
        this.playerWrapper.setDataSource(video);
        this.prepared = true;
        this.video = video;
        LogUtils.d(this.logTag, "start step 7");
        this.playerWrapper.invokeOperation(4001, null);
        // This operation is issued only when preload is off.
        if (!PreloadUtils.isPreloadEnabled()) {
            this.playerWrapper.invokeOperation(4003, null);
        }
        LogUtils.d(this.logTag, "start step 8");
        this.playerWrapper.setOnVideoSizeChangedListener(this.videoSizeListener);
        LogUtils.i(this.logTag, "<< prepare  player");
        return this.playerWrapper;
    }
    
    /**
     * Runs at most once per startPlayer; prepareStarted is reset only by startPlayer and release.
     */
    private void prepareAndStart() {
        if (this.playerWrapper != null && !this.videoPlayerAttached && !this.prepareStarted) {
            LogUtils.i(this.logTag, "prepareAsync and start");
            // The controller's prepare is started before the wrapper's, and start follows
            // prepareAsync immediately.
            this.playerController.prepareAsync(this.startBundle.getString("perf_play_uuid", ""));
            this.playerWrapper.prepareAsync();
            this.prepareStarted = true;
            this.playerWrapper.start();
        }
    }
    
    private void applySurface(final Object surface, final int surfaceType) {
        // At most one surface is applied per attachPlayerView, and only while the wrapper is still
        // owned here.
        if (!this.surfaceSet && this.playerWrapper != null && !this.videoPlayerAttached) {
            this.surfaceSet = true;
            final Parameter instance = Parameter.createInstance();
            instance.setObject("o_surfaceholder", surface);
            instance.setInt32("i_surface_type", surfaceType);
            this.playerWrapper.invokeOperation(4005, instance);
        }
    }
    
    private void showLoadingInfo() {
        if (!this.loadingShown && this.loadingView != null && !PlayerFeatureUtils.isDisableLoadingOverlay(this.startBundle)) {
            final LoadingInfo buildLoadingInfo = ControllerUtils.buildLoadingInfo(this.video.getAlbum());
            this.loadingView.setSourceType(this.sourceType);
            if (buildLoadingInfo != null) {
                boolean vip = false;
                if (this.video != null) {
                    vip = this.video.isVip();
                }
                this.loadingView.show(buildLoadingInfo.getTitle(), vip);
                this.loadingView.setAlbumId(buildLoadingInfo.getAlbumId());
            }
            // The render listener is added only when the overlay is shown, so hiding happens on
            // first render.
            this.playerWrapper.getVideoStartRenderingListeners().addListener(this.renderListener);
        }
    }
    
    private void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.hide();
        }
        // Cleared so later hides do nothing.
        this.loadingView = null;
    }
    
    public void onPause() {
    }
    
    /**
     * Clears the surface before releasing the wrapper, but only if it was never handed off. Resets
     * the handoff flag so the instance can be set up again; handler and startupListener are kept.
     */
    public void release() {
        LogUtils.i(this.logTag, "in release");
        if (!this.videoPlayerAttached && this.playerWrapper != null) {
            final Parameter instance = Parameter.createInstance();
            instance.setObject("o_surfaceholder", null);
            this.playerWrapper.invokeOperation(4005, instance);
            this.playerWrapper.release();
        }
        this.prepareStarted = false;
        this.videoPlayerAttached = false;
        this.playerWrapper = null;
        this.startBundle = null;
        this.album = null;
        this.sourceType = null;
        this.playerController = null;
        this.context = null;
        this.video = null;
        this.removeViewListener();
        this.screenMode = null;
        this.container = null;
        this.loadingHiding = false;
    }
    
    private void removeViewListener() {
        if (this.playerView != null) {
            this.playerView.removeOnAttachStateChangeListener(this.attachListener);
        }
        this.playerView = null;
    }
    
    /**
     * Hands the controller over and clears it.
     */
    public PlayerEventDispatcher2 takePlayerParams() {
        final PlayerEventDispatcher2 playerController = this.playerController;
        this.playerController = null;
        return playerController;
    }
    
    /**
     * The context is wrapped unless it already is a PingbackRegistry.
     */
    public void setContext(final Context context) {
        if (!(context instanceof PingbackRegistry)) {
            this.context = new PingbackContextWrapper(context);
        }
        else {
            this.context = context;
        }
    }
    
    public Context getContext() {
        return this.context;
    }
    
    public void setStartupListener(final StartupPlayerManager.OnStartupReadyListener startupListener) {
        this.startupListener = startupListener;
    }
    
    public void setStartBundle(final Bundle startBundle) {
        this.startBundle = startBundle;
    }
    
    public void setAlbum(final Album album) {
        // album must not be null.
        this.album = album.copy();
    }
    
    public void setSourceType(final SourceType sourceType) {
        this.sourceType = sourceType;
    }
    
    public void setHandler(final Handler handler) {
        this.handler = handler;
    }
}
