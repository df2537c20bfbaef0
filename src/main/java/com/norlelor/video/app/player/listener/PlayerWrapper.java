package com.norlelor.video.app.player.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PreviewInfo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

import java.util.List;

/**
 * Wraps one SDK player and re-dispatches every callback it receives to listener registries.
 * Listeners always get this wrapper as the player argument, never the raw IMediaPlayer, so
 * anything they call back goes through the wrapper's state such as the stopped and released flags.
 */
public class PlayerWrapper implements PlayerEventSource {
    /**
     * The hex identity hash keeps log lines from several wrappers apart.
     */
    private final String logTag = "VideoPlayer@" + Integer.toHexString(hashCode());
    /**
     * Inner and anonymous classes pass this field to listeners because inside them "this" is the
     * inner instance, not the wrapper.
     */
    private final PlayerEventSource self = this;
    private final IMediaPlayer player;
    private IVideo currentVideo = null;
    private boolean released = false;
    private boolean stopped = false;

    private final PlayerStateObservable stateDispatcher;

    private final BitStreamChangedDispatcher bitStreamChangedDispatcher;
    private final BufferChangedDispatcher bufferChangedDispatcher;
    private final VideoStartRenderingDispatcher videoStartRenderingDispatcher;
    private final PlayerNeedInfosDispatcher needInfosDispatcher;
    private final AdInfoDispatcher adInfoDispatcher;
    private final PlayNextDispatcher playNextDispatcher;
    private final SeekChangedDispatcher seekChangedDispatcher;
    private final SubtitleUpdateDispatcher subtitleUpdateDispatcher;
    private final VideoSizeChangedDispatcher videoSizeChangedDispatcher;
    private final PlayRateSupportedDispatcher playRateSupportedDispatcher;
    private final StarValuePointsDispatcher starValuePointsDispatcher;
    private final StarsCutPlaybackDispatcher starsCutPlaybackDispatcher;
    private final AdaptiveStreamDispatcher adaptiveStreamDispatcher;
    private final HeaderTailerInfoDispatcher headerTailerInfoDispatcher;
    private final PreviewInfoDispatcher previewInfoDispatcher;
    private final BitStreamInfoDispatcher bitStreamInfoDispatcher;
    private final InfoDispatcher infoDispatcher;
    private final QiBubbleInfoDispatcher qiBubbleInfoDispatcher;
    private final StateReleasedDispatcher stateReleasedDispatcher;

    private final OnStateChangedListener stateListener = new OnStateChangedListener() {
        @Override
        public void onPreparing(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onPreparing ", VideoUtils.toBriefString((IVideo)iMedia));
            currentVideo = (IVideo) iMedia;
            stateDispatcher.onVideoPrepared(self, currentVideo);
        }

        @Override
        public void onPrepared(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onPrepared");
            stateDispatcher.onVideoStarted(self, (IVideo)iMedia);
        }

        @Override
        public void onAdStarted(IMediaPlayer player, IMedia iMedia, int adCount, boolean isPreAd) {
            LogUtils.i(logTag, ">>onPlayerState onAdStarted");
            stateDispatcher.onBufferUpdated(self, (IVideo)iMedia, adCount, isPreAd);
        }

        @Override
        public void onAdEnd(IMediaPlayer player, IMedia iMedia, int isPreAd) {
            LogUtils.i(logTag, ">>onPlayerState onAdEnd");
            stateDispatcher.onSeekProgress(self, (IVideo)iMedia, isPreAd);
        }

        @Override
        public void onAdPaused(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onAdPaused");
            stateDispatcher.onVideoReleased(self, (IVideo)iMedia);
        }

        @Override
        public void onAdResumed(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onAdResumed");
            stateDispatcher.onVideoPaused(self, (IVideo)iMedia);
        }

        @Override
        public void onStarted(IMediaPlayer player, IMedia iMedia, boolean isFirst) {
            LogUtils.i(logTag, ">>onPlayerState onStarted");
            // The instanceof check guards only the preview fields. The dispatch below casts the
            // media unconditionally.
            if (iMedia instanceof IVideo) {
                IVideo video = (IVideo) (iMedia);
                // Preview data is re-parsed from media metadata on every call. Types 2 and 3 count
                // as preview, which is the same rule onPreviewInfoReady applies, so keep the two
                // in step.
                int type = getPreviewInfo().getPreviewType();
                boolean isPreview = (type == 2) || (type == 3);
                video.setIsPreview(isPreview);
                video.setPreviewTime(getPreviewInfo().getPreviewTime());
                video.setPreviewType(type);
                LogUtils.e(logTag, " isPreview=", isPreview, " previewType=", type);
            }
            stateDispatcher.onPlayStateChanged(self, (IVideo)iMedia, isFirst);
        }

        @Override
        public void onPaused(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onPaused");
            stateDispatcher.onVideoStopped(self, (IVideo)iMedia);
        }

        @Override
        public void onSleeped(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onSleeped");
            stateDispatcher.onVideoCompleted(self, (IVideo)iMedia);
        }

        @Override
        public void onWakeuped(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onWakeuped");
            stateDispatcher.onVideoResumed(self, (IVideo)iMedia);
        }

        @Override
        public void onCompleted(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onCompleted ", VideoUtils.toBriefString((IVideo)iMedia));
            // currentVideo holds the media only from onPreparing until completion, stopping or
            // error. Each of those sets it back to null.
            currentVideo = null;
            stateDispatcher.onVideoSwitched(self, (IVideo)iMedia);
        }

        @Override
        public void onStopping(IMediaPlayer player, IMedia iMedia) {
            LogUtils.i(logTag, ">>onPlayerState onStopping ", VideoUtils.toBriefString((IVideo)iMedia));
            currentVideo = null;
            stateDispatcher.onAdStarted(self, (IVideo)iMedia);
        }

        @Override
        public void onStopped(IMediaPlayer player, IMedia iMedia) {
            // Listeners learn of a stop through onStopping, which clears currentVideo. onStopped
            // is only logged and never reaches the state dispatcher.
            LogUtils.i(logTag, ">>onPlayerState onStopped ");
        }

        @Override
        public boolean onError(IMediaPlayer player, IMedia iMedia, ISdkError sdkError) {
            LogUtils.w(logTag, ">>onPlayerState onError video=", iMedia, ", sdkError=", sdkError);
            currentVideo = null;
            // The dispatcher's result goes back to the SDK as this callback's return value.
            // currentVideo is cleared before listeners run.
            return stateDispatcher.onErrorOccurred(self, (IVideo)iMedia, sdkError);
        }
    };

