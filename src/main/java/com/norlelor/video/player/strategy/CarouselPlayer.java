package com.norlelor.video.player.strategy;

import android.view.Surface;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 封装{@link CarouselPlayerStrategy}，代理player的方法
 *
 */
public class CarouselPlayer implements IMediaPlayer {

    /**
     * The hash code makes each wrapper instance distinguishable in logs.
     */
    private final String tag = "Carousel/CarouselPlayer@" + Integer.toHexString(hashCode());
    /**
     * Playback control that depends on the media goes through the current strategy. Most other
     * calls go straight to this wrapped player.
     */
    private final IMediaPlayer player;
    /**
     * Null until the first setDataSource and again after release. Methods that delegate to it
     * expect a data source to have been set.
     */
    private PlayerStrategy strategy;

    /**
     * The state listener is held weakly, so this wrapper does not keep it alive. Once it is
     * collected, it is no longer passed to new strategies.
     */
    private WeakReference<OnStateChangedListener> stateListenerRef;
    private OnSeekPreviewListener seekPreviewListener;

    public CarouselPlayer(IMediaPlayer player) {
        this.player = player;
        LogUtils.d(tag, "create carousel player");
    }

    @Override
    public void setDataSource(IMedia media) {
        // The current strategy is kept while it accepts the new media. Otherwise a new one is
        // built around the same player and given the stored listeners.
        if (strategy == null || !strategy.acceptsMedia(media)) {
            strategy = createStrategy(media);
        }
        strategy.setDataSource(media);
    }

    private PlayerStrategy createStrategy(IMedia media) {
        LogUtils.d(tag, "createPlayerStrategy(),media=" + media);
        PlayerStrategy strategy;

        // Only live media with live type 3 uses the carousel strategy. Null media and all other
        // media use the direct strategy.
        if (media != null && media.isLive() && media.getLiveType() == 3) {
            strategy = new CarouselPlayerStrategy(player);
        } else {
            strategy = new DirectPlayerStrategy(player);
        }

        // Listeners set before this strategy existed must be handed over, or a replacement
        // strategy would stop reporting state and seek preview.
        applyListeners(strategy);
        return strategy;
    }

    private void applyListeners(PlayerStrategy strategy) {
        // 当播放器重新创建的时候，要重新设置监听器
        if (stateListenerRef != null && stateListenerRef.get() != null) {
            strategy.setStateChangedListener(stateListenerRef.get());
        }

        if (seekPreviewListener != null) {
            strategy.setSeekPreviewListener(seekPreviewListener);
        }
    }

    @Override
    public void setNextDataSource(IMedia media) {
        this.strategy.setNextDataSource(media);
    }

    @Override
    public void setDisplay(IVideoOverlay display) {
        player.setDisplay(display);
    }

    @Override
    public void setDisplay(Surface surface) {
        player.setDisplay(surface);
    }

    @Override
    public void prepareAsync() {
        strategy.prepareAsync();
    }

    @Override
    public void start() {
        // start, wakeUp and the getters go to the player directly. pause, sleep, seekTo, stop,
        // prepareAsync and setRate go through the strategy.
        player.start();
    }

    @Override
    public void pause() {
        strategy.pause();
    }

    @Override
    public void seekTo(long msec) {
        strategy.seekTo(msec);
    }

    @Override
    public void stop() {
        strategy.stop();
    }

