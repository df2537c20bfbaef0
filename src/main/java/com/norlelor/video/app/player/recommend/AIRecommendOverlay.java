package com.norlelor.video.app.player.recommend;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.PlayerConfigDataModel;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.data.AIRecommendData.RecommendVideo;
import com.norlelor.video.app.player.recommend.ui.AlbumEventListener;
import com.norlelor.video.app.player.recommend.ui.RecommendViewController;
import com.norlelor.video.app.player.ui.recommend.RecommendCallback;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.detail.DetailOuter;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlaybackRateController;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OnPlayCompletedCallback;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnHeadTailInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSleepingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnSingleMovieLoopChangedEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay for ai recommendation screen
 */
@OverlayTag(key = 27, priority = 13, regions = {91, 92, 93, 94, 95, 96, 97, 98, 99})
public class AIRecommendOverlay extends Overlay implements AIRecommendCondition {

    // Pingback contexts, mapped to from/location values in changePingbackBusiness.
    private static enum PingbackBusinessType {
        InMainVideo,// 正片
        InRecommendView, // 在海报面板中
        InRecommendViewJumpFuture, // 在海报面板中点击未来页的选项
        InRecommendViewClickMoreFocusOrRelated // 在海报面板中点击正片结束推荐页的相关或者专题推荐页的相关
    }

    private final String logTag = "AIRecommendOverlay@" + Integer.toHexString(hashCode());

    private final Context appContext;
    private final GalaPlayerView rootView;
    private final IFunctionSwitch functionSwitch;
    private final PlayerEventDispatcher2 pingbackHelper;
    private IPlayerManager playerManager;
    private IVideoProvider videoProvider;

    private AIRecommendData recommendData;
    private RecommendViewController recommendView;
    private IVideo currentVideo;

    private PlaybackRateController speedController;
    private boolean released = false;
    private boolean showing = false;
    private boolean tipShown = false;
    private int tailerTime;
    private boolean recommendShown = false;

    // only auto recommendation flow
    private boolean autoRecommendEnabled;
    // Starts true until the player's loop state is read at data arrival or on a loop change.
    private boolean notSingleLoop = true;
    private boolean videoFinished;
    private List<IVideo> trailerList;
    private int curPlayPos;
    private boolean playingFocusOrRelated = false;
    // Saved playback rate; 100 is the rate applied while the panel shows.
    private int rate = 100;
    private VideoDataModel videoDataModel;
    private boolean needMergePingback = true;

    // Property set by RecommendViewController ( clicking on video items )
    private boolean toPlayFeature;// 立即播放

    // 被其他命令隐藏，跳转下页
    private boolean externalHide;

