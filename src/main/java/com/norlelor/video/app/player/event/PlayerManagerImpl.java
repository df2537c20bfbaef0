package com.norlelor.video.app.player.event;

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
import com.norlelor.video.app.player.common.WindowScreenManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PreviewInfo;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.OnPlayCompletedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over PlayerService and WindowScreenManager. After release() both are null, and every
 * method becomes a no-op or returns a fixed fallback value.
 */
public class PlayerManagerImpl implements IPlayerManager {
    private final String tag;
    private PlayerService corePlayer;
    private WindowScreenManager screenController;

    PlayerManagerImpl(PlayerService corePlayer, WindowScreenManager screenController) {
        // The identity hash in the tag tells apart log lines from different instances.
        this.tag = "PlayerManager@" + Integer.toHexString(PlayerManagerImpl.this.hashCode());
        this.corePlayer = corePlayer;
        this.screenController = screenController;
    }

    /**
     * 获取当前播放进度
     */
    @Override
    public int getCurrentPosition() {
        // Returns -1 when released. This is the only getter that logs its fallback.
        int ret = -1;
        if (corePlayer != null) {
            ret = corePlayer.getCurrentPosition();
        } else {
            LogUtils.w(tag, "getCurrentPosition return " + ret);
        }
        return ret;
    }

    @Override
    public int getStoppedPosition() {
        // Returns -1 when released, the same as getCurrentPosition.
        int ret = -1;
        if (corePlayer != null) {
            ret = corePlayer.getStoppedPosition();
        }
        return ret;
    }

    /**
     * 获取视频缓冲百分比
     */
    @Override
    public int getCachePercent() {
        // Returns 0 when released.
        int ret = 0;
        if (corePlayer != null) {
            ret = corePlayer.getCachePercent();
        }
        return ret;
    }

    @Override
    public void switchVideo(IVideo video) {
        if (corePlayer != null) {
            corePlayer.switchVideo(video);
        }
    }

    @Override
    public void switchInsert(IVideo video) {
        if (corePlayer != null) {
            corePlayer.insertVideo(video);
        }
    }

    @Override
    public void switchPlayList(PlayParams params) {
        // A null params is ignored rather than passed on.
        if (corePlayer != null && params != null) {
            corePlayer.switchPlayList(params);
        }
    }

    @Override
    public void playNext() {
        if (corePlayer != null) {
            corePlayer.playNext();
        }
    }

    @Override
    public void playPrevious() {
        if (corePlayer != null) {
            corePlayer.playPrevious();
        }
    }

    @Override
    public void replay() {
        // replay() resumes using history (replayWithHistory). replayWithoutHistory() starts from
        // the beginning.
        if (corePlayer != null) {
            corePlayer.replayWithHistory();
        }
    }

    @Override
    public void replayWithoutHistory() {
        if (corePlayer != null) {
            corePlayer.replayFromStart();
        }
    }

    @Override
    public void start() {
        if (corePlayer != null) {
            corePlayer.start();
        }
    }

    @Override
    public void pause() {
        if (corePlayer != null) {
            corePlayer.pause();
        }
    }

    @Override
    public void sleep() {
        if (corePlayer != null) {
            corePlayer.sleep();
        }
    }

    @Override
    public void wakeup() {
        if (corePlayer != null) {
            corePlayer.wakeup();
        }
    }

    @Override
    public void stop(@NonNull String reason) {
        // With isApkTest() true, an empty reason throws Error before the player is checked, even
        // after release. Other builds pass the empty reason on.
        if (Project.getInstance().getBuild().isApkTest()) {
            if (StringUtils.isEmpty(reason)) {
                throw new Error("invoke player#Stop() must have a reason");
            }
        }
        if (corePlayer != null) {
            corePlayer.stop(reason);
        }
    }

    @Override
    public void seekTo(long ms) {
        if (corePlayer != null) {
            corePlayer.seekTo(ms);
        }
    }

    @Override
    public IVideo getVideo() {
        return corePlayer != null ? corePlayer.getCurrentVideo() : null;
    }

    @Override
    public IVideo getNextVideo() {
        return corePlayer != null ? corePlayer.getNextVideo() : null;
    }

    @Override
    public ScreenMode getScreenMode() {
        // Returns UNKNOWN after release.
        return screenController != null ? screenController.getScreenMode() :
                com.norlelor.sdk.player.ScreenMode.UNKNOWN;
    }

    @Override
    public boolean isSupportWindowScreen() {
        return screenController != null && screenController.isSupportWindowMode();
    }

    @Override
    public void changeScreenMode(ScreenMode screenMode) {
        if (screenController != null) {
            screenController.innerChangeScreenMode(screenMode);
        }
    }

    @Override
    public void setPlayCompletedCallback(OnPlayCompletedCallback callback) {
        if (corePlayer != null) {
            corePlayer.setPlayCompletedCallback(callback);
        }
    }

    @Override
    public void setSingleMovieLoop(boolean loop) {
        if (corePlayer != null) {
            corePlayer.setSingleMovieLoop(loop);
        }
    }

    @Override
    public boolean isSingleMovieLoop() {
        return corePlayer != null && corePlayer.isSingleMovieLoop();
    }

