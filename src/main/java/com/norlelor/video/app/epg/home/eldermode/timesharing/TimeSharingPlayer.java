package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.eldermode.timesharing.model.TimeSharingPlayData;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenMode;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Wraps one GalaVideoPlayer for the elder-mode home window. It builds the player from a
 * TimeSharingPlayData, keeps a coarse PlayStatus and forwards player callbacks to the presenter.
 * player is null before startPlay2 and after stopPlayer.
 */
public class TimeSharingPlayer implements PlayerReleaseListener, VideoPlayerCallback {
    private Context context;
    private PlayerContract.PlayerPresenter listener;
    private FrameLayout playView;
    private GalaVideoPlayer player;
    private FrameLayout.LayoutParams layoutParams;
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    private PlayStatus playStatus = PlayStatus.IDLE;
    private final SourceType sourceType = SourceType.VOD;
    /**
     * Stays true only while the player is windowed (see onScreenModeChanged). Stopping or pausing
     * from fullscreen leaves the play view's children and visibility alone.
     */
    private boolean hideViewOnStop = true;
    /**
     * Set through setResultCode. It is passed to the player as "outpageresultcode", and
     * wakeupPlayer uses it to decide whether to restart instead of waking.
     */
    private int resultCode = 0;

    private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/TimeSharingPlayer");

    private static enum PlayStatus {
        IDLE, STARTED, PLAYING, ERROR, PAUSED, STOPPED
    }

