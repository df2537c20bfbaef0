package com.norlelor.video.share.player.framework;

import android.support.annotation.NonNull;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PreviewInfo;

import java.util.List;

/**
 * Player control surface returned by OverlayContext.getPlayerManager. Positions and durations come
 * back as int, while seekTo takes a long.
 */
public interface IPlayerManager {
    void changeScreenMode(ScreenMode screenMode);

    void getActiveStoryLine(DataConsumer<List<StoryLineNode>> dataConsumer);

    int getCachePercent();

    int getCurrentAdType();

    int getCurrentPosition();

    int getDuration();

    List<IStarValuePoint> getJustCareStarList();

    IVideo getNextVideo();

    String getPlayerMode();

    int getPlayerType();

    PreviewInfo getPreviewInfo();

    int getRate();

    ScreenMode getScreenMode();

    PlayerStatus getStatus();

    int getStoppedPosition();

    IVideo getVideo();

    int getVideoStopMode();

    void invokeOperation(int type, Parameter parameter);

    boolean isAdPlayingOrPausing();

    boolean isPaused();

    boolean isPlaying();

    boolean isQiBubblePlaying();

    /**
     * The single-movie-loop flag is declared here and in IConfigProvider with the same setter and
     * getter names.
     */
    boolean isSingleMovieLoop();

    boolean isSleeping();

    boolean isSupportRate();

    boolean isSupportWindowScreen();

    void pause();

    void playNext();

    void playPrevious();

    void replay();

    void replayWithoutHistory();

    void seekTo(long position);

    void setEnableAdaptiveBitStream(boolean enable);

    void setInteractButtonSelected(InteractButtonInfo interactButtonInfo);

    void setJustCareStarId(String starId);

    /**
     * This overload adds a boolean flag. The one-argument form takes only the star id.
     */
    void setJustCareStarId(String starId, boolean flag);

    void setPlayCompletedCallback(OnPlayCompletedCallback onPlayCompletedCallback);

    /**
     * Returns an IPlayRateInfo rather than a boolean, so callers inspect the result to learn the
     * outcome.
     */
    IPlayRateInfo setRate(int rate);

    void setSingleMovieLoop(boolean loop);

    void setSkipFrontAd(boolean skip);

    void setSkipHeadAndTail(boolean skip);

    void setStoryLineNodeSelected(StoryLineNode storyLineNode);

    void setVideoRatio(int ratio);

    void setVideoStopMode(int mode);

    void skipInsertMedia();

    void sleep();

    void start();

    /**
     * The string argument is declared non-null.
     */
    void stop(@NonNull String reason);

    ISwitchBitStreamInfo switchBitStream(BitStream bitStream);

    void switchInsert(IVideo iVideo);

    void switchPlayList(PlayParams playParams);

    void switchVideo(IVideo iVideo);

    void wakeup();
}
