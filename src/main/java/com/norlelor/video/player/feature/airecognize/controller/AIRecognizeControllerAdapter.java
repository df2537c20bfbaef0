package com.norlelor.video.player.feature.airecognize.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.data.NetworkDataCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Default  recognition controller handler
 */
@SuppressLint("LongLogTag")
public class AIRecognizeControllerAdapter implements IMediaPlayer.OnBitStreamInfoListener, IMediaPlayer.OnSeekChangedListener,
        IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnStateReleasedListener,
        IMediaPlayer.OnVideoSizeChangedListener, OnPlayBlockPlayListener, RecognizeConfig {

    private final String tag;
    private FullScreenLayoutListener layoutListener;
    /**
     * Player, media, surface and container are held weakly. Each getter returns a fallback value
     * once its referent is gone.
     */
    private WeakReference<ViewGroup> containerRef;

    private WeakReference<IMediaPlayer> playerRef;
    private WeakReference<IMedia> mediaRef;
    private WeakReference<SurfaceView> surfaceRef;

    private RecognizeController handler;

    private RecognizeInfo infoProvider;
    /**
     * Player callbacks use controller without a null check, so setAIRecognizeController must run
     * before the player reports events.
     */
    private AIRecognizeController controller;
    protected PlayerMediaCondition playCondition;
    private Context appContext;

    private int screenWidth;
    private int screenHeight;
    private RecognizeListener callback;
    private NetworkDataCache recognizeData;
    private boolean fullScreen;
    private List<String> definitions = new ArrayList<String>();


    public AIRecognizeControllerAdapter(ViewGroup container, IMediaPlayer player,
                                        RecognizeController handler, RecognizeInfo infoProvider,
                                        PlayerMediaCondition playCondition, RecognizeListener listener) {
        tag = "AIRecognizeController_Adapter@" + Integer.toHexString(hashCode());

        containerRef = new WeakReference<ViewGroup>(container);
        appContext = container.getContext().getApplicationContext();
        recognizeData = new NetworkDataCache();
        // Media starts empty. onPlayBlockPlayStart or the first onPrepared fills it, and
        // completion, stopping, error and release clear it.
        mediaRef = new WeakReference<IMedia>(null);
        playerRef = new WeakReference<IMediaPlayer>(player);
        this.handler = handler;
        surfaceRef = new WeakReference<SurfaceView>(null);
        this.infoProvider = infoProvider;
        this.playCondition = playCondition;
        this.callback = listener;
        // If a child with this tag exists, the layout listener watches it instead of the
        // container. containerRef still holds the original container.
        ViewGroup root = (ViewGroup) container.findViewWithTag("airecognize_controller_root_xxxyyy");
        if (root != null) {
            container = root;
        }
        layoutListener = new FullScreenLayoutListener(container, this);
        ViewTreeObserver observer = container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
        // The surface is looked up only here, from the container passed in.
        updateSurfaceRef();
        // Screen pixels read once. They are the denominators of the full-screen ratio.
        initScreenSize();
        registerPlayerListeners(player);
    }

    /**
     * A null parent, or no SurfaceView found, yields null.
     */
    private SurfaceView findSurfaceView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView) child;
            } else if (child instanceof ViewGroup) {
                SurfaceView found = findSurfaceView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateSurfaceRef() {
        ViewGroup container = containerRef.get();
        if (container == null) {
            return;
        }
        surfaceRef = new WeakReference<SurfaceView>(findSurfaceView(container));
    }

    public void setHandler(RecognizeController handler) {
        this.handler = handler;
    }

    /**
     * The handler and callback receive the controller only if they are set before this call.
     */
    public void setAIRecognizeController(AIRecognizeController controller) {
        LogUtils.i(tag, "setAIRecognizeController:", controller);
        this.controller = controller;
        if (handler != null) {
            handler.setResultFilter(this.controller);
        }
        if (callback != null) {
            callback.registerListener(this.controller);
        }
    }

    private void initScreenSize() {
        WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void registerPlayerListeners(IMediaPlayer player) {
        if (player == null) {
            return;
        }
        player.setOnBitStreamInfoListener(this);
        player.setOnStateChangedListener(this);
        player.setOnSeekChangedListener(this);
        player.setOnStateReleasedListener(this);
        // Without an interactive engine, block-play start is never reported, and media is set only
        // by onPrepared.
        if (player.getInteractVideoEngine() != null) {
            player.getInteractVideoEngine().addOnPlayBlockPlayListener(this);
        }
    }


    /**
     * Maps a definition code to a tag, and unknown codes map to "300". Example: 4 gives "720P", 27
     * gives "1080P50", 3 gives "300".
     */
    private String setPlayerState(int state) {
        String definition;
        switch (state) {
            case 1:
                definition = "300";
                break;
            case 2:
                definition = "600";
                break;
            case 4:
                definition = "720P";
                break;
            case 5:
                definition = "1080P";
                break;
            case 6:
                definition = "X1080P";
                break;
            case 10:
                definition = "4K";
                break;
            case 27:
                definition = "1080P50";
                break;
            default:
                definition = "300";
        }
        return definition;
    }

    @Override
    public void onAudioStreamListUpdated(IMediaPlayer player, IMedia iMedia, List<AudioStream> list) {

    }

    @Override
    public void onVideoStreamListUpdated(IMediaPlayer player, IMedia iMedia, List<VideoStream> list) {
        // Rebuilt on every update, and a null or empty list leaves it empty. Duplicate tags
        // collapse: codes 1 and 3 both add "300" once.
        definitions.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String columnTag = setPlayerState(list.get(i).getDefinition());
                if (!TextUtils.isEmpty(columnTag) && !definitions.contains(columnTag)) {
                    definitions.add(columnTag);
                }
            }
            if (definitions.size() == 0) {
                definitions.add("300");
            }
        }
    }

    @Override
    public void onBitStreamSelected(IMediaPlayer player, IMedia iMedia, BitStream bitStream) {

    }

    @Override
    public void onPlayBlockPlayStart(IMedia iMedia) {
        LogUtils.d(tag, "onPlayBlockPlayStart iMedia:", iMedia);
        // Block-play start always replaces the media, whereas onPrepared only fills an empty
        // reference.
        mediaRef = new WeakReference<IMedia>(iMedia);
    }

    @Override
    public void onPlayBlockPlayEnd(IMedia iMedia) {

    }

    @Override
    public void onReleased(IMediaPlayer player) {
        LogUtils.i(tag, "onReleased");
        mediaRef = new WeakReference<IMedia>(null);
        controller.pauseGuide();
        controller.release();
    }

    /**
     * Returns the surface's screen x and y, or null once the surface is gone.
     */
    @Override
    public int[] getLocationOnScreen() {
        SurfaceView surfaceView = surfaceRef.get();
        if (surfaceView == null) {
            return null;
        }
        int[] location = new int[2];
        surfaceView.getLocationOnScreen(location);
        return location;
    }

    @Override
    public int[] getViewSize() {
        SurfaceView surfaceView = surfaceRef.get();
        if (surfaceView == null) {
            return null;
        }
        return new int[]{surfaceView.getWidth(), surfaceView.getHeight()};
    }

    /**
     * Only FullScreenLayoutListener sets fullScreen, and it stays false until the first layout.
     */
    protected boolean isFullScreen() {
        LogUtils.e(tag, "full screen mode:", fullScreen);
        return fullScreen;
    }

    protected boolean isPlayable(IMediaPlayer player, IMedia curMedia) {
        // get player status and statement
        if (player == null
                || curMedia == null
                || isFullScreen() == false) {
            return false;
        }

        return checkPlaybackState(player, curMedia);
    }

    private boolean checkPlaybackState(IMediaPlayer player, IMedia curMedia) {
        boolean rst = false;
        if (player == null) {
            return false;
        }
        LogUtils.d(tag, "player isPlaying:", player.isPlaying());
        if (player.isPlaying()) {
            LogUtils.d(tag, "player is sleeping:", player.isSleeping(), " isPaused:", player.isPaused(),
                    "  isAdPlaying:", player.isAdPlaying());
            if (!player.isSleeping() && !player.isPaused() && !player.isAdPlaying()) {
                LogUtils.d(tag, "player rate:", player.getRate());
                // Only a rate of exactly 100 counts as playable. Any other value returns false.
                if (player.getRate() == 100) {
                    rst = true;
                }
            }
        }

        return rst;
    }


    @Override
    public boolean isRecognizable() {
        IMediaPlayer curPlayer = playerRef.get();
        IMedia curMedia = mediaRef.get();

        if (curPlayer == null || curMedia == null) {
            return false;
        }

        // A null playCondition skips this check, whereas isRecognizeAllowed returns false for it.
        if (playCondition != null && !playCondition.shouldRecognize(curPlayer, curMedia)) {
            return false;
        }

        return isPlayable(curPlayer, curMedia);
    }

    /**
     * Returns the player's current position, or 0 once the player is gone. onSeekCompleted adds it
     * to the recognize count.
     */
    @Override
    public int getCurrentPosition() {
        IMediaPlayer curPlayer = playerRef.get();
        if (curPlayer == null) {
            return 0;
        }
        return curPlayer.getCurrentPosition();
    }

    /**
     * Returns the player's duration, or 0 once the player is gone.
     */
    @Override
    public long getDuration() {
        IMediaPlayer curPlayer = playerRef.get();
        if (curPlayer == null) {
            return 0;
        }
        return curPlayer.getDuration();
    }

    /**
     * Returns the media's tv id, while getPageKey returns its album id. Both give "-1" without
     * media.
     */
    @Override
    public String getAlbumId() {
        IMedia imedia = mediaRef.get();
        if (imedia == null) {
            return "-1";
        }
        return imedia.getTvId();
    }

    @Override
    public String getChannelId() {
        IMedia imedia = mediaRef.get();
        if (imedia == null) {
            return "-1";
        }
        LogUtils.d(tag, "current channelId:", imedia.getChannelId());
        return String.valueOf(imedia.getChannelId());
    }

    @Override
    public String getPageKey() {
        IMedia imedia = mediaRef.get();
        if (imedia == null) {
            return "-1";
        }
        return imedia.getAlbumId();
    }

    @Override
    public boolean isShowing() {
        IMediaPlayer currentPlayer = playerRef.get();
        if (currentPlayer == null) {
            return false;
        }
        return currentPlayer.isPlaying();
    }

    /**
     * Reports true when the player is gone, and otherwise whether it is paused.
     */
    @Override
    public boolean isAudioMode() {
        IMediaPlayer curPlayer = playerRef.get();
        if (curPlayer == null) {
            return true;
        }
        return curPlayer.isPaused();
    }

    /**
     * Combines the player with its data source, so the same player with a new source gives a
     * different value. Returns -1 once the player is gone.
     */
    @Override
    public int getPlayerHash() {
        IMediaPlayer currentPlayer = playerRef.get();
        if (currentPlayer == null) {
            return -1;
        }

        return Arrays.hashCode(new Object[]{currentPlayer, currentPlayer.getDataSource()});
    }

    @Override
    public RecognizeListener getCallback() {
        return callback;
    }

    @Override
    public NetworkDataCache getRecognizeData() {
        return recognizeData;
    }

    @Override
    public List<String> getDefinitions() {
        return definitions;
    }

    @Override
    public int getInfoCode() {
        return infoProvider != null ? infoProvider.getDrmEnableFlag() : 0;
    }

    @Override
    public String getInfoText() {
        return infoProvider != null ? infoProvider.getAuthorization() : "";
    }

    @Override
    public boolean isRecognizeAllowed() {
        if (playCondition == null) {
            return false;
        }
        IMediaPlayer curPlayer = playerRef.get();
        IMedia curMedia = mediaRef.get();
        if (curPlayer == null || curMedia == null) {
            return false;
        }
        // Returns shouldSkip, and false when the condition, player or media is missing.
        return playCondition.shouldSkip(curPlayer, curMedia);
    }

    @Override
    public RecognizeController getDataBuffer() {
        return handler;
    }

    @Override
    public String getInfoName() {
        return infoProvider == null ? null : infoProvider.fetchTagData();
    }


    @Override
    public void onSeekStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, int i) {
        LogUtils.i(tag, "onSeekStarted");
        controller.pauseGuide();
    }

    @Override
    public void onSeekCompleted(IMediaPlayer iMediaPlayer, IMedia iMedia, int i) {
        LogUtils.i(tag, "onSeekCompleted");
        controller.pauseGuide();
        // Example: position 120000 with a recognize count of 3 sets the guide state to 120003.
        controller.setGuideState(getCurrentPosition() + com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance().getRecognizeCount());
    }

    @Override
    public void onPreparing(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        // The player reference follows the preparing player. Media is filled only if empty, so a
        // block-play media is kept.
        playerRef = new WeakReference<IMediaPlayer>(iMediaPlayer);
        if (mediaRef.get() == null) {
            mediaRef = new WeakReference<IMedia>(iMedia);
        }
    }

    @Override
    public void onAdStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, int i, boolean b) {
        LogUtils.d(tag, "onAdStarted");
        controller.pauseGuide();
    }

    @Override
    public void onAdEnd(IMediaPlayer iMediaPlayer, IMedia iMedia, int i) {
        LogUtils.d(tag, "onAdEnd");
        controller.stopGuide();
    }

    @Override
    public void onAdPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onAdResumed(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public void onStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, boolean between) {
        LogUtils.d(tag, "onStarted");


        // Every start resets the controller and stops the guide. handler must be non-null here.
        controller.init();
        controller.stopGuide();
        handler.setMedia(iMedia);
        if (iMedia != null) {
            // A null media leaves the current lottery activity unchanged.
            LotteryDrawConfig.getInstance().setCurrentActivity(iMedia.getAlbumId());
        }
    }

    @Override
    public void onPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.d(tag, "onPaused");
    }

    @Override
    public void onSleeped(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.d(tag, "onSleeped");
        controller.startGuide();
    }

    @Override
    public void onWakeuped(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.d(tag, "onWakeuped");
        controller.stopGuide();
    }

    @Override
    public void onCompleted(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.d(tag, "onCompleted");
        // Completion, stopping, error and release all clear the media, so isRecognizable stays
        // false until new media arrives.
        mediaRef = new WeakReference<IMedia>(null);
        controller.pauseGuide();
        controller.release();
    }

    @Override
    public void onStopping(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.d(tag, "onStopping");
        mediaRef = new WeakReference<IMedia>(null);
        controller.pauseGuide();
        controller.release();
    }

    @Override
    public void onStopped(IMediaPlayer iMediaPlayer, IMedia iMedia) {

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, IMedia iMedia, ISdkError iSdkError) {
        LogUtils.d(tag, "onError");
        mediaRef = new WeakReference<IMedia>(null);
        controller.pauseGuide();
        controller.release();
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, IMedia iMedia, int i, int i1) {

    }

    /**
     * Entering full screen stops the guide, and leaving it starts the guide.
     */
    private void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            controller.stopGuide();
        } else {
            controller.startGuide();
        }
    }

    /**
     * Static and weakly referencing, so the view tree observer keeps neither the adapter nor the
     * container alive.
     */
    private static class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<AIRecognizeControllerAdapter> adapterRef;
        private WeakReference<ViewGroup> containerRef;

        public FullScreenLayoutListener(ViewGroup container, AIRecognizeControllerAdapter adapter) {
            this.containerRef = new WeakReference<ViewGroup>(container);
            this.adapterRef = new WeakReference<AIRecognizeControllerAdapter>(adapter);
        }

        @Override
        public void onGlobalLayout() {
            if (containerRef == null) {
                return;
            }
            ViewGroup container = containerRef.get();
            AIRecognizeControllerAdapter adapter = adapterRef.get();
            if (container == null || adapter == null) {
                return;
            }
            int parentWidth = container.getWidth();
            int parentHeight = container.getHeight();
            // Example: 1536x864 on a 1920x1080 screen gives 0.8 and 0.8, which counts as full
            // screen. Only both ratios below 0.8 count as not full screen. A zero screen size
            // gives Infinity, which also counts as full screen.
            float widthPercent = parentWidth / (float) adapter.screenWidth;
            float heightPercent = parentHeight / (float) adapter.screenHeight;
            // Holds the previous state, so onFullScreenChanged fires only on a transition. A small
            // container at first layout stays false and fires nothing.
            boolean changed = adapter.fullScreen;
            if (widthPercent < 0.8f && heightPercent < 0.8f) {
                adapter.fullScreen = false;
            } else {
                adapter.fullScreen = true;
            }
            if (changed != adapter.fullScreen) {
                adapter.onFullScreenChanged(adapter.fullScreen);
            }
        }
    }

}
