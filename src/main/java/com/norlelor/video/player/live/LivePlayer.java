package com.norlelor.video.player.live;

import android.content.Context;
import android.view.Surface;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.ILivePlayerStrategy;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.LivePlayerStrategy;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.player.UniPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播Player
 */
public class LivePlayer implements IMediaPlayer {
    /**
     * Field initializers, including switchVideoListener declared at the bottom, all run before the
     * constructor body, so the listener is already non-null when the constructor registers it with
     * the strategy. The hex hashCode in the tag tells apart log lines from several LivePlayer
     * instances alive at once.
     */
    private final String tag = "LivePlayer/LivePlayer@" + Integer.toHexString(hashCode());
    private Context context;
    private Parameter parameter;
    private IMediaPlayer player;
    private ILivePlayerStrategy strategy;
    /**
     * operationIds and operationParameters are parallel lists: entry i of one belongs with entry i
     * of the other. Every call appends to both, in call order, keeping duplicate ids and null
     * parameters.
     */
    private List<Integer> operationIds = new ArrayList<>();
    private List<Parameter> operationParameters = new ArrayList<>();

    private IMedia dataSource;
    private IMedia nextDataSource;
    private IVideoOverlay display;
    private int volume;
    private int videoRatio;
    private boolean skipHeadAndTail;
    private BitStream bitStream;
    private ISnapCapability snapCapability;

    private IMediaPlayer.OnStateChangedListener stateChangedListener;
    private IMediaPlayer.OnStateReleasedListener stateReleasedListener;
    private IMediaPlayer.OnBitStreamInfoListener bitStreamInfoListener;
    private IMediaPlayer.OnHeaderTailerInfoListener headerTailerInfoListener;
    private IMediaPlayer.OnBufferChangedListener bufferChangedListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnPreviewInfoListener previewInfoListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnBitStreamChangedListener bitStreamChangedListener;
    private IMediaPlayer.OnSeekChangedListener seekChangedListener;
    private IMediaPlayer.OnPlayNextListener playNextListener;
    private IMediaPlayer.OnSeekPreviewListener seekPreviewListener;
    private IMediaPlayer.OnAdInfoListener adInfoListener;
    private IMediaPlayer.OnVideoStartRenderingListener videoStartRenderingListener;
    private IMediaPlayer.OnBufferChangedInfoListener bufferChangedInfoListener;
    private ISubtitle subtitle;
    private float subTitleTextSize;
    private IMediaPlayer.OnSubtitleInfoListener subtitleInfoListener;
    private IMediaPlayer.OnSubtitleUpdateListener subtitleUpdateListener;
    private IMediaPlayer.OnPlayRateSupportedListener playRateSupportedListener;
    private IMediaPlayer.OnAdaptiveStreamListener adaptiveStreamListener;
    private IMediaPlayer.OnQiBubbleInfoListener qiBubbleInfoListener;
    private IMediaPlayer.OnPlayerNeedInfosListener playerNeedInfosListener;
    private IMediaPlayer.OnInteractInfoListener interactInfoListener;
    private String justCareStarId;
    private IMediaPlayer.OnStarValuePointsInfoListener starValuePointsInfoListener;
    private IMediaPlayer.OnStarsCutPlaybackStateChangedListener starsCutPlaybackStateChangedListener;
    private float rightClickHintMarginX;
    private float rightClickHintMarginY;
    private boolean rightClickHintVisible;
    private IMediaPlayer.OnLiveInfoListener liveInfoListener;

    /**
     * Builds one UniPlayer from the same context and parameter and wraps it in a
     * LivePlayerStrategy. Every later call on this class goes to the strategy, not to the
     * UniPlayer directly. The switch-video listener is set before any other call can reach the
     * strategy.
     */
    public LivePlayer(Context context, Parameter parameter) {
        this.context = context;
        this.parameter = parameter;
        player = new UniPlayer(context, parameter);
        strategy = new LivePlayerStrategy(player);
        strategy.setLivePlayerSwitchVideoListener(switchVideoListener);

        LogUtils.d(tag, "create LivePlayer player");
    }

    /**
     * The media is kept in dataSource and also handed to the strategy. getDataSource reads it back
     * from the strategy, not from this field.
     */
    @Override
    public void setDataSource(IMedia media) {
        this.dataSource = media;
        if (strategy != null) {
            strategy.setDataSource(media);
        }
    }