    @Override
    public IMedia getDataSource() {
        return getCurrentVideo();
    }

    @Override
    public IMedia getNextDataSource() {
        return getNextVideo();
    }

    /**
     * All dispatchers must exist before bindListeners, because it hands each one to the player.
     * Binding earlier would register nulls.
     */
    public PlayerWrapper(SourceType sourceType) {
        stateDispatcher = new PlayerStateObservable();
        bitStreamChangedDispatcher = new BitStreamChangedDispatcher();
        bufferChangedDispatcher = new BufferChangedDispatcher();
        videoStartRenderingDispatcher = new VideoStartRenderingDispatcher();
        needInfosDispatcher = new PlayerNeedInfosDispatcher();
        adInfoDispatcher = new AdInfoDispatcher();
        playNextDispatcher = new PlayNextDispatcher();
        seekChangedDispatcher = new SeekChangedDispatcher();
        subtitleUpdateDispatcher = new SubtitleUpdateDispatcher();
        videoSizeChangedDispatcher = new VideoSizeChangedDispatcher();
        playRateSupportedDispatcher = new PlayRateSupportedDispatcher();
        starValuePointsDispatcher = new StarValuePointsDispatcher();
        starsCutPlaybackDispatcher = new StarsCutPlaybackDispatcher();
        adaptiveStreamDispatcher = new AdaptiveStreamDispatcher();
        headerTailerInfoDispatcher = new HeaderTailerInfoDispatcher();
        previewInfoDispatcher = new PreviewInfoDispatcher();
        bitStreamInfoDispatcher = new BitStreamInfoDispatcher();
        infoDispatcher = new InfoDispatcher();
        qiBubbleInfoDispatcher = new QiBubbleInfoDispatcher();
        stateReleasedDispatcher = new StateReleasedDispatcher();
        player = PlayerSdkManager.getInstance().createPlayer(sourceType);
        bindListeners(player);
    }

    /**
     * Same order as the other constructor; only the player creation call takes the extra player
     * mode.
     */
    public PlayerWrapper(SourceType sourceType, String playerMode) {
        stateDispatcher = new PlayerStateObservable();
        bitStreamChangedDispatcher = new BitStreamChangedDispatcher();
        bufferChangedDispatcher = new BufferChangedDispatcher();
        videoStartRenderingDispatcher = new VideoStartRenderingDispatcher();
        needInfosDispatcher = new PlayerNeedInfosDispatcher();
        adInfoDispatcher = new AdInfoDispatcher();
        playNextDispatcher = new PlayNextDispatcher();
        seekChangedDispatcher = new SeekChangedDispatcher();
        subtitleUpdateDispatcher = new SubtitleUpdateDispatcher();
        videoSizeChangedDispatcher = new VideoSizeChangedDispatcher();
        playRateSupportedDispatcher = new PlayRateSupportedDispatcher();
        starValuePointsDispatcher = new StarValuePointsDispatcher();
        starsCutPlaybackDispatcher = new StarsCutPlaybackDispatcher();
        adaptiveStreamDispatcher = new AdaptiveStreamDispatcher();
        headerTailerInfoDispatcher = new HeaderTailerInfoDispatcher();
        previewInfoDispatcher = new PreviewInfoDispatcher();
        bitStreamInfoDispatcher = new BitStreamInfoDispatcher();
        infoDispatcher = new InfoDispatcher();
        qiBubbleInfoDispatcher = new QiBubbleInfoDispatcher();
        stateReleasedDispatcher = new StateReleasedDispatcher();
        player = PlayerSdkManager.getInstance().createPlayer(sourceType, playerMode);
        bindListeners(player);
    }