    @Override
    public int getCurrentAdType() {
        // Fallbacks after release are ad type 0, duration -1 and status RELEASE.
        return corePlayer != null ? corePlayer.getAdType() : 0;
    }

    @Override
    public int getDuration() {
        return corePlayer != null ? corePlayer.getDuration() : -1;
    }

    @Override
    public PlayerStatus getStatus() {
        return corePlayer != null ? corePlayer.getPlayerStatus() : PlayerStatus.RELEASE;
    }

    @Override
    public boolean isPlaying() {
        // True only for PLAYING. Ad playback and ad pause are reported separately by
        // isAdPlayingOrPausing.
        return corePlayer != null && corePlayer.getPlayerStatus() == PlayerStatus.PLAYING;
    }

    @Override
    public boolean isAdPlayingOrPausing() {
        return corePlayer != null && (corePlayer.getPlayerStatus() == PlayerStatus.AD_PLAYING
                || corePlayer.getPlayerStatus() == PlayerStatus.AD_PAUSE);
    }

    @Override
    public boolean isSleeping() {
        return corePlayer != null && corePlayer.getPlayerStatus() == PlayerStatus.SLEEP;
    }

    @Override
    public boolean isPaused() {
        return corePlayer != null && corePlayer.getPlayerStatus() == PlayerStatus.PAUSE;
    }

    @Override
    public int getPlayerType() {
        return corePlayer != null ? corePlayer.getPlayerType() : 0;
    }

    @Override
    public String getPlayerMode() {
        return corePlayer != null ? corePlayer.getPlayerMode() : "";
    }

    @Override
    public void setJustCareStarId(String qiid) {
        if (corePlayer != null) {
            corePlayer.setJustCareStarId(qiid, true);
        }
    }

    @Override
    public void setJustCareStarId(String qiid, boolean needHttpReq) {
        if (corePlayer != null) {
            corePlayer.setJustCareStarId(qiid, needHttpReq);
        }
    }

    @Override
    public ISwitchBitStreamInfo switchBitStream(BitStream bitStream) {
        return corePlayer != null ? corePlayer.switchBitStream(bitStream) : null;
    }

    @Override
    public void invokeOperation(int operation, Parameter parameter) {
        if (corePlayer != null) {
            corePlayer.invokeOperation(operation, parameter);
        }
    }

    @Override
    public List<IStarValuePoint> getJustCareStarList() {
        // After release this returns a new empty list, never null.
        return corePlayer != null ? corePlayer.getStarValuePoints() : new ArrayList<>();
    }

    @Override
    public void setSkipHeadAndTail(boolean skip) {
        if (corePlayer != null) {
            corePlayer.setSkipHeadAndTail(skip);
        }
    }

    @Override
    public void setSkipFrontAd(boolean skip) {
        if (corePlayer != null) {
            corePlayer.setSkipFrontAd(skip);
        }
    }

    @Override
    public void setVideoRatio(int ratio) {
        if (corePlayer != null) {
            corePlayer.setVideoRatio(ratio);
        }
    }

    @Override
    public boolean isSupportRate() {
        return corePlayer != null ? corePlayer.isPlayRateSupported() : false;
    }

    @Override
    public int getRate() {
        // The fallback rate is 100 after release.
        return corePlayer != null ? corePlayer.getRate() : 100;
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        return corePlayer != null ? corePlayer.setRate(rate) : null;
    }

    @Override
    public void setVideoStopMode(int mode) {
        if (corePlayer != null) {
            corePlayer.setVideoStopMode(mode);
        }
    }

    @Override
    public int getVideoStopMode() {
        return corePlayer != null ? corePlayer.getVideoStopMode() : 0;
    }

    @Override
    public void setInteractButtonSelected(InteractButtonInfo buttonInfo) {
        if (corePlayer != null) {
            corePlayer.setInteractButtonSelected(buttonInfo);
        }
    }

    @Override
    public void setStoryLineNodeSelected(StoryLineNode node) {
        if (corePlayer != null) {
            corePlayer.setStoryLineNodeSelected(node);
        }
    }

    @Override
    public void getActiveStoryLine(DataConsumer<List<StoryLineNode>> callback) {
        if (corePlayer != null) {
            corePlayer.getActiveStoryLine(callback);
        }
    }

    @Override
    public void skipInsertMedia() {
        if (corePlayer != null) {
            corePlayer.skipInsertMedia();
        }
    }

    @Override
    public PreviewInfo getPreviewInfo() {
        return corePlayer != null ? corePlayer.getPreviewInfo() : null;
    }

    @Override
    public void setEnableAdaptiveBitStream(final boolean enabled) {
        if (corePlayer != null) {
            corePlayer.setEnableAdaptiveBitStream(enabled);
        }
    }

    @Override
    public boolean isQiBubblePlaying() {
        return corePlayer != null && corePlayer.isQiBubbleShown();
    }

    /**
     * Only drops the references and does not stop playback. The check makes a second call
     * harmless.
     */
    public void release() {
        if (corePlayer != null) {
            corePlayer = null;
            screenController = null;
        }
    }
}