    public TimeSharingPlayer(FrameLayout frameLayout, PlayerContract.PlayerPresenter listener, Context context, FrameLayout.LayoutParams layoutParams) {
        playView = frameLayout;
        this.layoutParams = layoutParams;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onRelease() {
        stopPlayer(true);
    }

    /**
     * Order matters: the view is shown and the player is built and marked STARTED before any
     * callback arrives. After that, the album is saved as last watched and the requested mode is
     * posted on ExtendDataBus so other listeners match the window.
     */
    public void startPlay2(TimeSharingPlayData playData, ScreenMode mode) {
        if (playData == null) {
            LogUtils.e(logTag, "startPlay: playData is null");
            return;
        }
        LogUtils.i(logTag, "startPlay() playData: ", playData);
        // 显示广告和视频的播放窗口
        playView.setVisibility(View.VISIBLE);
        player = createPlayer(playData);
        if (player == null) {
            LogUtils.e(logTag, "videoPlayer is null");
            return;
        }
        player.setCallback(this);
        // The player is always built windowed through PlayerWindowParams, so fullscreen has to be
        // applied after build.
        if (ScreenMode.FULLSCREEN == mode) {
            // 直接设置为全屏显示
            player.setScreenMode(ScreenMode.FULLSCREEN);
        }
        // 标记为已发起播放
        playStatus = PlayStatus.STARTED;

        // 记录最近观看的节目
        notifyAlbumChanged(playData.getAlbum());

        LogUtils.d(logTag, "startPlay::screenMode = ", mode);
        if (ScreenMode.FULLSCREEN == mode) {
            ExtendDataBus.getInstance().postValue(new OprLiveScreenHolder(OprLiveScreenMode.FULLSCREEN));
        } else {
            ExtendDataBus.getInstance().postValue(new OprLiveScreenHolder(OprLiveScreenMode.WINDOWED));
        }
    }

    private GalaVideoPlayer createPlayer(TimeSharingPlayData playData) {
        // 生成播放需要的数据bundle
        Bundle bundle = generateBundle(playData);
        if (bundle == null) {
            LogUtils.e(logTag, "createPlayer bundle is null");
            return null;
        }
        VoiceDlnaController voiceController = GetInterfaceTools.getPlayerProvider().createMultiEventHelper(sourceType);
        // Starts windowed with the layout params given at construction. setSupportWindowMode lets
        // the player move between the small window and fullscreen.
        PlayerWindowParams windowParamsHot = new PlayerWindowParams(ScreenMode.WINDOWED, layoutParams);
        windowParamsHot.setSupportWindowMode(true);//是否支持小窗播放
        GalaVideoPlayer builder = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(sourceType)
                // 上下文
                .withContext(context)
                // 播放视图
                .withContainer(playView)
                // 播放bundle数据
                .withBundle(bundle)
                // 回调接口类对象
                .withPlayParams(this)
                // 播放窗口大小配置
                .withWindowParams(windowParamsHot)
                // 广告配置
                .withPlaySettings(new AdViewConfig(true, 0.54f))
                // 多事件处理
                .withVoiceController(voiceController)
                // 创建播放器
                .build();
        return builder;
    }

    /**
     * notifyReleaseUsers only forces removal of the play view's children. With false in fullscreen
     * they stay. The status becomes STOPPED even when there is no player, and a released player is
     * dropped, so playing again needs startPlay2.
     */
    public void stopPlayer(boolean notifyReleaseUsers) {
        LogUtils.i(logTag, "stop player shouldHidePlayViewWhenStop = ", hideViewOnStop);
        playStatus = PlayStatus.STOPPED;
        if (player != null) {
            if (hideViewOnStop || notifyReleaseUsers) {
                playView.removeAllViews();
            }
            player.release();
            player = null;
        }
    }



    /**
     * Keys reach the player only outside windowed mode. In the window this returns false and the
     * caller handles the key.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i(logTag, "onKeyEvent() keycode=", event.getKeyCode());
        boolean dispathResult = false;
        if (player != null && screenMode != ScreenMode.WINDOWED) {
            dispathResult = player.dispatchKeyEvent(event);
            LogUtils.i(logTag, "video player handle key event result ", dispathResult);
        }
        return dispathResult;
    }



    @Override
    public void onVideoStarted(IVideo video) {
    }

    @Override
    public void onVideoChanged(IVideo video) {
        LogUtils.i(logTag, "onVideoStarted: video=", video);
        playStatus = PlayStatus.PLAYING;
        if (null != listener) {
            listener.prepareVideo(video);
        }
        notifyAlbumChanged(video.getAlbum());
    }

    @Override
    public void onVideoSourceChanged(IVideo currentVideo, boolean isPlaylistChanged, VideoSource fromSource, VideoSource currentSource) {
        LogUtils.i(logTag, "onVideoSwitched: album=", currentVideo.getAlbum(), ", video kind=", currentVideo.getKind());
        LogUtils.i(logTag, "onVideoSwitched: video.getAlbum()=", currentVideo.getAlbum());
        playStatus = PlayStatus.PLAYING;
        if (null != listener) {
            listener.playVideo(currentVideo);
        }
        notifyAlbumChanged(currentVideo.getAlbum());
    }

    @Override
    public void onPlaybackFinished() {
        LogUtils.i(logTag, "onPlaybackFinished");
        playStatus = PlayStatus.IDLE;
        if (null != listener) {
            listener.onLoseFocus();
        }
    }

    @Override
    public boolean onErrorOccurred(IVideo video, ISdkError error) {
        LogUtils.e(logTag, "onError: video=", video, ", error=", error);
        // In fullscreen the presenter gets onPlayStart before onComplete. In the window it gets
        // only onComplete.
        if (screenMode == ScreenMode.FULLSCREEN) {
            if (null != listener) {
                listener.onPlayStart();
            }
        }
        playStatus = PlayStatus.ERROR;
        if (null != listener) {
            listener.onComplete();
        }
        return false;
    }

    @Override
    public void onVideoLoaded(IVideo video, boolean live) {
        LogUtils.i(logTag, "onAdStarted");
        playStatus = PlayStatus.PLAYING;
        if (null != listener) {
            listener.onHide();
        }
    }

    @Override
    public void onNetworkChanged(boolean userStop, int position) {
        LogUtils.i(logTag, "onAdEnd");
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode) {
        LogUtils.i(logTag, "---onScreenModeSwitched() newMode=", screenMode);
        // hideViewOnStop follows the mode: true only for WINDOWED.
        if (screenMode == ScreenMode.WINDOWED) {
            hideViewOnStop = true;
        } else {
            hideViewOnStop = false;
        }
        this.screenMode = screenMode;
        if (null != listener) {
            listener.setScreenMode(this.screenMode);
        }

        // Same ExtendDataBus post as in startPlay2, so listeners also follow switches made inside
        // the player.
        if (ScreenMode.FULLSCREEN == this.screenMode) {
            ExtendDataBus.getInstance().postValue(new OprLiveScreenHolder(OprLiveScreenMode.FULLSCREEN));
        } else {
            ExtendDataBus.getInstance().postValue(new OprLiveScreenHolder(OprLiveScreenMode.WINDOWED));
        }

    }

    @Override
    public void onVideoCompleted(IVideo video) {
        LogUtils.i(logTag, "onStartRending");
        if (null != listener) {
            listener.onFocus();
        }
    }

    /**
     * 切换到全屏
     */
    public void switchToFullScreen() {
        if (null != player) {
            player.setScreenMode(ScreenMode.FULLSCREEN);
        }

    }

    /**
     * 切换到小屏
     */
    public void switchToWindowed() {
        if (null != player) {
            player.setScreenMode(ScreenMode.WINDOWED);
        }
    }

    /**
     * 返回播放的状态：true表示已发起播放或正在播放
     */
    public boolean isStartedOrPlaying2() {
        LogUtils.d(logTag, "isStartedOrPlaying(), mPlayerStatus = ", playStatus);
        return isStarted2() || isPlaying2();
    }

    /**
     * 已发起播放
     *
     * @return true表示播放器存在且处于已发起播放的状态
     */
    public boolean isStarted2() {
        LogUtils.d(logTag, "isStarted(), mPlayerStatus = ", playStatus);
        return player != null && playStatus == PlayStatus.STARTED;
    }

    public boolean isPlaying2() {
        LogUtils.d(logTag, "isPlaying(), mPlayerStatus = ", playStatus);
        return player != null && playStatus == PlayStatus.PLAYING;
    }

    /**
     * Marks PAUSED even without a player. The player is released only when the view has children,
     * but the field keeps its reference, so resumePlayer and wakeupPlayer still see a non-null
     * player. The view is hidden only in windowed mode.
     */
    public void pausePlayer() {
        playStatus = PlayStatus.PAUSED;
        if (player != null && playView.getChildCount() > 0) {
            LogUtils.i(logTag, "player paused,player is playing = ", player.isPlaying(), ",shouldHidePlayViewWhenStop = ", hideViewOnStop);
            if (playView != null && hideViewOnStop) {
                playView.setVisibility(View.GONE);
            }
            player.release();
        }
    }

    /**
     * Sets STARTED before resuming, so isStartedOrPlaying2 is true at once.
     */
    void resumePlayer() {
        playStatus = PlayStatus.STARTED;
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Returns null only for null playData. A non-feature-film album also carries the relation
     * album under "detailorigenalalbum" and turns on elder_mode_card_skipad. "from" is the tab
     * prefix plus "_rec": a prefix "tab" gives "tab_rec". The presenter's onCoverHide fires here,
     * before the player is built.
     */
    private Bundle generateBundle(TimeSharingPlayData playData) {
        boolean isFromElderCardToPlay = false;
        Bundle bundle = new Bundle();
        if (playData != null) {
            Album album = playData.getAlbum();
            if (album != null) {
                if (ContentType.FEATURE_FILM == album.getContentType()) {
                    bundle.putSerializable("albumInfo", album);
                } else {
                    bundle.putSerializable("albumInfo", album);
                    Album fatherAlbum = playData.getRelationAlbum();
                    if (fatherAlbum != null) {
                        bundle.putSerializable("detailorigenalalbum", fatherAlbum);
                    } else { //数据异常
                        LogUtils.e(logTag, "generatorBundle: fatherAlbum is null");
                    }
                    isFromElderCardToPlay = true;
                }
            } else {
                LogUtils.e(logTag, "album is null");
            }
            bundle.putString("eventId", PingBackUtils.createEventId());
            bundle.putString("from", HomePingbackSender.getInstance().getTabPrefix() + "_rec");
            bundle.putBoolean("continue_play_next_video", true);
            bundle.putInt("outpageresultcode", resultCode);
            bundle.putString("buy_source", "");
            bundle.putSerializable("videoType", sourceType);
            bundle.putString("playlocation", "首页_aged");
            bundle.putString("tab_source", "tab_长辈");//tab来源
            bundle.putString("restype", String.valueOf(playData.getBiFilterType()));//BI筛选类型
            LogUtils.i(logTag, "generatorBundle: restype=", playData.getBiFilterType(), ", from=", bundle.getString("from"));
            if (null != listener) {
                listener.onCoverHide();
            }
            Bundle featureConfig = new Bundle();
            featureConfig.putBoolean("is_elder_mode_window", true);
            featureConfig.putBoolean("elder_mode_card_skipad", isFromElderCardToPlay);
            bundle.putBundle("player_feature_config", featureConfig);
            return bundle;
        }
        LogUtils.e(logTag, "playData is null");
        return null;
    }

    /**
     * Stores the album through LastWatchProgramMgr by way of GalaTask. TSPlayManagerImpl reads it
     * back to pick the item to play or resume.
     */
    private void notifyAlbumChanged(final Album album){
        GalaTask.run(new Runnable() {
            @Override
            public void run() {
                LastWatchProgramMgr.saveLastWatchProgram(album);
            }
        });

    }

    public void sleepPlayer() {
        if(player != null) {
            player.sleep();
        }
    }

    /**
     * Checks in this order. The listed result codes force start plus resume. Otherwise a sleeping
     * player is woken and a paused one is played. Anything else is released and marked STOPPED,
     * and the method returns false.
     */
    public boolean wakeupPlayer() {
        if(player == null) {
            LogUtils.e(logTag, "wakeupPlayer, player is released already.");
            return false;
        }
        if(LogUtils.mIsDebug) {
            LogUtils.d(logTag, "wakeupPlayer, mPlayer.isSleeping()=", isSleeping(),
                    ", isPaused=", player.isPaused(), ", resultCode=", resultCode);
        }

        if(needReplayPlayer(resultCode)) {
            player.start();
            player.resume();
            return true;
        }

        if (isSleeping()) {
            player.wakeUp();
            return true;
        } else if (player.isPaused()) {
            player.play();
            return true;
        }
        player.release();
        playStatus = PlayStatus.STOPPED;
        return false;
    }

    public boolean isSleeping() {
        return player != null && player.isSleeping();
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Only codes 1, 10, 22, 13 and 12 return true. Any other code, including the default 0,
     * returns false.
     */
    private boolean needReplayPlayer(int resultCode) {
        if(resultCode == 1) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "needReplayPlayer:true resultCode == 1");
            }
            return true;
        }

        if (resultCode == 10/*LoginConstant.LOGIN_FAVOURTE_RESULT_CODE*/){
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "needReplayPlayer:true resultCode == LoginConstant.LOGIN_FAVOURTE_RESULT_CODE");
            }
            return true;
        }
        if (resultCode == 22/*LoginConstant.LOGIN_BITSTREAM_RESULT_SUCCESS_CODE*/){
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "needReplayPlayer:true resultCode == LoginConstant.LOGIN_BITSTREAM_RESULT_SUCCESS_CODE");
            }
            return true;
        }
        if (resultCode == 13){
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "needReplayPlayer:true resultCode == LoginConstant.LOGIN_SECOND_DAY_GIFT_RESULT_CODE");
            }
            return true;
        }
        if (resultCode == 12){
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "needReplayPlayer:true resultCode == LoginConstant.LOGIN_SECOND_DAY_GIFT_RESULT_CODE");
            }
            return true;
        }

        if(LogUtils.mIsDebug) {
            LogUtils.d(logTag, "needReplayPlayer:false");
        }
        return false;
    }
}