    private void bindListeners(IMediaPlayer player) {
        // State callbacks go through stateListener, which updates currentVideo and preview fields.
        // Every other dispatcher is itself the SDK listener.
        player.setOnStateChangedListener(stateListener);

        player.setOnBitStreamChangedListener(bitStreamChangedDispatcher);
        player.setOnBufferChangedListener(bufferChangedDispatcher);
        player.setOnVideoStartRenderingListener(videoStartRenderingDispatcher);
        player.setOnPlayerNeedInfosListener(needInfosDispatcher);
        player.setOnAdInfoListener(adInfoDispatcher);
        player.setOnPlayNextListener(playNextDispatcher);
        player.setOnSeekChangedListener(seekChangedDispatcher);
        player.setOnSubtitleUpdateListener(subtitleUpdateDispatcher);
        player.setOnVideoSizeChangedListener(videoSizeChangedDispatcher);
        player.setOnPlayRateSupportedListener(playRateSupportedDispatcher);
        player.setOnStarValuePointsInfoListener(starValuePointsDispatcher);
        player.setOnStarsCutPlaybackStateChangedListener(starsCutPlaybackDispatcher);
        player.setOnAdaptiveStreamListener(adaptiveStreamDispatcher);
        player.setOnHeaderTailerInfoListener(headerTailerInfoDispatcher);
        player.setOnPreviewInfoListener(previewInfoDispatcher);
        player.setOnBitStreamInfoListener(bitStreamInfoDispatcher);
        player.setOnInfoListener(infoDispatcher);
        player.setOnQiBubbleInfoListener(qiBubbleInfoDispatcher);
        player.setOnStateReleasedListener(stateReleasedDispatcher);
    }

    /**
     * Both the state dispatcher and the released dispatcher are left out on purpose. State events
     * and the final onReleased still reach their listeners while release runs. Those two are
     * emptied later in releaseListeners, after onReleased has fired.
     */
    private void clearDispatchers() {
        bitStreamChangedDispatcher.clear();
        bufferChangedDispatcher.clear();
        videoStartRenderingDispatcher.clear();
        needInfosDispatcher.clear();
        adInfoDispatcher.clear();
        playNextDispatcher.clear();
        seekChangedDispatcher.clear();
        subtitleUpdateDispatcher.clear();
        videoSizeChangedDispatcher.clear();
        playRateSupportedDispatcher.clear();
        starValuePointsDispatcher.clear();
        starsCutPlaybackDispatcher.clear();
        adaptiveStreamDispatcher.clear();
        headerTailerInfoDispatcher.clear();
        previewInfoDispatcher.clear();
        bitStreamInfoDispatcher.clear();
        infoDispatcher.clear();
        qiBubbleInfoDispatcher.clear();
    }

    /**
     * Called only from onReleased. Only some SDK hooks are set to null here. The other dispatchers
     * stay bound to the player, but release() has already emptied them, so their callbacks reach
     * no one.
     */
    private void releaseListeners(IMediaPlayer player) {
        LogUtils.d(logTag, "clearAllObservableListeners");
        // Safe to clear at this point because the onReleased loop that iterates this registry has
        // already finished.
        stateReleasedDispatcher.clear();
        stateDispatcher.clear();
        player.setOnStateChangedListener(null);
        player.setOnAdaptiveStreamListener(null);
        player.setOnAdInfoListener(null);
        player.setOnBitStreamChangedListener(null);
        player.setOnPlayerNeedInfosListener(null);
        player.setOnPlayNextListener(null);
        player.setOnHeaderTailerInfoListener(null);
    }

    @Override
    public void setDataSource(IMedia iMedia) {
        player.setDataSource(iMedia);
    }

    @Override
    public void setNextDataSource(IMedia iMedia) {
        player.setNextDataSource(iMedia);
    }

    @Override
    public void setDisplay(IVideoOverlay videoOverlay) {
        player.setDisplay(videoOverlay);
    }

