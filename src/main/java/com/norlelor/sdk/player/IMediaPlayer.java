/*
 * Playback contract of the player SDK. A caller sets a data source, and optionally the next one, a
 * display given as either an IVideoOverlay or a Surface, and the listeners it needs, then calls
 * prepareAsync. States arrive at OnStateChangedListener. Bit streams, subtitles, ads, seeks and
 * other events each report through their own listener interface. Each setter takes a single
 * listener of its type.
 */
package com.norlelor.sdk.player;

import android.view.Surface;

import com.norlelor.sdk.player.interact.InteractVideoEngine;

import java.util.List;

/**
 * A media player of the player SDK: data source, playback control, bit streams, subtitles and the
 * listeners through which it reports its states and infos.
 */
public interface IMediaPlayer {
    void setDataSource(IMedia media);
    void setNextDataSource(IMedia media);
    void setDisplay(IVideoOverlay display);
    void setDisplay(Surface surface);
    void prepareAsync();
    void start();
    void pause();
    /**
     * seekTo takes a long, while getCurrentPosition and getDuration return int, so those getters
     * cannot report values above Integer.MAX_VALUE.
     */
    void seekTo(long msec);
    void stop();
    void release();
    int getCurrentPosition();
    int getDuration();
    int getCachePercent();
    int getAdCountDownTime();
    int getStoppedPosition();
    /**
     * A switch returns an ISwitchBitStreamInfo at once; OnBitStreamChangedListener receives the
     * from and to streams with an int reason, and then the final stream.
     */
    ISwitchBitStreamInfo switchBitStream(BitStream stream);
    void setVolume(int volume);
    void setVideoRatio(int ratio);
    void setSkipHeadAndTail(boolean skip);
    void cancelBitStreamAutoDegrade();
    void sleep();
    void wakeUp();
    boolean isSleeping();
    boolean isPlaying();
    boolean isPaused();
    boolean isAdPlaying();
    IMedia getDataSource();
    IMedia getNextDataSource();
    /**
     * Returns the base IAdController type, which declares no methods; the calls it supports are on
     * AdController, which extends it.
     */
    IAdController getAdController();
    int getPlayerType();
    String getPlayerMode();
    /**
     * The operation is an int code, and its values travel in a Parameter.
     */
    void invokeOperation(int operation, Parameter parameter);
    String getMediaMetaData(int type);
    void setSnapCapability(ISnapCapability snapCapability);
    void setOnStateChangedListener(OnStateChangedListener listener);
    void setOnStateReleasedListener(OnStateReleasedListener listener);
    void setOnBitStreamInfoListener(OnBitStreamInfoListener listener);
    void setOnPlayerNeedInfosListener(OnPlayerNeedInfosListener listener);
    void setOnQiBubbleInfoListener(OnQiBubbleInfoListener listener);
    void setOnBufferChangedListener(OnBufferChangedListener listener);
    /**
     * This overload takes the Info variant, whose onBufferEnd also receives a BufferInfo.
     */
    void setOnBufferChangedListener(OnBufferChangedInfoListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnPreviewInfoListener(OnPreviewInfoListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnBitStreamChangedListener(OnBitStreamChangedListener listener);
    void setOnSeekChangedListener(OnSeekChangedListener listener);
    void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener);
    void setOnPlayNextListener(OnPlayNextListener listener);
    void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener);
    void setJustCareStarId(String starId);
    void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener);
    void setOnStarsCutPlaybackStateChangedListener(OnStarsCutPlaybackStateChangedListener listener);
    void setOnSeekPreviewListener(OnSeekPreviewListener listener);
    void setOnAdInfoListener(OnAdInfoListener listener);
    void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener);
    void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener);
    void setOnAdaptiveStreamListener(OnAdaptiveStreamListener listener);
    int getRate();
    /**
     * Unlike the other setters, setRate returns a value, an IPlayRateInfo;
     * OnPlayRateSupportedListener separately reports a boolean for whether play rate is supported.
     */
    IPlayRateInfo setRate(int rate);
    void setEnableSubtitle(boolean enable);
    void setSubTitleTextSize(float textSize);
    void switchSubtitle(ISubtitle subtitle);
    void setOnSubtitleInfoListener(OnSubtitleInfoListener listener);
    void setRightClickHintMarginProportion(float horizontalProportion, float verticalProportion);
    void setRightClickHintVisible(boolean visible);
    InteractVideoEngine getInteractVideoEngine();
    void setOnInteractInfoListener(OnInteractInfoListener listener);
    void setOnLiveInfoListener(OnLiveInfoListener listener);

    interface OnStateChangedListener {
        void onPreparing(IMediaPlayer player, IMedia media);
        void onPrepared(IMediaPlayer player, IMedia media);
        /**
         * onAdStarted carries the ad type and a firstStart flag, and onAdEnd the same ad type;
         * onStarted has its own firstStart flag.
         */
        void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean firstStart);
        void onAdEnd(IMediaPlayer player, IMedia media, int adType);
        void onAdPaused(IMediaPlayer player, IMedia media);
        void onAdResumed(IMediaPlayer player, IMedia media);
        void onStarted(IMediaPlayer player, IMedia media, boolean firstStart);
        void onPaused(IMediaPlayer player, IMedia media);
        void onSleeped(IMediaPlayer player, IMedia media);
        void onWakeuped(IMediaPlayer player, IMedia media);
        void onCompleted(IMediaPlayer player, IMedia media);
        void onStopping(IMediaPlayer player, IMedia media);
        void onStopped(IMediaPlayer player, IMedia media);
        /**
         * Unlike the other state callbacks, onError returns a boolean, so the listener hands an
         * answer back to the player.
         */
        boolean onError(IMediaPlayer player, IMedia media, ISdkError error);
    }

    interface OnStateReleasedListener {
        void onReleased(IMediaPlayer player);
    }

    interface OnBitStreamInfoListener {
        /**
         * Video and audio lists arrive separately; onBitStreamSelected gives a BitStream, which
         * pairs one video stream with one audio stream.
         */
        void onVideoStreamListUpdated(IMediaPlayer player, IMedia media, List<VideoStream> list);
        void onAudioStreamListUpdated(IMediaPlayer player, IMedia media, List<AudioStream> list);
        void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream bitStream);
    }

    interface OnBitStreamChangedListener {
        /**
         * OnBitStreamChanging and OnBitStreamChanged start with a capital O, unlike the other
         * callbacks, and implementations must match that spelling.
         */
        void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream from, BitStream to, int reason);
        void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream finalBitStream);
    }

    interface OnBufferChangedListener {
        void onBufferStarted(IMediaPlayer player, IMedia media);
        void onBufferEnd(IMediaPlayer player, IMedia media);
    }

    interface OnBufferChangedInfoListener {
        void onBufferStarted(IMediaPlayer player, IMedia media);
        void onBufferEnd(IMediaPlayer player, IMedia media, BufferInfo bufferInfo);
    }

    interface OnVideoStartRenderingListener {
        void onVideoStartRendering(IMediaPlayer player, IMedia media);
    }

    interface OnPlayerNeedInfosListener {
        void onPreparingNeedInfo(IMediaPlayer player, IMedia media);
        void onPlayNextNeedInfo(IMediaPlayer player, IMedia media);
    }

    interface OnAdInfoListener {
        void onAdInfo(IMediaPlayer player, int what, Object extra);
        /**
         * Besides onError, this is the only listener method that returns a value: a String answer
         * for the what code and extra.
         */
        String getAdInfo(IMediaPlayer player, int what, Object extra);
    }

    interface OnPlayNextListener {
        void onPlayNext(IMediaPlayer player, IMedia media);
    }

    interface OnSeekChangedListener {
        /**
         * seekTime is an int, like getCurrentPosition and unlike the long taken by seekTo.
         */
        void onSeekStarted(IMediaPlayer player, IMedia media, int seekTime);
        void onSeekCompleted(IMediaPlayer player, IMedia media, int seekTime);
    }

    interface OnSubtitleUpdateListener {
        void onSubtitleUpdate(IMediaPlayer player, IMedia media, String content);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height);
    }

    interface OnPlayRateSupportedListener {
        void onPlayRateSupported(IMediaPlayer player, boolean supported);
    }

    interface OnStarValuePointsInfoListener {
        void onStarValuePointsInfoReady(IMediaPlayer player, IMedia media, List<IStarValuePoint> list);
    }

    interface OnStarsCutPlaybackStateChangedListener {
        /**
         * Star-cut positions are longs, while getCurrentPosition returns int.
         */
        void onStarted(IMediaPlayer player, IMedia media, String starId, long position);
        void onStopped(IMediaPlayer player, IMedia media, String starId, long position);
        void onCompleted(IMediaPlayer player, IMedia media, String starId, long position);
    }

    interface OnAdaptiveStreamListener {
        /**
         * Reports whether adaptive streaming is supported and, through a separate method, each
         * BitStream it switches to.
         */
        void onAdaptiveStreamSupported(IMediaPlayer player, boolean supported);
        void onAdaptiveStreamSwitch(IMediaPlayer player, BitStream bitStream);
    }

    interface OnHeaderTailerInfoListener {
        void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headerTime, int tailerTime);
    }

    interface OnPreviewInfoListener {
        /**
         * pvType, previewTime and metadataVersion arrive as plain ints, with no meaning given in
         * this interface.
         */
        void onPreviewInfoReady(IMediaPlayer player, IMedia media, int pvType, int previewTime, int metadataVersion);
    }

    interface OnInfoListener {
        /**
         * what is an int code, and extra is an untyped Object the listener must cast.
         */
        void onInfo(IMediaPlayer player, IMedia media, int what, Object extra);
    }

    interface OnQiBubbleInfoListener {
        void onQibubbleInfo(IMediaPlayer player, IMedia media);
    }

    interface OnSubtitleInfoListener {
        /**
         * Subtitle state comes in steps: the list, the selection, the switch from and to, and the
         * switch done; onShowSubtitle hands over display text with an int type, and has no media
         * argument.
         */
        void onSubtitleListUpdated(IMediaPlayer player, List<ISubtitle> subtitleList);
        void onSubtitleSelected(IMediaPlayer player, ISubtitle subtitle);
        void onSubtitleSwitching(IMediaPlayer player, ISubtitle fromSubtitle, ISubtitle toSubtitle);
        void onSubtitleSwitched(IMediaPlayer player, ISubtitle subtitle);
        void onShowSubtitle(IMediaPlayer player, String text, int type);
    }

    interface OnInteractInfoListener {
        void onInteractInfo(IMediaPlayer player, IMedia media, InteractInfo info);
    }

    interface OnLiveInfoListener {
        /**
         * The live end time arrives as a String, not a number.
         */
        void OnLiveEndTime(IMediaPlayer player, String endTime);
    }

    interface OnSeekPreviewListener {
        /**
         * The only listener method with no player or media argument; it receives the info string
         * alone.
         */
        void onSeekPreviewInfoFetched(String info);
    }
}
