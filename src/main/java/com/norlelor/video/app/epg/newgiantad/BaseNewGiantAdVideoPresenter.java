/*
 * Plays the video form of a giant ad. On prepare it shows a cover image and posts START; START
 * times a 3.5 s timeout and preloads the player on a background thread, which posts INIT; INIT
 * builds the ad player inside the view's play layout. The player's prepare callback then hides the
 * cover and shows the player. updateView queues STOP 200 ms ahead to release the player, and
 * RESUME shows an existing player again. playStatus, playerPrepared and firstPlay are shared
 * between the handler steps and the player callbacks, and ping-backs or ad events are sent on
 * load, error, timeout and prepare.
 */
package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ngiantad.GiantAdSize;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norvabex.ads.constants.AdEvent;
import com.norvabex.ads.constants.EventProperty;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNewGiantAdVideoPresenter extends NewGiantAdPresenter {
    /**
     * Taken from the view in createPlayer, and emptied whenever the player is released.
     */
    ViewGroup playLayout;
    /**
     * Null until INIT builds it. stopPlayer and the timeout task release it and set it back to
     * null.
     */
    TipView adPlayer;
    /**
     * Moves from IDLE to PREPARED in onPrepared and to PLAYING in onVideoLoaded or resumePlayer.
     * It ends at ERROR on a player error, or at STOPPED on play end or stopPlayer.
     */
    private PlayStatus playStatus = PlayStatus.IDLE;
    private Context context;
    private HashMap<String, Object> startupAdParams = new HashMap();
    /**
     * Elapsed realtime at startPlayback. For example, a start at 10000 ms and a load at 11200 ms
     * report a load time of 1200 ms.
     */
    private long startTime2 = 0L;
    /**
     * Set only in onPrepared and never cleared here. Both the timeout task and the error callback
     * branch on it.
     */
    private boolean playerPrepared = false;
    /**
     * Ensures AD_EVENT_START is sent to the ad SDK at most once per presenter.
     */
    private boolean firstPlay = true;
    /**
     * Holds only the timeout task. It is cleared together with handler in stopPlayer and when
     * createPlayer finds the view hidden.
     */
    private com.norlelor.video.lib.share.utils.WeakHandler delayedScheduler = new com.norlelor.video.lib.share.utils.WeakHandler(Looper.getMainLooper());

    /**
     * Message codes for handler. The normal order is START, then INIT from the preload thread,
     * then RESUME or STOP later.
     */
    private static final int START = 100;
    private static final int INIT = 101;
    private static final int STOP = 103;
    private static final int FOCUS = 104;
    private static final int RESUME = 105;
    private static final int CHECK_POS = 107;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START: {
                    BaseNewGiantAdVideoPresenter.this.startPlayback();
                    break;
                }
                case INIT: {
                    BaseNewGiantAdVideoPresenter.this.createPlayer();
                    break;
                }
                case STOP: {
                    BaseNewGiantAdVideoPresenter.this.stopPlayer();
                    break;
                }
                case RESUME: {
                    BaseNewGiantAdVideoPresenter.this.resumePlayer();
                    break;
                }
                // Reposts itself every 1000 ms no matter what. The loop ends only when handler
                // messages are removed, as in stopPlayer or the timeout task. Position updates are
                // skipped while there is no player or the status is STOPPED.
                case CHECK_POS: {
                    if (BaseNewGiantAdVideoPresenter.this.adPlayer != null && BaseNewGiantAdVideoPresenter.this.playStatus != PlayStatus.STOPPED) {
                        BaseNewGiantAdVideoPresenter.this.view.updatePlayPosition(BaseNewGiantAdVideoPresenter.this.adPlayer.getState());
                    }
                    BaseNewGiantAdVideoPresenter.this.handler.sendEmptyMessageDelayed(CHECK_POS, 1000);
                    break;
                }
            }
        }
    };
    /**
     * Runs 3500 ms after startPlayback and acts only if the player never prepared. It reports a
     * timeout failure, empties and hides the layout, releases the player, falls back to image mode
     * and stops position polling.
     */
    private final Runnable timeoutTask = new Runnable() {
        public void run() {
            if (!BaseNewGiantAdVideoPresenter.this.playerPrepared) {
                LogUtils.w(BaseNewGiantAdVideoPresenter.this.tag, "play giant ad timeout");
                BaseNewGiantAdVideoPresenter.this.reportPlayFailed(true);
                if (BaseNewGiantAdVideoPresenter.this.isSpotLight()) {
                    NewGiantAdPingBack.postSpotlightVideoError("timeout");
                } else {
                    NewGiantAdPingBack.postNewImaxVideoError("timeout");
                }
                if (BaseNewGiantAdVideoPresenter.this.playLayout != null) {
                    BaseNewGiantAdVideoPresenter.this.playLayout.setVisibility(View.GONE);
                    BaseNewGiantAdVideoPresenter.this.playLayout.removeAllViews();
                }
                if (BaseNewGiantAdVideoPresenter.this.adPlayer != null) {
                    BaseNewGiantAdVideoPresenter.this.adPlayer.release();
                    BaseNewGiantAdVideoPresenter.this.adPlayer = null;
                }
                BaseNewGiantAdVideoPresenter.this.view.switchToImageMode();
                BaseNewGiantAdVideoPresenter.this.handler.removeMessages(CHECK_POS);
            }

        }
    };
    private VideoPlayerCallback playerListener = new VideoPlayerCallback() {
        @Override
        public void onVideoSourceChanged(IVideo iVideo, boolean isPlaylistChanged, VideoSource from, VideoSource to) {

        }

        // An error after prepare is reported to the view as a stop with userStop false and
        // position 0. An error before prepare is reported as a play failure of the non-timeout
        // type. Either way an error ping-back follows, and false is returned.
        public boolean onErrorOccurred(IVideo iVideo, ISdkError e) {
            LogUtils.i(BaseNewGiantAdVideoPresenter.this.tag, "ad play error.");
            BaseNewGiantAdVideoPresenter.this.playStatus = PlayStatus.ERROR;
            if (BaseNewGiantAdVideoPresenter.this.playerPrepared) {
                BaseNewGiantAdVideoPresenter.this.notifyStop(false, 0);
            } else {
                BaseNewGiantAdVideoPresenter.this.reportPlayFailed(false);
            }
            if (BaseNewGiantAdVideoPresenter.this.isSpotLight()) {
                NewGiantAdPingBack.postSpotlightVideoError("wrong");
            } else {
                NewGiantAdPingBack.postNewImaxVideoError("wrong");
            }
            return false;
        }

        public void onVideoStarted(IVideo iVideo) {

        }

        public void onPlaybackFinished() {

        }

        public void onVideoChanged(IVideo iVideo) {

        }

        // Marks the start of real playback. It reports the load time since startPlayback, using
        // the jump-tagged ping-back for non-spotlight ads.
        public void onVideoLoaded(IVideo iVideo, boolean b) {
            BaseNewGiantAdVideoPresenter.this.playStatus = PlayStatus.PLAYING;
            long loadVideoTime = SystemClock.elapsedRealtime() - BaseNewGiantAdVideoPresenter.this.startTime2;
            if (!BaseNewGiantAdVideoPresenter.this.isSpotLight()) {
                NewGiantAdPingBack.postNewImaxVideoLoad(BaseNewGiantAdVideoPresenter.this.getJumpTag(), loadVideoTime);
            } else {
                NewGiantAdPingBack.postSpotlightVideoLoad(loadVideoTime);
            }
            LogUtils.i(BaseNewGiantAdVideoPresenter.this.tag, "send to ad sdk first play.");
            if (BaseNewGiantAdVideoPresenter.this.firstPlay) {
                Map<String, Object> extras = new HashMap<>();
                // The cache flag comes from isPlaying: "1" when it is true, "0" otherwise.
                extras.put(EventProperty.KEY_CACHE_CREATIVE.value(), BaseNewGiantAdVideoPresenter.this.isPlaying() ? "1" : "0");
                extras.put(EventProperty.KEY_REAL_RENDER_TYPE.value(), "video");
                BaseNewGiantAdVideoPresenter.this.sendAdEventWithParams(AdEvent.AD_EVENT_START, extras);
                BaseNewGiantAdVideoPresenter.this.firstPlay = false;
            }
        }

        // Only spotlight ads hide their cover here, at completion, and start the once-a-second
        // position polling.
        public void onVideoCompleted(IVideo iVideo) {
            if (BaseNewGiantAdVideoPresenter.this.isSpotLight()) {
                BaseNewGiantAdVideoPresenter.this.hideCover();
                BaseNewGiantAdVideoPresenter.this.handler.sendEmptyMessage(CHECK_POS);
            }
        }

        // Treated as the end of play: the status becomes STOPPED and userStop and position are
        // passed to view.onStop.
        public void onNetworkChanged(boolean userStop, int position) {
            LogUtils.i(BaseNewGiantAdVideoPresenter.this.tag, new Object[]{"ad play end = ", userStop, ",", position});
            BaseNewGiantAdVideoPresenter.this.playStatus = PlayStatus.STOPPED;
            BaseNewGiantAdVideoPresenter.this.notifyStop(userStop, position);
        }

        public void onScreenModeChanged(ScreenMode screenMode) {

        }
    };
    /**
     * Does nothing if the player has already been released. Non-spotlight ads hide the cover here,
     * while spotlight ads wait for completion. A hideCoverImage2 value of 0 shows the player at
     * once; any other value is passed to setDuration instead.
     */
    private final OnPreparedListener prepareListener = new OnPreparedListener() {
        public void onPrepared(IVideo iVideo) {
            LogUtils.i(BaseNewGiantAdVideoPresenter.this.tag, new Object[]{"onPrepared, start time = ", BaseNewGiantAdVideoPresenter.this.hideCoverImage2(), ",playerStatus = ", BaseNewGiantAdVideoPresenter.this.playStatus});
            if (BaseNewGiantAdVideoPresenter.this.adPlayer != null) {
                if (!BaseNewGiantAdVideoPresenter.this.isSpotLight()) {
                    BaseNewGiantAdVideoPresenter.this.hideCover();
                }
                BaseNewGiantAdVideoPresenter.this.playStatus = PlayStatus.PREPARED;
                BaseNewGiantAdVideoPresenter.this.playerPrepared = true;
                if (BaseNewGiantAdVideoPresenter.this.hideCoverImage2() == 0) {
                    BaseNewGiantAdVideoPresenter.this.adPlayer.show();
                } else {
                    BaseNewGiantAdVideoPresenter.this.adPlayer.setDuration(BaseNewGiantAdVideoPresenter.this.hideCoverImage2());
                }

                if (!BaseNewGiantAdVideoPresenter.this.isSpotLight()) {
                    NewGiantAdPingBack.postNewImaxBlock(BaseNewGiantAdVideoPresenter.this.getBlock(), BaseNewGiantAdVideoPresenter.this.startTime);
                } else {
                    NewGiantAdPingBack.postSpotlightBlock(BaseNewGiantAdVideoPresenter.this.getBlock());
                }
            }

        }
    };
    private SpecialEventListener specialEventListener = new SpecialEventListener() {
        public void onSpecialEvent(SpecialEventConstants eventId, Object object) {
            LogUtils.i(BaseNewGiantAdVideoPresenter.this.tag, new Object[]{"onAdSpecialEvent event=", eventId});
        }
    };

    public BaseNewGiantAdVideoPresenter(Context context, long dayTime) {
        super(dayTime);
        this.context = context;
    }

    /**
     * Restarts playback by way of notifyJump.
     */
    protected void onPrepare() {
        LogUtils.i(this.tag, "performRestart");
        this.notifyJump();
    }

    public boolean isSpotLightMode() {
        return true;
    }




    /**
     * Always shows the cover. Playback is started only when the status is neither PREPARED nor
     * PLAYING and no STOP is queued; the queue is cleared first so that START runs alone.
     */
    void notifyJump() {
        this.view.showCoverImage(this.getCoverBitmap());
        LogUtils.i(this.tag, new Object[]{"isPlay=", this.isPlaybackActive(), ",!mPlayHandler.hasMessages(STOP)=", !this.handler.hasMessages(STOP)});
        if (!this.isPlaybackActive() && !this.handler.hasMessages(STOP)) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.sendEmptyMessage(START);
        }

    }

    private String getJumpTag() {
        return this.adData.jumpModel != null && this.adData.jumpModel.mJumpType == NewGiantAdContract.JumpType.VIDEO_PLAY ? "ad_jump" : "";
    }

    /**
     * Clears the queue and schedules FOCUS now and STOP after 200 ms. While a STOP is pending,
     * further calls are ignored, so the 200 ms delay is not pushed back, and notifyJump will not
     * restart in the meantime.
     */
    public void updateView() {
        if (!this.handler.hasMessages(STOP)) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.sendEmptyMessage(FOCUS);
            this.handler.sendEmptyMessageDelayed(STOP, 200L);
        } else {
            LogUtils.i(this.tag, "handler has stop message,ignore current messsage!");
        }
    }

    /**
     * The timeout is armed only from IDLE. After stopPlayer sets STOPPED, a later restart runs
     * without a timeout.
     */
    private void startPlayback() {
        this.startTime2 = SystemClock.elapsedRealtime();
        this.preloadPlayerInstance();
        if (this.playStatus == PlayStatus.IDLE) {
            this.delayedScheduler.postDelayed(this.timeoutTask, 3500L);
        }
    }


    /**
     * If the view is no longer visible, all pending steps are dropped, including the timeout, and
     * no player is built.
     */
    private void createPlayer() {
        LogUtils.i(this.tag, "create " + this.view.isVisible());
        if (this.view.isVisible()) {
            this.playLayout = this.view.getPlayLayout();
            if (this.playLayout != null) {
                LogUtils.i(this.tag, new Object[]{"mPlayLayout=", this.playLayout + ",playUrl=" + this.getTvUrl()});
                this.playLayout.removeAllViews();
                this.playLayout.setVisibility(View.VISIBLE);
                this.fillStartupAdParams();
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoType", SourceType.STARTUP_AD);
                bundle.putSerializable("url", this.getTvUrl());
                bundle.putSerializable("startup_ad_json", this.startupAdParams);
                if (this.isSpotLight()) {
                    bundle.putSerializable("ad_is_spotlight", true);
                }

                PlayerWindowParams playerWindowParams = new PlayerWindowParams(ScreenMode.WINDOWED);
                playerWindowParams.setSupportWindowMode(true);

                this.adPlayer= GetInterfaceTools.getPlayerProvider().getADPlayerGenerator()
                        .withContext(this.context)
                        .withContainer(this.playLayout)
                        .withBundle(bundle)
                        .withPlayParams(this.playerListener)
                        .withLegacyEventListener(this.prepareListener)
                        .withWindowParams(playerWindowParams)
                        .withPlaySettings(new AdViewConfig(true, 0.72F))
                    .withEventListener(this.specialEventListener)
                    .build();
                // Enables or disables the new player according to switchToImageMode2.
                this.adPlayer.setEnabled(this.switchToImageMode2());
                LogUtils.i(this.tag, new Object[]{"create player=", this.adPlayer});
            }
        } else {
            this.handler.removeCallbacksAndMessages(null);
            this.delayedScheduler.removeCallbacksAndMessages(null);
        }

    }

    void scheduleResume() {
        this.handler.sendEmptyMessage(RESUME);
    }

    /**
     * Requires createPlayer to have built adPlayer already.
     */
    public void start2() {
        super.start2();
        this.adPlayer.setEnabled(this.switchToImageMode2());
    }

    /**
     * Makes the layout's first child visible again. If the player is not showing, it sets size
     * data for NewGiantAdPlayerPresenter instances, then shows it or sets its duration by the same
     * rule as onPrepared. The status becomes PLAYING whenever a player exists.
     */
    private void resumePlayer() {
        if (this.playLayout != null && this.playLayout.getChildCount() > 0) {
            LogUtils.i(this.tag, new Object[]{"doResume, player status = ", this.playStatus});
            ViewGroup view = (ViewGroup) this.playLayout.getChildAt(0);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        if (this.adPlayer != null) {
            if (!this.adPlayer.isShowing()) {
                if (this instanceof NewGiantAdPlayerPresenter) {
                    this.adPlayer.setData(1, new GiantAdSize(this.adData.adId, this.initViewVisibility()));
                }

                if (this.hideCoverImage2() == 0) {
                    this.adPlayer.show();
                } else {
                    this.adPlayer.setDuration(this.hideCoverImage2());
                }
            }

            this.playStatus = PlayStatus.PLAYING;
        }

    }

    /**
     * Apart from clearing the play-in-home flag, it acts only when a player exists. It releases
     * the player, empties the layout, and clears both queues, which also ends position polling and
     * cancels the timeout.
     */
    protected void stopPlayer() {
        LogUtils.i(this.tag, "stop player.");
        AppRuntimeEnv.get().setIsPlayInHome(false);


        if (this.adPlayer != null) {
            this.playStatus = PlayStatus.STOPPED;
            this.adPlayer.release();
            if (this.playLayout != null) {
                this.playLayout.removeAllViews();
            }

            this.adPlayer = null;
            this.handler.removeCallbacksAndMessages(null);
            this.delayedScheduler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Starts from a copy of the creative map, so the puts below never change the ad's own map. The
     * fixed keys are written last and override any creative keys with the same name. imax_ad_mute
     * is true when playType is 0.
     */
    private void fillStartupAdParams() {
        this.startupAdParams.clear();
        if (this.adData.ad != null) {
            this.startupAdParams = this.copyParams(this.adData.ad.getCreativeObject());
            if (this.isSpotLight()) {
                Map<String, Object> adConfig = this.adData.ad.getColorFilterConfig();
                if (adConfig != null) {
                    this.startupAdParams.put("validColorConfig", adConfig);
                }
            }
        }

        this.startupAdParams.put("imax_ad_new_imax", true);
        this.startupAdParams.put("imax_ad_is_imax", true);
        this.startupAdParams.put("imax_ad_mute", this.adData.playType == 0);
        this.startupAdParams.put("imax_ad_can_jump", this.adData.canJump());
        this.startupAdParams.put("duration", this.initViewVisibility());
        this.startupAdParams.put("adId", this.adData.adId);
        this.startupAdParams.put("imax_ad_bg", this.getGradientKey());
    }

    /**
     * Makes a shallow copy, and returns an empty map for null input.
     */
    private HashMap<String, Object> copyParams(Map<String, Object> params) {
        HashMap<String, Object> mp = new HashMap();
        if (params != null) {
            mp.putAll(params);
        }

        return mp;
    }

    private boolean isPlaybackActive() {
        return this.playStatus == PlayStatus.PREPARED || this.playStatus == PlayStatus.PLAYING;
    }

    private void notifyStop(boolean isTsOut, int direction) {
        this.view.onStop(isTsOut, direction);
    }

    /**
     * Runs the player preload off the main thread. The task posts INIT back to handler when it
     * finishes.
     */
    private void preloadPlayerInstance() {
        (new Thread8K(new OnlyJavaInstanceTask())).start();
    }

    private void hideCover() {
        this.view.hideCoverImage();
    }

    /**
     * Sends event 11 with the cache flag and a failure type of "1" for a timeout or "0" for a
     * player error.
     */
    private void reportPlayFailed(boolean isTimeout) {
        Map<String, Object> extras = new HashMap();
        extras.put(EventProperty.KEY_CACHE_CREATIVE.value(), this.isPlaying() ? "1" : "0");
        extras.put(EventProperty.KEY_PLAY_FAILED_TYPE.value(), isTimeout ? "1" : "0");
        this.sendEvent(11, extras);
    }

    /**
     * Releases the player and clears all pending messages through stopPlayer.
     */
    public void destroy() {
        this.stopPlayer();
    }

    protected String getLogTag() {
        return "BaseNewGiantAdVideoPresenter";
    }


    public static enum PlayStatus {
        IDLE,//init status
        PREPARED,//player onPrepared
        PLAYING,//player onVideoLoaded
        ERROR,//player onError
        PAUSED,
        STOPPED;//player play end or stop
    }

    /**
     * Runs on the preload thread and logs how long the preload took. It checks visibility only
     * after the preload, because the view may have been hidden meanwhile; if hidden, it clears the
     * handler queue instead of posting INIT.
     */
    private class OnlyJavaInstanceTask implements Runnable {
        OnlyJavaInstanceTask() {
        }

        public void run() {
            long startTime = SystemClock.elapsedRealtime();
            GetInterfaceTools.getPlayerProvider().onlyJavaInstance();
            LogUtils.i(BaseNewGiantAdVideoPresenter.this.tag, new Object[]{"onlyJavaInstance cost ", SystemClock.elapsedRealtime() - startTime});
            if (BaseNewGiantAdVideoPresenter.this.view.isVisible()) {
                BaseNewGiantAdVideoPresenter.this.handler.sendEmptyMessage(INIT);
            } else {
                BaseNewGiantAdVideoPresenter.this.handler.removeCallbacksAndMessages(null);
            }

        }
    }


}