    @Override
    public void prepareAsync() {
        // Clearing the flag here is what lets isSleeping consult the player again for the next
        // playback.
        stopped = false;
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    @Override
    public void stop() {
        LogUtils.i(logTag, "stop");
        // The flag is set before the SDK stop call, so isSleeping already reports false while stop
        // runs.
        stopped = true;
        player.stop();
    }

    @Override
    public void release() {
        LogUtils.i(logTag, "release");
        // Release runs only once, and a repeated call just logs. Dispatchers are emptied before
        // player.release(), so events the SDK raises during release reach only state and released
        // listeners.
        if (!released) {
            released = true;
            clearDispatchers();
            player.release();
        }
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public PreviewInfo getPreviewInfo() {
        // A new PreviewInfo is returned on every call. When metadata key 0 is null or empty, it
        // comes back unparsed with its default values.
        PreviewInfo previewInfo = new PreviewInfo();
        String preview = getMediaMetaData(0);
        if (!StringUtil.isAllEmpty(preview)) {
            LogUtils.d(logTag, "previewStr = ", preview);
            previewInfo.parse(preview);
        } else {
            LogUtils.d(logTag, "previewStr is empty");
        }
        return previewInfo;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCachePercent() {
        return player.getCachePercent();
    }

    @Override
    public int getAdCountDownTime() {
        return player.getAdCountDownTime();
    }

    @Override
    public int getStoppedPosition() {
        return player.getStoppedPosition();
    }

    @Override
    public ISwitchBitStreamInfo switchBitStream(BitStream bs) {
        return player.switchBitStream(bs);
    }

    @Override
    public void setVideoRatio(int aspectRatio) {
        player.setVideoRatio(aspectRatio);
    }

    @Override
    public void setSkipHeadAndTail(boolean flag) {
        player.setSkipHeadAndTail(flag);
    }

    @Override
    public void cancelBitStreamAutoDegrade() {
        player.cancelBitStreamAutoDegrade();
    }

    @Override
    public void sleep() {
        player.sleep();
    }

    @Override
    public void wakeUp() {
        player.wakeUp();
    }

    @Override
    public boolean isSleeping() {
        // After stop() and until the next prepareAsync(), this reports false whatever the player
        // says.
        return stopped ? false : player.isSleeping();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }

    @Override
    public boolean isAdPlaying() {
        return player.isAdPlaying();
    }

    /**
     * Reads the SDK's current data source rather than the currentVideo field, so the value can be
     * non-null after completion or stop.
     */
    public IVideo getCurrentVideo() {
        return (IVideo) player.getDataSource();
    }

    public IVideo getNextVideo() {
        return (IVideo) player.getNextDataSource();
    }


    @Override
    public IAdController getAdController() {
        return player.getAdController();
    }

    @Override
    public int getPlayerType() {
        return player.getPlayerType();
    }


    @Override
    public String getPlayerMode() {
        return player.getPlayerMode();
    }

    @Override
    public InteractVideoEngine getInteractVideoEngine() {
        return player.getInteractVideoEngine();
    }

    @Override
    public void invokeOperation(int command, Parameter request) {
        player.invokeOperation(command, request);
    }

    @Override
    public String getMediaMetaData(int key) {
        return player.getMediaMetaData(key);
    }

    @Override
    public int getRate() {
        return player.getRate();
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        return player.setRate(rate);
    }

    @Override
    public void setDisplay(Surface videoSurface) {
        player.setDisplay(videoSurface);
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // A null listener drops every state listener and unhooks stateListener from the player.
        // Nothing here re-binds it, so state listeners added after a null call are stored but the
        // player no longer drives them.
        if (listener != null) {
            // Each call adds a further listener, wrapped in PlayerStateAdapter, rather than
            // replacing the earlier one.
            stateDispatcher.addListener(new PlayerStateAdapter(listener));
        } else {
            LogUtils.i(logTag, "setOnStateChangedListener(null)");
            stateDispatcher.clear();
            player.setOnStateChangedListener(null); // 这里清除
        }
    }

    @Override
    public void setOnStateReleasedListener(OnStateReleasedListener listener) {
        // Like the other setOn methods backed by a dispatcher, this adds to a registry rather than
        // replacing an earlier listener.
        stateReleasedDispatcher.addListener(listener);
    }

    @Override
    public void setOnBitStreamInfoListener(OnBitStreamInfoListener listener) {
        bitStreamInfoDispatcher.addListener(listener);
    }

    @Override
    public void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener) {
        headerTailerInfoDispatcher.addListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        bufferChangedDispatcher.addListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedInfoListener listener) {

    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedDispatcher.addListener(listener);
    }

    @Override
    public void setOnPreviewInfoListener(OnPreviewInfoListener listener) {
        previewInfoDispatcher.addListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoDispatcher.addListener(listener);
    }

    @Override
    public void setOnBitStreamChangedListener(OnBitStreamChangedListener listener) {
        bitStreamChangedDispatcher.addListener(listener);
    }

    @Override
    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        seekChangedDispatcher.addListener(listener);
    }

    @Override
    public void setOnPlayNextListener(OnPlayNextListener listener) {
        playNextDispatcher.addListener(listener);
    }

    @Override
    public void setEnableSubtitle(boolean flag) {
        player.setEnableSubtitle(flag);
    }

    @Override
    public void switchSubtitle(ISubtitle subtitle) {
        player.switchSubtitle(subtitle);
    }

    @Override
    public void setSubTitleTextSize(float size) {
        player.setSubTitleTextSize(size);
    }

    @Override
    public void setOnSubtitleInfoListener(OnSubtitleInfoListener listener) {

    }

    @Override
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        subtitleUpdateDispatcher.addListener(listener);
    }