    // Data that arrives after release, or null data, never reaches the view.
    private final AIRecommendDataListener autoRecommendListener = new AIRecommendDataListener() {
        @Override
        public void acceptData(AIRecommendData videoData) {
            if (released) {
                LogUtils.i(logTag, "acceptData() return for released");
                return;
            }

            LogUtils.i(logTag, "acceptData() recomVideoData:", videoData);
            recommendData = videoData;
            if (recommendData != null) {
                initializeRecommend(recommendData);
            }
        }

        @Override
        public void notifyAutoAIRecommendPlay(boolean autoFlowRecommend) {
            LogUtils.i(logTag, "notifyAutoAIRecommendPlay() isAutoAIRecommendPlay:", autoFlowRecommend);
            if (autoFlowRecommend) {
                autoRecommendEnabled = true;
                if (currentVideo != null) {
                    // This seeds the tail time, and headTailReceiver overrides it later.
                    tailerTime = currentVideo.getTailTime();
                }
                // The callback is installed first; updateNextVideo may then clear it if play-next
                // should stay default.
                context.getPlayerManager().setPlayCompletedCallback(playCompletedCallback);
                updateNextVideo();
                // Head and tail skipping is turned off so playback reaches the tail; reset()
                // restores the profile setting.
                playerManager.setSkipHeadAndTail(false);
            }
        }
    };

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_AD_STARTED:
                    // Only ad type 1 is treated as the start of a new video here.
                    if (event.getAdType() == 1) {
                        onPreparing(event.getVideo());
                    }
                    break;
                case ON_ERROR:
                    isRecommendViewVisible();
                    break;
                default:
                    break;
            }
        }

    };

    private final EventReceiver<OnPlayerSleepingEvent> sleepingReceiver = new EventReceiver<OnPlayerSleepingEvent>() {

        @Override
        public void onReceive(OnPlayerSleepingEvent event) {
            if (showing) {
                LogUtils.i(logTag, "onSlept when showing");
            }
        }
    };

    private final EventReceiver<OnPlayerLoadingEvent> loadingReceiver = new EventReceiver<OnPlayerLoadingEvent>() {
        @Override
        public void onReceive(OnPlayerLoadingEvent event) {
            if (event.getState() == NormalState.END && recommendView != null) {
                recommendView.onResume();
            }
        }
    };


    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {

        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            // Screen mode is part of shouldDisablePlayNext, so the completion owner is recomputed.
            if (autoRecommendEnabled && context.getDataModel(PlayerConfigDataModel.class).isSupportAutoPlayNext()) {
                updateNextVideo();
            }
        }
    };

    private final EventReceiver<OnHeadTailInfoEvent> headTailReceiver = new EventReceiver<OnHeadTailInfoEvent>() {

        @Override
        public void onReceive(OnHeadTailInfoEvent event) {
            if (autoRecommendEnabled) {
                tailerTime = event.getTailTime();
            }
        }
    };


    private final OnPlayCompletedCallback playCompletedCallback = new OnPlayCompletedCallback() {

        @Override
        public void onPlayCompleted(IVideo video) {
            dealPlaybackEnd(video);
        }
    };

    private final EventReceiver<OnSingleMovieLoopChangedEvent> loopChangedReceiver = new EventReceiver<OnSingleMovieLoopChangedEvent>() {

        @Override
        public void onReceive(OnSingleMovieLoopChangedEvent event) {
            LogUtils.d(logTag, "onReceive ", event);
            // Loop state is part of shouldDisablePlayNext, so the completion owner is recomputed.
            notSingleLoop = !event.isSingleLoop();
            updateNextVideo();
        }
    };


    // Registers all receivers at once. Without an AIRecommendDataModel no data arrives and the
    // panel stays uninitialized.
    public AIRecommendOverlay(OverlayContext context, Context appContext, PlayerEventDispatcher2 pingbackHelper) {
        super(context);
        this.appContext = appContext;
        rootView = (GalaPlayerView) context.getRootView();
        functionSwitch = context.getFunctionSwitch();
        this.pingbackHelper = pingbackHelper;

        playerManager = context.getPlayerManager();
        videoProvider = context.getVideoProvider();

        context.register(this);
        context.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        context.registerReceiver(OnPlayerLoadingEvent.class, loadingReceiver);
        // Sticky receivers are handed the last posted event on registration as well as new ones.
        context.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        context.registerReceiver(OnSingleMovieLoopChangedEvent.class, loopChangedReceiver);
        context.registerReceiver(OnPlayerSleepingEvent.class, sleepingReceiver);
        context.registerStickyReceiver(OnHeadTailInfoEvent.class, headTailReceiver);
        AIRecommendDataModel dataModel = context.getDataModel(AIRecommendDataModel.class);
        if (dataModel != null) {
            dataModel.registerAIRecommendDataListener(autoRecommendListener);
        }
    }

    @Override
    public boolean isRecommendEnabled() {
        return recommendShown;
    }

    private boolean shouldDisablePlayNext() {
        LogUtils.d(logTag, "disablePlayNext:", "mAutoPlayRecomEnabled=", autoRecommendEnabled,
                "; isShowing=", showing,"; isNotSingleLoop=", notSingleLoop,"; tipRecommendHasShow=", tipShown,
                "; screenMode=", context.getPlayerManager().getScreenMode());
        // A true result means this overlay owns completion. That holds while showing, or when the
        // auto flow is on, no loop is set, the panel has not yet opened at an end, and the screen
        // is fullscreen.
        return showing || (autoRecommendEnabled && notSingleLoop && !tipShown && context.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN);
    }

    // Fetched lazily and cached after the first non-null lookup.
    private VideoDataModel getVideoDataModel() {
        if (videoDataModel == null) {
            videoDataModel = context.getDataModel(VideoDataModel.class);
        }

        return videoDataModel;
    }

    private void dealPlaybackEnd(IVideo video) {
        // Trailers and focus or related items played inside the panel advance within the panel. A
        // main video ends through the auto flow instead, and previews never trigger it.
        if (video.getVideoSource() == VideoSource.INTER_RECOMMEND_TRAILER || playingFocusOrRelated) {
            LogUtils.d(logTag, "dealPlaybackEnd in container");
            onPlaybackFinished(video);
        } else if (autoRecommendEnabled && !VideoUtils.isCurrentStreamPreview(video, getVideoDataModel())) {
            LogUtils.d(logTag, "dealPlaybackEnd hasShow=", tipShown, ", isNotSingleLoop=", notSingleLoop);
            // While the panel is up, an end only marks the video finished. Leaving the panel then
            // moves on to the next video.
            if (showing) {
                videoFinished = true;
            } else if (notSingleLoop) {
                // The panel opens at the end of the main video only once, and only in fullscreen.
                // Otherwise the auto flow is dropped and the player's default play-next takes
                // over.
                if (!tipShown && context.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) {
                    show(102, null);
                } else {
                    reset();
                    updateNextVideo();
                }
            }
        }
    }

    public void setSpeedController(PlaybackRateController speedController) {
        this.speedController = speedController;
    }

    // Either this overlay or the player decides what plays after completion, depending on
    // shouldDisablePlayNext.
    private void updateNextVideo() {
        if (shouldDisablePlayNext()) {
            LogUtils.i(logTag, "updateNextVideo disablePlayNext");
            // handle completion here instead of letting the player go to the next video
            context.getPlayerManager().setPlayCompletedCallback(playCompletedCallback);
        } else {
            LogUtils.i(logTag, "updateNextVideo use default");
            context.getPlayerManager().setPlayCompletedCallback(null);
        }
    }

    // Reapplies single loop only when the user had it on.
    private void forceSingleMovieLoop() {
        if (!notSingleLoop) {
            context.getPlayerManager().setSingleMovieLoop(true);
        }
    }

    private void initializeRecommendView() {
        LogUtils.d(logTag, "initializeRecommendView");
        recommendView = new RecommendViewController(appContext, rootView, rootView.getVideoView(), context);
        recommendView.setActionListener(new RecommendCallback() {
            @Override
            public void onRecommendHidden() {

                // recommendShown is set even after release; isRecommendEnabled reports it.
                recommendShown = true;
                if (released) {
                    LogUtils.w(logTag, "onRecommendShow() released");
                    return;
                }

                changePingbackBusiness(PingbackBusinessType.InRecommendView);

                // The error helper is off while the panel shows and is reset when it hides.
                functionSwitch.set(FunctionKey.DISABLE_ERROR_HELPER, true);

                int duration = AIRecommendOverlay.this.playerManager.getDuration();
                // Stop only on the first call. A repeat while showing must not stop playback
                // again.
                if (!showing) {
                    AIRecommendOverlay.this.playerManager.stop("videoChange");
                    showing = true;
                }
                // Read after the stop so the value is the position where playback actually halted.
                int stoppedPosition = AIRecommendOverlay.this.playerManager.getStoppedPosition();
                AIRecommendOverlay.this.context.getPlayerManager().setJustCareStarId(null, false);
                updateNextVideo();

                LogUtils.d(logTag, "onRecommendShow() stoppedPosition:", stoppedPosition, "; mTailerTime:", tailerTime, "; duration:", duration);
                // A stop within 15 s of the end counts as finished, so leaving the panel advances
                // instead of resuming. Example: duration 2700000, stopped at 2690000, 10000 <=
                // 15000, so finished.
                if (duration - stoppedPosition <= 15000) {
                    LogUtils.w(logTag, "onRecommendShow stoppedPosition less than 15s to end, set the video finished");
                    videoFinished = true;
                }
                // A tailerTime of 0 means no tail info; reset sets it to 0. A stop at or past the
                // tail start also counts as finished.
                if (tailerTime > 0 && stoppedPosition >= tailerTime) {
                    LogUtils.w(logTag, "onRecommendShow() stoppedPosition more than the video tailerTime, set the video finished");
                    videoFinished = true;
                }

                // The ad scene is switched while the panel shows and set back to UNKNOWN when it
                // hides.
                PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.ELDERMODE_WINDOW_TRAILER.value());
            }

            @Override
            public void onRecommendSelected(int reason) {

                if (released) {
                    LogUtils.w(logTag, "onRecommendHide() released");
                    return;
                }

                PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.UNKNOWN.value());
                LogUtils.d(logTag, "onRecommendHide() mIsToPlayFeature:", toPlayFeature, "; mIsVideoFinished:", videoFinished, "; mIsExternalHide:", externalHide);

                functionSwitch.resetDefault(FunctionKey.DISABLE_ERROR_HELPER);

                showing = false;
                if (!toPlayFeature) {
                    IVideo nextPlayVideo;
                    // A finished video moves to the next one, or to the current one when there is
                    // no next. An unfinished video, or a hide with reason 4, resumes currentVideo
                    // without the front ad.
                    if (videoFinished && !externalHide) {
                        nextPlayVideo = videoProvider.getNext();
                        if (nextPlayVideo == null) {
                            nextPlayVideo = videoProvider.getCurrent();
                        }
                        reset();

                        // The recommend function stays open only when the next video is an
                        // episode, trailer or related item.
                        if (nextPlayVideo.getVideoSource() != VideoSource.EPISODE
                                && nextPlayVideo.getVideoSource() != VideoSource.TRAILER
                                && nextPlayVideo.getVideoSource() != VideoSource.RELATED) {
                            functionSwitch.close(FunctionKey.INTERACT_RECOMMEND);
                        }
                    } else {
                        nextPlayVideo = currentVideo;
                        context.getPlayerManager().setSkipFrontAd(true);
                    }

                    LogUtils.i(logTag, "onRecommendHide() video=", nextPlayVideo);
                    context.clearShowingOverlay();
                    if (reason == 1) {
                        needMergePingback = true;
                        context.getPingbackManager().restoreOriginalBIRecomParamsExt1();
                        changePingbackBusiness(PingbackBusinessType.InMainVideo);
                    } else if (reason == 2) {
                        changePingbackBusiness(PingbackBusinessType.InRecommendViewJumpFuture);
                    } else if (reason == 3) {
                        changePingbackBusiness(PingbackBusinessType.InRecommendViewClickMoreFocusOrRelated);
                    }

                    // Stop mode 2 applies only to this switch. The previous mode is restored right
                    // after, so later switches keep their own setting.
                    int stopMode = context.getPlayerManager().getVideoStopMode();
                    context.getPlayerManager().setVideoStopMode(2);
                    // After a hide with reason 4, the video is switched through the provider
                    // rather than the player manager.
                    if (externalHide) {
                        videoProvider.switchVideo(nextPlayVideo);
                    } else {
                        context.getPlayerManager().switchVideo(nextPlayVideo);
                    }
                    context.getPlayerManager().setVideoStopMode(stopMode);
                    // An unfinished video being resumed gets single loop back if the user had it
                    // on.
                    if (!videoFinished) {
                        forceSingleMovieLoop();
                    }
                    updateNextVideo();
                }
                externalHide = false;
                playingFocusOrRelated = false;

            }

            @Override
            public void onRecommendVideoPlay(RecommendVideo video) {
                LogUtils.i(logTag, "onPlayRecommend video=", video);
                // toPlayFeature is true only around hide(), so the hidden callback skips its own
                // switching and this method does the switch. Hide reason 2 or 3 matches the
                // pingback branches of that callback.
                toPlayFeature = true;
                hide(video.mType == 0 ? 2 : 3);
                toPlayFeature = false;
                reset();
                updateNextVideo();

                context.clearShowingOverlay();
                int stopMode = context.getPlayerManager().getVideoStopMode();
                context.getPlayerManager().setVideoStopMode(2);
                if (video.mType == 0) {
                    functionSwitch.close(FunctionKey.INTERACT_RECOMMEND);
                    // ext1 is merged at most once. It is re-armed when restored, as in the reason
                    // 1 branch and in the focus or related branch.
                    if (needMergePingback) {
                        String ext1 = getExt1();
                        context.getPingbackManager().mergeBIRecomParamsExt1(ext1);
                        needMergePingback = false;
                    }
                    changePingbackBusiness(PingbackBusinessType.InRecommendViewJumpFuture);
                    context.getPlayerManager().switchVideo(video.mFeatureVideo);
                } else {
                    changePingbackBusiness(PingbackBusinessType.InRecommendViewClickMoreFocusOrRelated);
                    context.getPingbackManager().restoreOriginalBIRecomParamsExt1();
                    context.getPlayerManager().switchVideo(getVideoByCurPos());
                }
                context.getPlayerManager().setVideoStopMode(stopMode);

            }

            @Override
            public void playRecommendAlbum(Album album, int opeType, final AlbumEventListener listener) {
                // opeType 1 checks, 2 cancels and 3 adds a favorite; the listener receives the
                // same code with the result.
                switch (opeType) {
                    case 1:
                        checkFavorite(album, listener);
                        break;
                    case 2:
                        cancelFavorite(album, listener);
                        break;
                    case 3:
                        addFavorite(album, listener);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRecommendVideoFocus(RecommendVideo video) {
                LogUtils.i(logTag, "onStartPlay video=", video);
                if (released) {
                    LogUtils.w(logTag, "onStartPlay released");
                }
                int stopMode = context.getPlayerManager().getVideoStopMode();
                context.getPlayerManager().setVideoStopMode(2);
                if (video.mType == 0) {
                    if (needMergePingback) {
                        String ext1 = getExt1();
                        context.getPingbackManager().mergeBIRecomParamsExt1(ext1);
                        needMergePingback = false;
                    }
                    // This flag decides whether a playback end advances inside the panel.
                    playingFocusOrRelated = false;
                    // A type 0 item inserts its trailer; other types switch to the trailer list at
                    // curPlayPos.
                    context.getPlayerManager().switchInsert(video.mTrailerVideo);
                } else {
                    needMergePingback = true;
                    playingFocusOrRelated = true;
                    context.getPingbackManager().restoreOriginalBIRecomParamsExt1();
                    context.getPlayerManager().switchVideo(getVideoByCurPos());
                }
                context.getPlayerManager().setVideoStopMode(stopMode);
            }

            @Override
            public void onRecommendFocused(int focusedAction) {
                LogUtils.i(logTag, "onStopPlay");
                playingFocusOrRelated = false;
                // Action 1 stops with "quit", action 2 with "videoChange"; other values leave
                // playback running.
                if (focusedAction == 1) {
                    AIRecommendOverlay.this.playerManager.stop("quit");
                } else if (focusedAction == 2) {
                    AIRecommendOverlay.this.playerManager.stop("videoChange");
                }
            }
        });
    }

    private void initializeRecommend(AIRecommendData data) {
        LogUtils.i(logTag, "initializeRecommend videoData=", data, ", video=", currentVideo);
        if (currentVideo != null) {
            // Loop state is refreshed from the player each time data arrives.
            notSingleLoop = !context.getPlayerManager().isSingleMovieLoop();
            functionSwitch.open(FunctionKey.INTERACT_RECOMMEND);
            // The view is created lazily once and then reused for later data.
            if (recommendView == null) {
                initializeRecommendView();
            }
            recommendView.setData(data);
            recommendView.setVideo(currentVideo);
        } else {
            LogUtils.w(logTag, "initializeRecommend video is null");
        }
    }

    private void reset() {
        LogUtils.d(logTag, "reset");
        // Player settings are restored only if the auto flow had changed them.
        if (autoRecommendEnabled) {
            autoRecommendEnabled = false;
            context.getPlayerManager().setPlayCompletedCallback(null);
            playerManager.setSkipHeadAndTail(context.getConfigProvider().getPlayerProfile().isSupportFeature());
        }

        videoFinished = false;
        // Clearing tipShown lets the panel open again at the next end of a main video.
        tipShown = false;
        tailerTime = 0;

        if (recommendView != null) {
            recommendView.release();
        }
    }


    // aid and cid are read right after parseIds fills them. A logged-in user is queried by cookie,
    // otherwise by the default user id.
    private void checkFavorite(Album album, final AlbumEventListener listener) {
        AlbumDescUtils.parseIds(album);
        final String aid = AlbumDescUtils.aid;
        final String cid = AlbumDescUtils.cid;
        final DetailOuter detailOuter = new DetailOuter();
        final String vip = "";
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(appContext)) { // login

            final String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            detailOuter.getFavInfoInLogin(new Observer() {
                @Override
                public void onSubscribe(Observable d) {
                }

                @Override
                public void onComplete(Object data) {
                    onSuccess((ApiResult) data);
                }

                @Override
                public void onError(Object data) {
                    onFailure((ApiException) data);
                }

                public void onSuccess(ApiResult data) {
                    LogUtils.d(logTag, "querySubscribe success");
                    listener.onAlbumSelected(album, 1, true);
                }

                public void onFailure(ApiException e) {
                    LogUtils.d(logTag, "querySubscribe failed");
                    listener.onAlbumSelected(album, 1, false);
                }

            }, cid, aid, cookie, album.chnId + vip, false);
        } else { // not login
            final String userId = AppRuntimeEnv.get().getDefaultUserId();
            detailOuter.getFavInfoWithoutLogin(new Observer() {
                @Override
                public void onSubscribe(Observable d) {
                }

                @Override
                public void onComplete(Object data) {
                    onSuccess((ApiResult) data);
                }

                @Override
                public void onError(Object data) {
                    onFailure((ApiException) data);
                }

                public void onSuccess(ApiResult data) {
                    LogUtils.d(logTag, "querySubscribe success");
                    listener.onAlbumSelected(album, 1, true);
                }

                public void onFailure(ApiException e) {
                    LogUtils.d(logTag, "querySubscribe failed");
                    listener.onAlbumSelected(album, 1, false);
                }

            }, cid, aid, userId, album.chnId + vip, false);

        }
    }


    // A logged-in success also notifies the reporter and the favorite notifier before the
    // listener.
    private void addFavorite(final Album album, final AlbumEventListener listener) {
        final DetailOuter detailOuter = new DetailOuter();
        final String vip = "";
        AlbumDescUtils.parseIds(album);
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(appContext)) { // login
            final String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            detailOuter.addFavLogin(new Observer() {
                @Override
                public void onSubscribe(Observable d) {
                }

                @Override
                public void onComplete(Object data) {
                    onSuccess((ApiResult) data);
                }

                @Override
                public void onError(Object data) {
                    onFailure((ApiException) data);
                }

                public void onSuccess(ApiResult data) {
                    LogUtils.d(logTag, "subscribe add successful ");
                    GetInterfaceTools.getOpenapiReporterManager().onAddFavRecord(album);
                    GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().onAlbumChanged(album);
                    listener.onAlbumSelected(album, 3, true);
                }

                public void onFailure(ApiException e) {
                    LogUtils.d(logTag, "subscribe add exception : ", e, " e.getCode() :", e.getCode(),
                            " http code :", e.getHttpCode());
                    listener.onAlbumSelected(album, 3, false);
                }

            }, AlbumDescUtils.cid, AlbumDescUtils.aid, cookie, album.chnId
                    + vip, false);
        } else { // not login
            final String userId = AppRuntimeEnv.get().getDefaultUserId();
            detailOuter.addFavNormal(new Observer() {
                @Override
                public void onSubscribe(Observable d) {
                }

                @Override
                public void onComplete(Object data) {
                    onSuccess((ApiResult) data);
                }

                @Override
                public void onError(Object data) {
                    onFailure((ApiException) data);
                }

                public void onSuccess(ApiResult data) {
                    LogUtils.d(logTag, "subscribe add successful ");
                    listener.onAlbumSelected(album, 3, true);
                }

                public void onFailure(ApiException e) {
                    LogUtils.d(logTag, "subscribe add exception : ", e, " e.getCode() ",
                            e.getCode(), " http code :", e.getHttpCode());
                    listener.onAlbumSelected(album, 3, false);
                }
            }, AlbumDescUtils.cid, AlbumDescUtils.aid, album.chnId + vip,
                    userId, false);
        }
    }

    // A logged-in success also notifies the favorite notifier before the listener.
    private void cancelFavorite(final Album album, final AlbumEventListener listener) {
        final DetailOuter detailOuter = new DetailOuter();
        AlbumDescUtils.parseIds(album);
        final String cid = AlbumDescUtils.cid;
        final String aid = AlbumDescUtils.aid;
        final String vip = "";
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(appContext)) {// 已登录

            final String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();

            detailOuter.cancelFavLogin(new Observer() {
                @Override
                public void onSubscribe(Observable d) {
                }

                @Override
                public void onComplete(Object data) {
                    onSuccess((ApiResult) data);
                }

                @Override
                public void onError(Object data) {
                    onFailure((ApiException) data);
                }

                public void onSuccess(ApiResult data) {
                    LogUtils.d(logTag, "cancelSubscribe success");
                    GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().setAlbum(album);
                    listener.onAlbumSelected(album, 2, true);
                }

                public void onFailure(ApiException e) {
                    LogUtils.d(logTag, "cancelSubscribe failed");
                    listener.onAlbumSelected(album, 2, false);
                }

            }, cid, aid, album.chnId + vip, cookie, false);
        } else {// 未登录
            final String userId = AppRuntimeEnv.get().getDefaultUserId();
            detailOuter.cancelFavNormal(new Observer() {
                @Override
                public void onSubscribe(Observable d) {
                }

                @Override
                public void onComplete(Object data) {
                    onSuccess((ApiResult) data);
                }

                @Override
                public void onError(Object data) {
                    onFailure((ApiException) data);
                }

                public void onSuccess(ApiResult data) {
                    LogUtils.d(logTag, "cancelSubscribe success");
                    listener.onAlbumSelected(album, 2, true);
                }

                public void onFailure(ApiException e) {
                    LogUtils.d(logTag, "cancelSubscribe failed");
                    listener.onAlbumSelected(album, 2, false);
                }

            }, cid, aid, album.chnId + vip, userId, false);
        }
    }

    private void onPreparing(IVideo video) {
        LogUtils.d(logTag, "onPreparing() mIsPlayingFocusOrRelated:", playingFocusOrRelated, "; iMedia:", video);
        // Preparation of a panel trailer is forwarded to the view.
        if (recommendView != null && video.getVideoSource() == VideoSource.INTER_RECOMMEND_TRAILER) {
            recommendView.onPreparing();
        }
        // Only main videos replace currentVideo. A different tvId ends the auto flow for the old
        // video.
        if (video.getVideoSource() != VideoSource.INTER_RECOMMEND_TRAILER && !playingFocusOrRelated) {
            if (autoRecommendEnabled && (currentVideo == null || !StringUtils2.equalsNullSafe(currentVideo.getTvId(), video.getTvId()))) {
                reset();
                updateNextVideo();
            }
            currentVideo = video;
            videoFinished = false;
            if (recommendView != null) {
                recommendView.setVideo(currentVideo);
            }
        }
        if (recommendData != null) {
            // Insert videos hide the recommend function; every other source shows it, once data
            // exists.
            if (video.getVideoSource() == VideoSource.INSERT) {
                functionSwitch.close(FunctionKey.INTERACT_RECOMMEND);
            } else {
                functionSwitch.open(FunctionKey.INTERACT_RECOMMEND);
            }
        }
    }

    private void onPlaybackFinished(IVideo video) {

        if (showing && video.getVideoSource() == VideoSource.INTER_RECOMMEND_TRAILER) {
            recommendView.onComplete();
        }

        // Advance through the trailer list. Example: size 3 and position 2 becomes 3, which is >=
        // 3, so the panel completes; otherwise the next entry plays.
        if (playingFocusOrRelated) {
            curPlayPos++;
            if (!ListUtils2.isEmpty(trailerList) && curPlayPos >= trailerList.size()) {
                recommendView.onComplete();
            } else {
                recommendView.onPause();
                context.getPlayerManager().switchVideo(getVideoByCurPos());
            }
        }
    }

    private boolean isRecommendViewVisible() {
        if (recommendView != null) {
            return recommendView.isCenterViewVisible();
        }
        return false;
    }

    public void release() {
        // Release runs once. The released flag also stops late data and view callbacks.
        if (!released) {
            LogUtils.d(logTag, "release()");
            released = true;
            if (recommendData != null) {
                functionSwitch.close(FunctionKey.INTERACT_RECOMMEND);
                reset();
            }
            if (showing) {
                // An open panel is hidden with reason 0 on release.
                AIRecommendOverlay.this.hide(0);
            }
            recommendData = null;
        }
    }


    private IVideo getVideoByCurPos() {
        // Past the end, the position wraps to the first entry. Example: size 3 and position 3 give
        // index 0.
        if (curPlayPos >= trailerList.size()) {
            curPlayPos = 0;
        }

        LogUtils.d(logTag, "getVideoByCurPos mCurPlayPos = ", curPlayPos);
        return trailerList.get(curPlayPos);
    }

    private List<IVideo> getTrailerList() {
        LogUtils.d(logTag, "getTrailerList() mVideo:", currentVideo);
        List<IVideo> trailerList = new ArrayList();
        if (currentVideo != null) {
            // Channel 2 uses the related playlist. Channel 6 uses the trailer playlist without its
            // first entry; a list of 0 or 1 items is kept as is.
            if (currentVideo.getChannelId() == 2) {
                trailerList = videoProvider.getPlaylist(VideoSource.RELATED);
            } else if (currentVideo.getChannelId() == 6) {
                trailerList = videoProvider.getPlaylist(VideoSource.TRAILER);
                if (ListUtils2.size(trailerList) > 1) {
                    // Example: 4 trailers keep entries 1 to 3, which is 3 items.
                    trailerList = trailerList.subList(1, ListUtils2.size(trailerList));
                }
            }
            LogUtils.d(logTag, "getTrailerList() trailerList.size():", ListUtils2.size(trailerList));
        }

        return trailerList;
    }

    private void setFocusOrRelatedData() {
        LogUtils.d(logTag, "setFocusOrRelatedData");

        // With no current video the AB check is skipped and treated as enabled.
        boolean isABTestTrailerEnable = true;
        if (currentVideo != null) {
            isABTestTrailerEnable = AIRecommendUtils.isAIRecommendABTestTrailerDataEnable(currentVideo.getChannelId());
        }
        LogUtils.d(logTag, "setFocusOrRelatedData() isABTestTrailerEnable:", isABTestTrailerEnable);

        RecommendVideo recommendVideo = null;
        IVideo video = videoProvider.getCurrent();
        IVideo nextVideo = videoProvider.getNext();
        // A focus video is offered only on the last episode. Otherwise null is passed, which
        // clears any earlier focus video.
        if (AIRecommendUtils.isLastEpisodeVideo(video, nextVideo) && isABTestTrailerEnable) {
            LogUtils.d(logTag, "setFocusOrRelatedData isLastEpisodeVideo = ", true);
            List<IVideo> list = getTrailerList();
            if (!ListUtils2.isEmpty(list)) {
                LogUtils.d(logTag, "setFocusOrRelatedData !ListUtils.isEmpty = ", true);
                trailerList = list;
                recommendVideo = new RecommendVideo();
                recommendVideo.mFeatureVideo = currentVideo;
                recommendVideo.mTrailerVideo = trailerList.get(0);
                // mType is 2 for channel 6 and 1 for channel 2. Any non-zero mType takes the focus
                // or related path when the item is clicked or focused.
                if (currentVideo.getChannelId() == 6) {
                    recommendVideo.mType = 2;
                    recommendVideo.mReason = this.appContext.getResources().getString(R.string.player_recom_focus_related_recom_text);
                } else if (currentVideo.getChannelId() == 2) {
                    recommendVideo.mType = 1;
                    recommendVideo.mReason = appContext.getResources().getString(R.string.player_recom_focus_related_recom_text);
                }
            }
        }

        recommendView.setFocusVideo(recommendVideo);
    }

    private void changePingbackBusiness(PingbackBusinessType pingbackBusinessType) {
        LogUtils.d(logTag, "changePingbackBusiness pingbackBusinessType = ", pingbackBusinessType);
        // Panel and jump types restore the saved play location. Opening the panel saves it as
        // "airecom", and the main video returns to "click".
        switch (pingbackBusinessType) {
            case InRecommendViewJumpFuture:
            case InRecommendViewClickMoreFocusOrRelated:
                pingbackHelper.setVVFrom("becontinue", false);
                pingbackHelper.restorePlaylocation();
                break;
            case InRecommendView:
                pingbackHelper.setVVFrom("becontinue", false);
                pingbackHelper.savePlaylocation("airecom");
                break;
            case InMainVideo:
            default:
                pingbackHelper.setVVFrom("click", true);
                pingbackHelper.restorePlaylocation();
                break;
        }
    }

    @Override
    protected void doShow(int showType, Bundle params) {
        LogUtils.i(logTag, "onShow() type:", showType);
        // The current rate is saved and playback is set to 100 while the panel shows.
        if (speedController != null) {
            rate = context.getPlayerManager().getRate();
            if (rate != 100) {
                speedController.onSpeedChange(100, false);
            }
        }
        // Types 100 to 104 select the entry path. Other types only get the rate change.
        switch (showType) {
            case 100:
            case 101:
                showRecommendViewFromTip(showType);
                break;
            case 102:
                showRecommendViewFromPlayBackEnd();
                break;
            case 103:
                showRecommendViewFromRetain();
                break;
            case 104:
                showRecommendViewFromItem();
                break;
        }

    }

    @Override
    protected void doHide(int reason) {
        LogUtils.d(logTag, "onHide() mIsShowing = ", showing);

        if (speedController != null && rate != 100) {
            speedController.onSpeedChange(rate, false);
            rate = 100;
        }
        if (showing && recommendView != null) {
            // Reason 4 marks an external hide, which makes the hidden callback switch through the
            // provider and resume currentVideo.
            if (reason == 4) {
                externalHide = true;
            }
            recommendView.hide(reason);
        }
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        return showing ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }


    private void showRecommendViewFromTip(int showType) {
        LogUtils.d(logTag, "showRecommendViewFromTip() showType:", showType);
        if (recommendView != null) {
            setFocusOrRelatedData();
            recommendView.show(showType);
            // tipShown is set only when a view exists to show.
            tipShown = true;
        }
    }

    private void showRecommendViewFromRetain() {
        LogUtils.d(logTag, "showRecommendViewFromRetain()");
        if (recommendView != null) {
            recommendView.show(103);
        }
    }

    private void showRecommendViewFromPlayBackEnd() {
        LogUtils.d(logTag, "showRecommendViewFromPlayBackEnd()");
        if (recommendView != null) {
            // Set before showing so that leaving the panel advances to the next video.
            videoFinished = true;
            setFocusOrRelatedData();
            recommendView.show(102);
        }
    }

    private void showRecommendViewFromItem() {
        LogUtils.d(logTag, "showRecommendViewFromItem()");
        if (recommendView != null) {
            recommendView.show(104);
        }
    }

    private String getExt1() {
        String ext1 = "";
        // ext1 stays empty when there is no recommend data.
        if (null != recommendData && null != recommendData.recDataV2) {
            ext1 = recommendData.recDataV2.pingback;
        }
        LogUtils.d(logTag, "getExt1 ext1 = ", ext1, " mRecDataV2 = ", recommendData != null ? recommendData.recDataV2 : "");
        return ext1;
    }

    @Override
    public boolean isNeedClear() {
        // This overlay is never cleared by the clear request.
        return false;
    }

}