    @Override
    public void setNextDataSource(IMedia media) {
        this.nextDataSource = media;
        if (strategy != null) {
            strategy.setNextDataSource(media);
        }
    }

    @Override
    public void setDisplay(Surface surface) {
    }

    @Override
    public void setDisplay(IVideoOverlay display) {
        this.display = display;
        if (strategy != null) {
            strategy.setDisplay(display);
        }
    }

    @Override
    public void prepareAsync() {
        if (strategy != null) {
            strategy.prepareAsync();
        }
    }

    @Override
    public void start() {
        if (strategy != null) {
            strategy.start();
        }
    }

    @Override
    public void pause() {
        if (strategy != null) {
            strategy.pause();
        }
    }

    @Override
    public void seekTo(long location) {
        if (strategy != null) {
            strategy.seekTo(location);
        }
    }

    @Override
    public void stop() {
        if (strategy != null) {
            strategy.stop();
        }
    }

    /**
     * The strategy's release runs before its clearData. The strategy field is not set to null
     * here, so calls after release still go to the same strategy object.
     */
    @Override
    public void release() {
        if (strategy != null) {
            strategy.release();
            strategy.clearData();
        }
    }

    /**
     * Each getter from here on returns a fixed default when there is no strategy: 0 for numbers,
     * false for flags, null for objects.
     */
    @Override
    public int getCurrentPosition() {
        return strategy == null ? 0 : strategy.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return strategy == null ? 0 : strategy.getDuration();
    }

    @Override
    public int getCachePercent() {
        return strategy == null ? 0 : strategy.getCachePercent();
    }

    @Override
    public int getAdCountDownTime() {
        return strategy == null ? 0 : strategy.getAdCountDownTime();
    }

    @Override
    public int getStoppedPosition() {
        return strategy == null ? 0 : strategy.getStoppedPosition();
    }

    /**
     * The requested stream is stored before the switch is attempted. It stays stored even when the
     * result is null.
     */
    @Override
    public ISwitchBitStreamInfo switchBitStream(BitStream bitStream) {
        this.bitStream = bitStream;
        return strategy == null ? null : strategy.switchBitStream(bitStream);
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        if (strategy != null) {
            strategy.setVolume(volume);
        }
    }

    @Override
    public void setVideoRatio(int videoRatio) {
        this.videoRatio = videoRatio;
        if (strategy != null) {
            strategy.setVideoRatio(videoRatio);
        }
    }

    @Override
    public void setSkipHeadAndTail(boolean skip) {
        this.skipHeadAndTail = skip;
        if (strategy != null) {
            strategy.setSkipHeadAndTail(skip);
        }
    }

    @Override
    public void cancelBitStreamAutoDegrade() {
        if (strategy != null) {
            strategy.cancelBitStreamAutoDegrade();
        }
    }

    @Override
    public void sleep() {
        if (strategy != null) {
            strategy.sleep();
        }
    }

    @Override
    public void wakeUp() {
        if (strategy != null) {
            strategy.wakeUp();
        }
    }

    @Override
    public boolean isSleeping() {
        return strategy == null ? false : strategy.isSleeping();
    }

    @Override
    public boolean isPlaying() {
        return strategy == null ? false : strategy.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return strategy == null ? false : strategy.isPaused();
    }

    @Override
    public boolean isAdPlaying() {
        return strategy == null ? false : strategy.isAdPlaying();
    }

    /**
     * Reads back through the strategy, so it reflects the strategy's own state, not the dataSource
     * field set above.
     */
    @Override
    public IMedia getDataSource() {
        return strategy == null ? null : strategy.getDataSource();
    }

    /**
     * Like getDataSource, this asks the strategy instead of returning the nextDataSource field.
     */
    @Override
    public IMedia getNextDataSource() {
        return strategy == null ? null : strategy.getNextDataSource();
    }

    @Override
    public IAdController getAdController() {
        return strategy == null ? null : strategy.getAdController();
    }

    @Override
    public int getPlayerType() {
        return strategy == null ? 0 : strategy.getPlayerType();
    }

    @Override
    public String getPlayerMode() {
        return strategy == null ? null : strategy.getPlayerMode();
    }

    @Override
    public InteractVideoEngine getInteractVideoEngine() {
        return strategy == null ? null : strategy.getInteractVideoEngine();
    }

    /**
     * The id and parameter are recorded before they are forwarded. The record grows on every call
     * and is never trimmed in this class.
     */
    @Override
    public void invokeOperation(int operationId, Parameter parameter) {
        operationIds.add(operationId);
        operationParameters.add(parameter);

        if (strategy != null) {
            strategy.invokeOperation(operationId, parameter);
        }
    }