    @Override
    public void setRightClickHintMarginProportion(float widthProportion, float heightProportion) {
        player.setRightClickHintMarginProportion(widthProportion, heightProportion);
    }

    @Override
    public void setRightClickHintVisible(boolean isVisible) {
        player.setRightClickHintVisible(isVisible);
    }

    /**
     * This listener goes straight to the player, so its callbacks carry the raw player, not the
     * wrapper, and clearDispatchers does not drop it.
     */
    @Override
    public void setOnInteractInfoListener(OnInteractInfoListener listener) {
        player.setOnInteractInfoListener(listener);
    }

    @Override
    public void setJustCareStarId(String starId) {
        player.setJustCareStarId(starId);
    }

    @Override
    public void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener) {
        starValuePointsDispatcher.addListener(listener);
    }

    @Override
    public void setOnStarsCutPlaybackStateChangedListener(OnStarsCutPlaybackStateChangedListener listener) {
        starsCutPlaybackDispatcher.addListener(listener);
    }

    /**
     * Passed straight to the player as well, so it bypasses the dispatchers and is not cleared on
     * release.
     */
    @Override
    public void setOnSeekPreviewListener(OnSeekPreviewListener listener) {
        player.setOnSeekPreviewListener(listener);
    }

    @Override
    public void setOnLiveInfoListener(OnLiveInfoListener listener) {

    }

    @Override
    public void setOnAdInfoListener(OnAdInfoListener listener) {
        adInfoDispatcher.addListener(listener);
    }

    @Override
    public void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener) {
        videoStartRenderingDispatcher.addListener(listener);
    }

    @Override
    public void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener) {
        playRateSupportedDispatcher.addListener(listener);
    }

    @Override
    public void setOnAdaptiveStreamListener(OnAdaptiveStreamListener listener) {
        adaptiveStreamDispatcher.addListener(listener);
    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void setSnapCapability(ISnapCapability capability) {
        player.setSnapCapability(capability);
    }

    @Override
    public void setOnPlayerNeedInfosListener(OnPlayerNeedInfosListener listener) {
        needInfosDispatcher.addListener(listener);
    }

    @Override
    public void setOnQiBubbleInfoListener(OnQiBubbleInfoListener listener) {
        qiBubbleInfoDispatcher.addListener(listener);
    }

    /**
     * On the UI thread the error is dispatched at once, with no released check. From any other
     * thread it is posted to the main looper and dropped if the wrapper has been released by the
     * time it runs. Unlike stateListener.onError, this path leaves currentVideo untouched.
     */
    @Override
    public void notifyError(final PlayerEventSource source, final IVideo video,
            final ISdkError error) {
        LogUtils.w(logTag, "sendError video=", video, " sdkError=", error);
        if (ThreadUtils.isUIThread()) {
            stateDispatcher.onErrorOccurred(source, video, error);
        } else {
            LogUtils.i(logTag, "sendError post send");
            // A fresh main-looper Handler is made per call, so nothing is kept that would need
            // cleaning up on release.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.w(logTag, "sendError isReleased=", isReleased(), " ", error,
                            ", ", video);
                    if (!isReleased()) {
                        stateDispatcher.onErrorOccurred(source, video, error);
                    }
                }
            });
        }
    }

    /**
     * Returns the live registry itself, so additions and removals made through it affect dispatch
     * directly.
     */
    @Override
    public ListenerRegistry<PlayerEventListener> getPlayerEventListeners() {
        return stateDispatcher;
    }

    @Override
    public ListenerRegistry<OnBitStreamChangedListener> getBitStreamChangedListeners() {
        return bitStreamChangedDispatcher;
    }

    @Override
    public ListenerRegistry<OnBufferChangedListener> getBufferChangedListeners() {
        return bufferChangedDispatcher;
    }

    @Override
    public ListenerRegistry<OnVideoStartRenderingListener> getVideoStartRenderingListeners() {
        return videoStartRenderingDispatcher;
    }

    @Override
    public ListenerRegistry<OnPlayerNeedInfosListener> getPlayerNeedInfosListeners() {
        return needInfosDispatcher;
    }

    @Override
    public ListenerRegistry<OnAdInfoListener> getAdInfoListeners() {
        return adInfoDispatcher;
    }

    @Override
    public ListenerRegistry<OnPlayNextListener> getPlayNextListeners() {
        return playNextDispatcher;
    }

    @Override
    public ListenerRegistry<OnSeekChangedListener> getSeekChangedListeners() {
        return seekChangedDispatcher;
    }

    /**
     * This getter is not part of the interface and keeps the dispatcher name; callers use it to
     * reach the video size registry.
     */
    public ListenerRegistry<OnVideoSizeChangedListener> getVideoSizeChangedDispatcher() {
        return videoSizeChangedDispatcher;
    }

    @Override
    public ListenerRegistry<OnPlayRateSupportedListener> getPlayRateSupportedListeners() {
        return playRateSupportedDispatcher;
    }

    @Override
    public ListenerRegistry<OnStarValuePointsInfoListener> getStarValuePointsInfoListeners() {
        return starValuePointsDispatcher;
    }

    @Override
    public ListenerRegistry<OnStarsCutPlaybackStateChangedListener> getStarsCutPlaybackStateChangedListeners() {
        return starsCutPlaybackDispatcher;
    }

    @Override
    public ListenerRegistry<OnAdaptiveStreamListener> getAdaptiveStreamListeners() {
        return adaptiveStreamDispatcher;
    }

    @Override
    public ListenerRegistry<OnHeaderTailerInfoListener> getHeaderTailerInfoListeners() {
        return headerTailerInfoDispatcher;
    }

    @Override
    public ListenerRegistry<OnPreviewInfoListener> getPreviewInfoListeners() {
        return previewInfoDispatcher;
    }

    @Override
    public ListenerRegistry<OnBitStreamInfoListener> getBitStreamInfoListeners() {
        return bitStreamInfoDispatcher;
    }

    @Override
    public ListenerRegistry<OnInfoListener> getInfoListeners() {
        return infoDispatcher;
    }

    @Override
    public ListenerRegistry<OnStateReleasedListener> getStateReleasedListeners() {
        return stateReleasedDispatcher;
    }

    /**
     * Release listeners are notified before releaseListeners runs. Swapping the order would clear
     * this registry first, and no listener would ever hear onReleased.
     */
    private class StateReleasedDispatcher extends ListenerRegistry<OnStateReleasedListener>
            implements OnStateReleasedListener {
        @Override
        public void onReleased(IMediaPlayer mediaPlayer) {
            for (OnStateReleasedListener listener : getListeners()) {
                listener.onReleased(self);
            }
            releaseListeners(mediaPlayer);
        }
    }

    private class BitStreamChangedDispatcher extends ListenerRegistry<OnBitStreamChangedListener>
            implements OnBitStreamChangedListener {
        @Override
        public void OnBitStreamChanging(IMediaPlayer mediaPlayer, IMedia iMedia, BitStream from,
                BitStream to, int reason) {
            // Each dispatcher forwards SDK arguments unchanged except the player, which is
            // replaced by the wrapper.
            for (OnBitStreamChangedListener listener : getListeners()) {
                listener.OnBitStreamChanging(self, iMedia, from, to, reason);
            }
        }

        @Override
        public void OnBitStreamChanged(IMediaPlayer mediaPlayer, IMedia iMedia,
                BitStream finalBitStream) {
            for (OnBitStreamChangedListener listener : getListeners()) {
                listener.OnBitStreamChanged(self, iMedia, finalBitStream);
            }
        }
    }

    private class BufferChangedDispatcher extends ListenerRegistry<OnBufferChangedListener>
            implements OnBufferChangedListener {
        @Override
        public void onBufferStarted(IMediaPlayer mediaPlayer, IMedia iMedia) {
            for (OnBufferChangedListener listener : getListeners()) {
                listener.onBufferStarted(self, iMedia);
            }
        }

        @Override
        public void onBufferEnd(IMediaPlayer mediaPlayer, IMedia iMedia) {
            for (OnBufferChangedListener listener : getListeners()) {
                listener.onBufferEnd(self, iMedia);
            }
        }
    }

    private class VideoStartRenderingDispatcher
            extends ListenerRegistry<OnVideoStartRenderingListener>
            implements OnVideoStartRenderingListener {
        @Override
        public void onVideoStartRendering(IMediaPlayer mediaPlayer, IMedia iMedia) {
            LogUtils.d(logTag, "onVideoStartRendering ", iMedia);
            for (OnVideoStartRenderingListener listener : getListeners()) {
                listener.onVideoStartRendering(self, iMedia);
            }
        }
    }

    private class PlayerNeedInfosDispatcher extends ListenerRegistry<OnPlayerNeedInfosListener>
            implements OnPlayerNeedInfosListener {
        @Override
        public void onPreparingNeedInfo(IMediaPlayer mediaPlayer, IMedia iMedia) {
            for (OnPlayerNeedInfosListener listener : getListeners()) {
                listener.onPreparingNeedInfo(self, iMedia);
            }
        }

        @Override
        public void onPlayNextNeedInfo(IMediaPlayer mediaPlayer, IMedia iMedia) {
            // Logs under a fixed tag rather than the per-instance tag.
            LogUtils.d("VideoPlayer", "onPlayNextNeedInfo iMedia=" + iMedia);
            for (OnPlayerNeedInfosListener listener : getListeners()) {
                listener.onPlayNextNeedInfo(self, iMedia);
            }
        }
    }

    private class AdInfoDispatcher extends ListenerRegistry<OnAdInfoListener>
            implements OnAdInfoListener {
        /**
         * Unlike getAdInfo, this notification goes to every listener.
         */
        @Override
        public void onAdInfo(IMediaPlayer mediaPlayer, int what, Object extra) {
            for (OnAdInfoListener listener : getListeners()) {
                listener.onAdInfo(self, what, extra);
            }
        }

        /**
         * Listeners are asked in registration order, and the first non-empty answer wins; later
         * listeners are not consulted. The result is null when no listener is registered or none
         * answers.
         */
        @Override
        public String getAdInfo(IMediaPlayer mediaPlayer, int what, Object extra) {
            for (OnAdInfoListener listener : getListeners()) {
                String ads = listener.getAdInfo(self, what, extra);
                if (!StringUtil.isAllEmpty(ads)) {
                    return ads;
                }
            }
            return null;
        }
    }

    private class PlayNextDispatcher extends ListenerRegistry<OnPlayNextListener>
            implements OnPlayNextListener {
        @Override
        public void onPlayNext(IMediaPlayer mediaPlayer, IMedia iMedia) {
            for (OnPlayNextListener listener : getListeners()) {
                listener.onPlayNext(self, iMedia);
            }
        }
    }

    private class SeekChangedDispatcher extends ListenerRegistry<OnSeekChangedListener>
            implements OnSeekChangedListener {
        @Override
        public void onSeekStarted(IMediaPlayer mediaPlayer, IMedia iMedia, int to) {
            for (OnSeekChangedListener listener : getListeners()) {
                listener.onSeekStarted(self, iMedia, to);
            }
        }

        @Override
        public void onSeekCompleted(IMediaPlayer mediaPlayer, IMedia iMedia, int to) {
            for (OnSeekChangedListener listener : getListeners()) {
                listener.onSeekCompleted(self, iMedia, to);
            }
        }
    }

    private class SubtitleUpdateDispatcher extends ListenerRegistry<OnSubtitleUpdateListener>
            implements OnSubtitleUpdateListener {
        @Override
        public void onSubtitleUpdate(IMediaPlayer mediaPlayer, IMedia iMedia, String content) {
            for (OnSubtitleUpdateListener listener : getListeners()) {
                listener.onSubtitleUpdate(self, iMedia, content);
            }
        }
    }

    private class VideoSizeChangedDispatcher extends ListenerRegistry<OnVideoSizeChangedListener>
            implements OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, IMedia iMedia, int width,
                int height) {
            for (OnVideoSizeChangedListener listener : getListeners()) {
                listener.onVideoSizeChanged(self, iMedia, width, height);
            }
        }
    }

    private class PlayRateSupportedDispatcher extends ListenerRegistry<OnPlayRateSupportedListener>
            implements OnPlayRateSupportedListener {
        @Override
        public void onPlayRateSupported(IMediaPlayer mediaPlayer, boolean supported) {
            for (OnPlayRateSupportedListener listener : getListeners()) {
                listener.onPlayRateSupported(self, supported);
            }
        }
    }

    private class StarValuePointsDispatcher extends
            ListenerRegistry<OnStarValuePointsInfoListener>
            implements OnStarValuePointsInfoListener {

        @Override
        public void onStarValuePointsInfoReady(IMediaPlayer mediaPlayer, IMedia iMedia,
                List<IStarValuePoint> list) {
            for (OnStarValuePointsInfoListener listener : getListeners()) {
                listener.onStarValuePointsInfoReady(self, iMedia, list);
            }
        }
    }

    private class StarsCutPlaybackDispatcher
            extends ListenerRegistry<OnStarsCutPlaybackStateChangedListener>
            implements OnStarsCutPlaybackStateChangedListener {

        @Override
        public void onStarted(IMediaPlayer mediaPlayer, IMedia iMedia, String starId,
                long starStartTime) {
            for (OnStarsCutPlaybackStateChangedListener listener : getListeners()) {
                listener.onStarted(self, iMedia, starId, starStartTime);
            }
        }

        @Override
        public void onStopped(IMediaPlayer mediaPlayer, IMedia iMedia, String starId,
                long starStartTime) {
            for (OnStarsCutPlaybackStateChangedListener listener : getListeners()) {
                listener.onStopped(self, iMedia, starId, starStartTime);
            }
        }

        @Override
        public void onCompleted(IMediaPlayer mediaPlayer, IMedia iMedia, String starId,
                long starStartTime) {
            for (OnStarsCutPlaybackStateChangedListener listener : getListeners()) {
                listener.onCompleted(self, iMedia, starId, starStartTime);
            }
        }
    }

    private class AdaptiveStreamDispatcher extends ListenerRegistry<OnAdaptiveStreamListener>
            implements OnAdaptiveStreamListener {
        @Override
        public void onAdaptiveStreamSupported(IMediaPlayer mediaPlayer, boolean supported) {
            for (OnAdaptiveStreamListener listener : getListeners()) {
                listener.onAdaptiveStreamSupported(self, supported);
            }
        }

        @Override
        public void onAdaptiveStreamSwitch(IMediaPlayer mediaPlayer, BitStream bitStream) {
            for (OnAdaptiveStreamListener listener : getListeners()) {
                listener.onAdaptiveStreamSwitch(self, bitStream);
            }
        }
    }

    private class HeaderTailerInfoDispatcher extends ListenerRegistry<OnHeaderTailerInfoListener>
            implements OnHeaderTailerInfoListener {
        @Override
        public void onHeaderTailerInfoReady(IMediaPlayer mediaPlayer, IMedia iMedia,
                int headerTime, int tailerTime) {
            // Header and tail times are stored on the video before listeners are notified. A null
            // media skips the store but is still forwarded.
            IVideo video = (IVideo) iMedia;
            if (video != null) {
                video.setHeaderTime(headerTime);
                video.setTailTime(tailerTime);
            }
            for (OnHeaderTailerInfoListener listener : getListeners()) {
                listener.onHeaderTailerInfoReady(self, iMedia, headerTime, tailerTime);
            }
        }
    }

    private class PreviewInfoDispatcher extends ListenerRegistry<OnPreviewInfoListener>
            implements OnPreviewInfoListener {
        @Override
        public void onPreviewInfoReady(IMediaPlayer mediaPlayer, IMedia iMedia, int pvType,
                int previewTime, int metadataVersion) {
            // Preview fields are written onto the video before listeners run, so listeners already
            // see the updated values. Types 2 and 3 mark a preview here, matching onStarted.
            if (iMedia instanceof IVideo) {
                IVideo video = (IVideo) iMedia;
                video.setIsPreview(pvType == 2 || pvType == 3);
                video.setPreviewTime(previewTime);
                video.setPreviewType(pvType);
            }
            for (OnPreviewInfoListener listener : getListeners()) {
                listener.onPreviewInfoReady(self, iMedia, pvType, previewTime, metadataVersion);
            }
        }
    }

    private class BitStreamInfoDispatcher extends ListenerRegistry<OnBitStreamInfoListener>
            implements OnBitStreamInfoListener {
        @Override
        public void onVideoStreamListUpdated(IMediaPlayer mediaPlayer, IMedia iMedia,
                List<VideoStream> list) {
            for (OnBitStreamInfoListener listener : getListeners()) {
                listener.onVideoStreamListUpdated(self, iMedia, list);
            }
        }

        @Override
        public void onAudioStreamListUpdated(IMediaPlayer mediaPlayer, IMedia iMedia,
                List<AudioStream> list) {
            for (OnBitStreamInfoListener listener : getListeners()) {
                listener.onAudioStreamListUpdated(self, iMedia, list);
            }
        }

        @Override
        public void onBitStreamSelected(IMediaPlayer mediaPlayer, IMedia iMedia,
                BitStream bitStream) {
            for (OnBitStreamInfoListener listener : getListeners()) {
                listener.onBitStreamSelected(self, iMedia, bitStream);
            }
        }
    }

    private class InfoDispatcher extends ListenerRegistry<OnInfoListener>
            implements OnInfoListener {
        @Override
        public void onInfo(IMediaPlayer mediaPlayer, IMedia iMedia, int what, Object extra) {
            for (OnInfoListener listener : getListeners()) {
                listener.onInfo(self, iMedia, what, extra);
            }
        }
    }

    private class QiBubbleInfoDispatcher extends ListenerRegistry<OnQiBubbleInfoListener>
            implements OnQiBubbleInfoListener {
        @Override
        public void onQibubbleInfo(IMediaPlayer mediaPlayer, IMedia iMedia) {
            for (OnQiBubbleInfoListener listener : getListeners()) {
                listener.onQibubbleInfo(self, iMedia);
            }
        }
    }
}
