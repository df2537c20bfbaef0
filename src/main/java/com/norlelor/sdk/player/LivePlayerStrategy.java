/*
 * Wraps one IMediaPlayer given at construction and forwards nearly every call to it, returning the
 * player's results unchanged. Its own state is a record of the current and next media last passed
 * to setDataSource and setNextDataSource. getDataSource and getNextDataSource return that record
 * rather than asking the player. clearData drops the record without telling the player, so the
 * player may keep the media the strategy no longer reports. Listeners are registered straight on
 * the player, so events reach them without passing through this class.
 */
package com.norlelor.sdk.player;

import android.view.Surface;

import com.norlelor.sdk.player.interact.InteractVideoEngine;

/**
 * Plays a live stream through the player it wraps: each call goes to that player. It keeps the
 * live media it was given until clearData, and holds the switch-video listener.
 */
public class LivePlayerStrategy implements ILivePlayerStrategy {
    /**
     * Final and set once, so every forwarded call reaches the same player for the strategy's whole
     * life. It is not null-checked, so a null player fails with a NullPointerException on the
     * first forwarded call.
     */
    private final IMediaPlayer player;
    /**
     * The last media given to setDataSource; null before the first call and again after clearData.
     */
    private IMedia dataSource;
    /**
     * The last media given to setNextDataSource; null before the first call and again after
     * clearData.
     */
    private IMedia nextDataSource;
    private LivePlayerSwitchVideoListener switchVideoListener;

    public LivePlayerStrategy(IMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void clearData() {
        // Only the strategy's own record is reset. The player is not called, so playback goes on,
        // and getDataSource returns null from now on.
        dataSource = null;
        nextDataSource = null;
    }

    @Override
    public void setLivePlayerSwitchVideoListener(LivePlayerSwitchVideoListener listener) {
        switchVideoListener = listener;
    }

    @Override
    public void setDataSource(IMedia media) {
        // The media is recorded before forwarding, so getDataSource reports it even if the
        // player's call throws.
        dataSource = media;
        player.setDataSource(media);
    }

    @Override
    public void setNextDataSource(IMedia media) {
        // Same order as setDataSource: the media is recorded first, then forwarded.
        nextDataSource = media;
        player.setNextDataSource(media);
    }

    @Override
    public void setDisplay(IVideoOverlay display) {
        // Two overloads, one taking an overlay and one a raw Surface; both go straight to the
        // player.
        player.setDisplay(display);
    }

    @Override
    public void setDisplay(Surface surface) {
        player.setDisplay(surface);
    }

    @Override
    public void prepareAsync() {
        // No state check is done here, so any call order the player needs, such as setting the
        // data source before preparing, is left to the player.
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
        // msec is passed on as it is, with no range check against getDuration.
        player.seekTo(msec);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public int getCurrentPosition() {
        // Position, duration and cache percent are read live from the player each time; unlike the
        // data source, nothing is cached here.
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
        // Returns the player's ISwitchBitStreamInfo as it is, telling either the supported stream
        // or the unsupported type.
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
        // Sleep state lives only in the player, so isSleeping reads it back from there after sleep
        // or wakeUp.
        player.sleep();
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
        // The record is never refreshed from the player; it changes only through setDataSource and
        // clearData.
        return dataSource;
    }

    @Override
    public IMedia getNextDataSource() {
        return nextDataSource;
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
        // A generic call: the operation code and its Parameter go to the player unchanged.
        player.invokeOperation(operation, parameter);
    }

    @Override
    public String getMediaMetaData(int type) {
        return player.getMediaMetaData(type);
    }

    @Override
    public void setSnapCapability(ISnapCapability snapCapability) {
        player.setSnapCapability(snapCapability);
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Each listener setter registers directly on the player and keeps no copy here, so a
        // listener can only be replaced through the player's own registration.
        player.setOnStateChangedListener(listener);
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
        player.setOnPlayerNeedInfosListener(listener);
    }

    @Override
    public void setOnQiBubbleInfoListener(OnQiBubbleInfoListener listener) {
        player.setOnQiBubbleInfoListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        player.setOnBufferChangedListener(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedInfoListener listener) {
        // Two overloads that differ only by listener type; each goes to the player's matching
        // overload.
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
        player.setOnSeekPreviewListener(listener);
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

    /**
     * Returns the player's IPlayRateInfo as it is; no rate is checked here.
     */
    @Override
    public IPlayRateInfo setRate(int rate) {
        return player.setRate(rate);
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
        player.setRightClickHintMarginProportion(horizontalProportion, verticalProportion);
    }

    @Override
    public void setRightClickHintVisible(boolean visible) {
        player.setRightClickHintVisible(visible);
    }

    @Override
    public InteractVideoEngine getInteractVideoEngine() {
        // The engine is asked of the player on each call and is not cached.
        return player.getInteractVideoEngine();
    }

    @Override
    public void setOnInteractInfoListener(OnInteractInfoListener listener) {
        player.setOnInteractInfoListener(listener);
    }

    @Override
    public void setOnLiveInfoListener(OnLiveInfoListener listener) {
        player.setOnLiveInfoListener(listener);
    }
}