    @Override
    public String getMediaMetaData(int key) {
        return strategy == null ? null : strategy.getMediaMetaData(key);
    }

    @Override
    public void setSnapCapability(ISnapCapability snapCapability) {
        this.snapCapability = snapCapability;
        if (strategy != null) {
            strategy.setSnapCapability(snapCapability);
        }
    }

    /**
     * Each listener setter below follows one pattern: it keeps the listener in its own field, then
     * passes it to the strategy. Passing null stores null and forwards null.
     */
    @Override
    public void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
        this.stateChangedListener = listener;
        if (strategy != null) {
            strategy.setOnStateChangedListener(listener);
        }
    }

    @Override
    public void setOnStateReleasedListener(IMediaPlayer.OnStateReleasedListener listener) {
        this.stateReleasedListener = listener;
        if (strategy != null) {
            strategy.setOnStateReleasedListener(listener);
        }
    }

    @Override
    public void setOnBitStreamInfoListener(IMediaPlayer.OnBitStreamInfoListener listener) {
        this.bitStreamInfoListener = listener;
        if (strategy != null) {
            strategy.setOnBitStreamInfoListener(listener);
        }
    }

    @Override
    public void setOnHeaderTailerInfoListener(IMediaPlayer.OnHeaderTailerInfoListener listener) {
        this.headerTailerInfoListener = listener;
        strategy.setOnHeaderTailerInfoListener(listener);
        if (strategy != null) {
        }
    }

    @Override
    public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedListener listener) {
        this.bufferChangedListener = listener;
        if (strategy != null) {
            strategy.setOnBufferChangedListener(listener);
        }
    }

    /**
     * This overload takes the info variant of the buffer listener and keeps it in
     * bufferChangedInfoListener. The other overload's field, bufferChangedListener, is left as it
     * was.
     */
    @Override
    public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedInfoListener bufferChangedInfoListener) {
        this.bufferChangedInfoListener = bufferChangedInfoListener;
        if (strategy != null) {
            strategy.setOnBufferChangedListener(bufferChangedInfoListener);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
        if (strategy != null) {
            strategy.setOnVideoSizeChangedListener(listener);
        }
    }

    @Override
    public void setOnPreviewInfoListener(IMediaPlayer.OnPreviewInfoListener listener) {
        this.previewInfoListener = listener;
        if (strategy != null) {
            strategy.setOnPreviewInfoListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
        if (strategy != null) {
            strategy.setOnInfoListener(listener);
        }
    }

    @Override
    public void setOnBitStreamChangedListener(IMediaPlayer.OnBitStreamChangedListener listener) {
        this.bitStreamChangedListener = listener;
        if (strategy != null) {
            strategy.setOnBitStreamChangedListener(listener);
        }
    }

    @Override
    public void setOnSeekChangedListener(IMediaPlayer.OnSeekChangedListener listener) {
        this.seekChangedListener = listener;
        if (strategy != null) {
            strategy.setOnSeekChangedListener(listener);
        }
    }

    @Override
    public void setOnPlayNextListener(IMediaPlayer.OnPlayNextListener listener) {
        this.playNextListener = listener;
        if (strategy != null) {
            strategy.setOnPlayNextListener(listener);
        }
    }

    @Override
    public void setOnSubtitleUpdateListener(IMediaPlayer.OnSubtitleUpdateListener listener) {
        this.subtitleUpdateListener = listener;
        if (strategy != null) {
            strategy.setOnSubtitleUpdateListener(listener);
        }
    }

    /**
     * The star id is stored as given, null included, and forwarded unchanged.
     */
    @Override
    public void setJustCareStarId(String starId) {
        this.justCareStarId = starId;
        if (strategy != null) {
            strategy.setJustCareStarId(starId);
        }
    }

    @Override
    public void setOnStarValuePointsInfoListener(IMediaPlayer.OnStarValuePointsInfoListener starValuePointsInfoListener) {
        this.starValuePointsInfoListener = starValuePointsInfoListener;
        if (strategy != null) {
            strategy.setOnStarValuePointsInfoListener(starValuePointsInfoListener);
        }
    }

    @Override
    public void setOnStarsCutPlaybackStateChangedListener(IMediaPlayer.OnStarsCutPlaybackStateChangedListener listener) {
        this.starsCutPlaybackStateChangedListener = listener;
        if (strategy != null) {
            strategy.setOnStarsCutPlaybackStateChangedListener(listener);
        }
    }

    @Override
    public void setOnSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener listener) {
        this.seekPreviewListener = listener;
        if (strategy != null) {
            strategy.setOnSeekPreviewListener(listener);
        }
    }

    @Override
    public void setOnAdInfoListener(IMediaPlayer.OnAdInfoListener listener) {
        this.adInfoListener = listener;
        if (strategy != null) {
            strategy.setOnAdInfoListener(listener);
        }
    }

    @Override
    public void setOnVideoStartRenderingListener(IMediaPlayer.OnVideoStartRenderingListener listener) {
        this.videoStartRenderingListener = listener;
        if (strategy != null) {
            strategy.setOnVideoStartRenderingListener(listener);
        }
    }

    @Override
    public void setOnPlayRateSupportedListener(IMediaPlayer.OnPlayRateSupportedListener listener) {
        this.playRateSupportedListener = listener;
        if (strategy != null) {
            strategy.setOnPlayRateSupportedListener(listener);
        }
    }

    @Override
    public void setOnAdaptiveStreamListener(IMediaPlayer.OnAdaptiveStreamListener listener) {
        this.adaptiveStreamListener = listener;
        if (strategy != null) {
            strategy.setOnAdaptiveStreamListener(listener);
        }
    }

    @Override
    public void setOnPlayerNeedInfosListener(IMediaPlayer.OnPlayerNeedInfosListener listener) {
        this.playerNeedInfosListener = listener;
        if (strategy != null) {
            strategy.setOnPlayerNeedInfosListener(listener);
        }
    }

    @Override
    public void setOnQiBubbleInfoListener(IMediaPlayer.OnQiBubbleInfoListener listener) {
        this.qiBubbleInfoListener = listener;
        if (strategy != null) {
            strategy.setOnQiBubbleInfoListener(listener);
        }
    }

    @Override
    public int getRate() {
        return strategy == null ? 0 : strategy.getRate();
    }

    /**
     * With no strategy, no rate is applied and null is returned. Callers must handle a null
     * IPlayRateInfo.
     */
    @Override
    public IPlayRateInfo setRate(int rate) {
        return strategy == null ? null : strategy.setRate(rate);
    }

    /**
     * Unlike the other setters, the enable flag is forwarded only and not kept in a field.
     */
    @Override
    public void setEnableSubtitle(boolean enable) {
        if (strategy != null) strategy.setEnableSubtitle(enable);
    }

    @Override
    public void switchSubtitle(ISubtitle subtitle) {
        this.subtitle = subtitle;
        if (strategy != null) {
            strategy.switchSubtitle(subtitle);
        }
    }

    @Override
    public void setSubTitleTextSize(float textSize) {
        this.subTitleTextSize = textSize;
        if (strategy != null) {
            strategy.setSubTitleTextSize(textSize);
        }
    }

    @Override
    public void setOnSubtitleInfoListener(IMediaPlayer.OnSubtitleInfoListener listener) {
        this.subtitleInfoListener = listener;
        if (strategy != null) {
            strategy.setOnSubtitleInfoListener(listener);
        }
    }

    /**
     * x and y are stored together and forwarded as a pair. Neither value is range-checked here.
     */
    @Override
    public void setRightClickHintMarginProportion(float x, float y) {
        this.rightClickHintMarginX = x;
        this.rightClickHintMarginY = y;
        if (strategy != null) strategy.setRightClickHintMarginProportion(x, y);
    }

    @Override
    public void setRightClickHintVisible(boolean visible) {
        this.rightClickHintVisible = visible;
        if (strategy != null) strategy.setRightClickHintVisible(visible);
    }

    @Override
    public void setOnInteractInfoListener(IMediaPlayer.OnInteractInfoListener listener) {
        this.interactInfoListener = listener;
        if (strategy != null) strategy.setOnInteractInfoListener(listener);
    }

    @Override
    public void setOnLiveInfoListener(IMediaPlayer.OnLiveInfoListener listener) {
        this.liveInfoListener = listener;
        if (strategy != null) strategy.setOnLiveInfoListener(listener);
    }

    /**
     * Registered with the strategy in the constructor. It overrides no methods, so it relies
     * entirely on the interface's defaults.
     */
    private ILivePlayerStrategy.LivePlayerSwitchVideoListener switchVideoListener = new ILivePlayerStrategy.LivePlayerSwitchVideoListener() {
    };
}