    @Override
    public void release() {
        strategy.release();
        // With the strategy cleared, the next setDataSource builds a new one.
        strategy = null;

        // The state listener is dropped with the strategy and must be set again after release. The
        // seek preview listener is kept and reapplied.
        if (stateListenerRef != null) {
            stateListenerRef.clear();
            stateListenerRef = null;
        }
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
    public ISwitchBitStreamInfo switchBitStream(BitStream stream) {
        return player.switchBitStream(stream);
    }

    @Override
    public void setVolume(int volume) {
        player.setVolume(volume);
    }

    @Override
    public void setVideoRatio(int ratio) {
        player.setVideoRatio(ratio);
    }

    @Override
    public void setSkipHeadAndTail(boolean skip) {
        player.setSkipHeadAndTail(skip);
    }

    @Override
    public void cancelBitStreamAutoDegrade() {
        player.cancelBitStreamAutoDegrade();
    }

    @Override
    public void sleep() {
        strategy.sleep();
    }

    @Override
    public void wakeUp() {
        player.wakeUp();
    }

    @Override
    public boolean isSleeping() {
        return player.isSleeping();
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

    @Override
    public IMedia getDataSource() {
        return strategy.getDataSource();
    }

    @Override
    public IMedia getNextDataSource() {
        return strategy.getNextDataSource();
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
    public void invokeOperation(int operation, Parameter parameter) {
        player.invokeOperation(operation, parameter);
    }

    @Override
    public String getMediaMetaData(int type) {
        return player.getMediaMetaData(type);
    }

    @Override
    public void setSnapCapability(ISnapCapability snapCapability) {
        if (player != null) {
            player.setSnapCapability(snapCapability);
        }
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Stored even when no strategy exists yet, so createStrategy can apply it later.
        this.stateListenerRef = new WeakReference<>(listener);
        if (strategy != null) {
            strategy.setStateChangedListener(listener);
        }
    }

    @Override
    public void setOnStateReleasedListener(OnStateReleasedListener listener) {
        player.setOnStateReleasedListener(listener);
    }

    @Override
    public void setOnBitStreamInfoListener(OnBitStreamInfoListener listener) {
        player.setOnBitStreamInfoListener(listener);
    }

    @Override
    public void setOnPlayerNeedInfosListener(OnPlayerNeedInfosListener listener) {
    }

    @Override
    public void setOnQiBubbleInfoListener(OnQiBubbleInfoListener listener) {
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        player.setOnBufferChangedListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedInfoListener listener) {
        player.setOnBufferChangedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnPreviewInfoListener(OnPreviewInfoListener listener) {
        player.setOnPreviewInfoListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    @Override
    public void setOnBitStreamChangedListener(OnBitStreamChangedListener listener) {
        player.setOnBitStreamChangedListener(listener);
    }

    @Override
    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        player.setOnSeekChangedListener(listener);
    }

    @Override
    public void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener) {
        player.setOnHeaderTailerInfoListener(listener);
    }

    @Override
    public void setOnPlayNextListener(OnPlayNextListener listener) {
        player.setOnPlayNextListener(listener);
    }

    @Override
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        player.setOnSubtitleUpdateListener(listener);
    }

    @Override
    public void setJustCareStarId(String starId) {
        player.setJustCareStarId(starId);
    }

    @Override
    public void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener) {
        player.setOnStarValuePointsInfoListener(listener);
    }

    @Override
    public void setOnStarsCutPlaybackStateChangedListener(OnStarsCutPlaybackStateChangedListener listener) {
        player.setOnStarsCutPlaybackStateChangedListener(listener);
    }

    @Override
    public void setOnSeekPreviewListener(OnSeekPreviewListener listener) {
        // Kept by strong reference, unlike the state listener, and reapplied to every new
        // strategy.
        this.seekPreviewListener = listener;
        if (strategy != null) {
            strategy.setSeekPreviewListener(listener);
        }
    }

    @Override
    public void setOnAdInfoListener(OnAdInfoListener listener) {
        player.setOnAdInfoListener(listener);
    }

    @Override
    public void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener) {
        player.setOnVideoStartRenderingListener(listener);
    }

    @Override
    public void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener) {
        player.setOnPlayRateSupportedListener(listener);
    }

    @Override
    public void setOnAdaptiveStreamListener(OnAdaptiveStreamListener listener) {
        player.setOnAdaptiveStreamListener(listener);
    }

    @Override
    public int getRate() {
        return player.getRate();
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        return strategy.setRate(rate);
    }

    @Override
    public void setEnableSubtitle(boolean enable) {
        player.setEnableSubtitle(enable);
    }

    @Override
    public void setSubTitleTextSize(float textSize) {
        player.setSubTitleTextSize(textSize);
    }

    @Override
    public void switchSubtitle(ISubtitle subtitle) {
        player.switchSubtitle(subtitle);
    }

    @Override
    public void setOnSubtitleInfoListener(OnSubtitleInfoListener listener) {
        player.setOnSubtitleInfoListener(listener);
    }

    @Override
    public void setRightClickHintMarginProportion(float horizontalProportion, float verticalProportion) {

    }

    @Override
    public void setRightClickHintVisible(boolean visible) {

    }

    @Override
    public InteractVideoEngine getInteractVideoEngine() {
        return null;
    }

    @Override
    public void setOnInteractInfoListener(OnInteractInfoListener listener) {
        player.setOnInteractInfoListener(listener);
    }

    @Override
    public void setOnLiveInfoListener(OnLiveInfoListener listener) {
    }
}
