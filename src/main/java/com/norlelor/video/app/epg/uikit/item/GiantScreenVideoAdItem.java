package com.norlelor.video.app.epg.uikit.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.epg.ads.cache.AdCacheProxy;
import com.norlelor.video.app.epg.giantad.GiantScreenAdJumpHandler;
import com.norlelor.video.app.epg.giantad.GiantScreenAdModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.pingback.HomeAdPingbackModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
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
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.norvabex.ads.constants.AdEvent;
import com.norvabex.ads.constants.EventProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the video form of the giant screen ad. Every playback step runs on the main looper
 * through messageHandler: 100 arms the load timer, 102 creates the player, 103 stops it, 104
 * pauses it and 105 resumes it.
 */
public class GiantScreenVideoAdItem implements GiantScreenAdContract.AdViewListener {
    public enum PlayStatus {
        IDLE, PREPARED, PLAYING, ERROR, PAUSED, STOPPED
    }

    private static final String TAG = "GiantScreenVideoAdItem";

    private Context context;
    private GiantScreenAdModel adModel;
    private GiantScreenAdContract.AdView adView;
    private GiantScreenAdItem adStateProvider;

    private Drawable coverDrawable;
    private TipView videoPlayer;

    private FrameLayout playLayout;
    private WeakReference<FrameLayout> playLayoutRef;

    private MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper());
    private WeakHandler delayedLoadTask = new WeakHandler(Looper.getMainLooper());

    private long startTime = 0;
    private boolean isPrepared = false;
    private HashMap<String, Object> startupAdParams = new HashMap<String, Object>();
    private PlayStatus playStatus = PlayStatus.IDLE;
    /**
     * Armed for 3500 ms by startLoadTimer. If onPrepared has not fired by then, the player is torn
     * down, the failure is reported as a play failure, and the item falls back to image mode.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isPrepared) {
                LogUtils.w(TAG, "player load time out");
                reportAdError(true);
                if (playLayout != null) {
                    playLayout.setVisibility(View.GONE);
                    playLayout.removeAllViews();
                }
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                sendTimeoutPingback();
                adStateProvider.switchToImageMode();
            }
        }
    };

    private GiantScreenAdJumpHandler adClickHandler = new GiantScreenAdJumpHandler();

    private VideoPlayerCallback playerListener = new VideoPlayerCallback() {
        @Override
        public void onVideoStarted(IVideo video) {
            LogUtils.i(TAG, "onVideoStarted");
        }

        @Override
        public void onVideoSourceChanged(IVideo video, boolean switched, VideoSource oldSource, VideoSource newSource) {
        }

        @Override
        public void onPlaybackFinished() {
            LogUtils.i(TAG, "onPlaybackFinished");
        }

        @Override
        public void onVideoCompleted(IVideo video) {
        }

        @Override
        public boolean onErrorOccurred(IVideo video, ISdkError error) {
            LogUtils.i(TAG, "onError");
            playStatus = PlayStatus.ERROR;
            if (isPrepared) {
                adStateProvider.reportAdShow();
            } else {
                reportAdError(false);
            }
            sendErrorPingback();
            return false;
        }

        @Override
        public void onVideoLoaded(IVideo video, boolean started) {
            LogUtils.i(TAG, "onAdStarted");
            playStatus = PlayStatus.PLAYING;
            showCover(false);
        }

        @Override
        public void onNetworkChanged(boolean userStop, int resumeTime) {
            LogUtils.i(TAG, new Object[]{"onAdEnd, userStop=", Boolean.valueOf(userStop), ",", Integer.valueOf(resumeTime)});
            playStatus = PlayStatus.STOPPED;
            // A natural end counts as a show. A user stop instead keeps the position in the model
            // so a later playback can pick it up, unless the item has already been removed.
            if (!userStop) {
                adStateProvider.reportAdShow();
            } else {
                if (!adStateProvider.isRemoved()) {
                    adModel.resumeTime = resumeTime;
                }
            }
        }

        @Override
        public void onScreenModeChanged(ScreenMode screenMode) {
        }

        @Override
        public void onVideoChanged(IVideo video) {
        }
    };

    private OnPreparedListener prepareListener = new OnPreparedListener() {
        @Override
        public void onPrepared(IVideo video) {
            LogUtils.i(TAG, new Object[]{"onPrepared, start time = ", Integer.valueOf(adModel.resumeTime)});
            if (videoPlayer != null) {
                playStatus = PlayStatus.PREPARED;
                isPrepared = true;
                // Measured from startLoadTimer, so it includes the background player setup. For
                // example, a start at 10,000 ms and onPrepared at 11,200 ms sends td=1200.
                long totalCost = SystemClock.elapsedRealtime() - startTime;
                LogUtils.i(TAG, new Object[]{"stotalCost = ", Long.valueOf(totalCost)});
                sendPrepareCostPingback(totalCost);

                // sessionFlag is static and shared by all instances, so the start event goes to
                // the ad SDK only once per process run, not once per item.
                if (GiantScreenAdItem.sessionFlag) {
                    LogUtils.i(TAG, "send to ad sdk first play.");
                    Map<String, Object> extendData  = new HashMap<String, Object>();
                    extendData.put(EventProperty.KEY_CACHE_CREATIVE.value(), isCreativeCached() ? "1" : "0");
                    extendData.put(EventProperty.KEY_REAL_RENDER_TYPE.value(), "video");
                    adStateProvider.sendAdEvent(AdEvent.AD_EVENT_START);
                    GiantScreenAdItem.sessionFlag = false;
                }

                // Applies the position saved by a user stop in onAdEnd; it is 0 unless one was
                // saved.
                videoPlayer.setDuration(adModel.resumeTime);
            }
        }
    };

    private SpecialEventListener specialEventListener = new SpecialEventListener() {
        @Override
        public void onSpecialEvent(SpecialEventConstants event, Object data) {
            LogUtils.i(TAG, new Object[]{"onAdSpecialEvent event=", event});
        }
    };

    /**
     * Runs on a worker thread because onlyJavaInstance can block. Afterwards it hands off to the
     * main thread only if the item is still bound, attached and visible; otherwise it drops every
     * pending step, including a pending pause or stop.
     */
    private class PlayerLoadTask implements Runnable {
        public PlayerLoadTask() {
        }

        @Override
        public void run() {
            long startTs = SystemClock.elapsedRealtime();
            GetInterfaceTools.getPlayerProvider().onlyJavaInstance();
            long cost = SystemClock.elapsedRealtime() - startTs;
            LogUtils.i(TAG, new Object[]{"onlyJavaInstance cost ", Long.valueOf(cost)});
            if (adStateProvider.isBindSuccess() && adView.isAttached() && adStateProvider.isItemVisible()) {
                messageHandler.sendEmptyMessageDelayed(102, 0L);
            } else {
                messageHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            LogUtils.i(TAG, new Object[]{"on recieve message  = ", Integer.valueOf(message.what)});
            switch (message.what) {
                case 100:
                    startLoadTimer();
                    break;
                case 102:
                    startPlayback();
                    break;
                case 103:
                    stopPlayer();
                    break;
                case 104:
                    pausePlayer();
                    break;
                case 105:
                    resumePlayer();
                    break;
                default:
                    break;
            }
        }
    }

    public GiantScreenVideoAdItem(GiantScreenAdModel adModel, GiantScreenAdContract.AdView adView, Context context, GiantScreenAdItem adStateProvider) {
        this.adModel = adModel;
        this.adView = adView;
        this.context = context;
        this.adStateProvider = adStateProvider;
        // The view is switched to the video layout before any playback message can arrive.
        this.adView.setView(GiantScreenAdContract.GiantScreenAdType.VIDEO);
    }

    @Override
    public void onViewClick(View v) {
        if (adModel == null) {
            LogUtils.w(TAG, "onClick, ad click info is null!");
            return;
        }

        // Clicks do nothing unless the ad has a jump target attached.
        if (this.adStateProvider.isAdAttached()) {
            HomeAdPingbackModel pingbackModel = new HomeAdPingbackModel();
            pingbackModel.setH5EnterType(16);
            pingbackModel.setH5From("ad_jump");
            pingbackModel.setH5TabSrc("tab_" + PingBackUtils.getTabName());

            pingbackModel.setPlFrom("ad_jump");
            pingbackModel.setPlTabSrc("tab_" + PingBackUtils.getTabName());

            pingbackModel.setVideoFrom("ad_jump");
            pingbackModel.setVideoTabSource("tab_" + PingBackUtils.getTabName());
            pingbackModel.setVideoBuySource("");

            pingbackModel.setCarouselFrom("ad_jump");
            pingbackModel.setCarouselTabSource("tab_" + PingBackUtils.getTabName());

            PingBackCollectionFieldUtils.setIncomeSrc("others");
            adClickHandler.onClickAd(this.context, this.adModel, pingbackModel);
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        sendKeyPingback(event);
    }

    @Override
    public void onPlayStateChange(boolean visible) {
        showCover(visible);
    }

    @Override
    public void onAdClick() {
        this.adView.showFrame();
    }

    @Override
    public void onPlayCompleted() {
        sendShowPingback();
        // The show pingback goes out before playback is restarted, and it goes out even when
        // postInitMessage decides not to restart.
        postInitMessage();
    }

    @Override
    public void onDestroyed() {
        // Pauses at once and releases the player 200 ms later, so a quick return can cancel the
        // release through postInitMessage.
        scheduleStopMessage(200);
    }

    @Override
    public void onViewFocusChange(View v, boolean hasFocus) {
        if (videoPlayer != null) {
            if (hasFocus) {
                videoPlayer.setData(2, Boolean.valueOf(true));
            } else {
                videoPlayer.setData(2, Boolean.valueOf(false));
            }
        }
    }

    @Override
    public void onPlayStarted() {
        if (videoPlayer != null) {
            LogUtils.i(TAG, "shake video alternate Tips");
            videoPlayer.setData(3, null);
        }
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    private HashMap<String, Object> copyParams(Map<String, Object> originalParams) {
        HashMap<String, Object> copy = new HashMap<String, Object>();
        if (originalParams != null) {
            copy.putAll(originalParams);
        }
        return copy;
    }

    /**
     * Restarts loading only when no player is prepared or playing, or when a stop is still
     * pending. Clearing the queue first cancels that pending pause and stop so the new load is not
     * torn down.
     */
    private void postInitMessage() {
        if (!isPlayerActive() || messageHandler.hasMessages(103)) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessage(100);
        }
    }

    private void startLoadTimer() {
        // The start time is taken on the main thread before the background setup, so the prepare
        // cost covers both.
        startTime = SystemClock.elapsedRealtime();
        prepareInBackground();

        // playStatus never goes back to IDLE once it has left it, so the timeout guards only the
        // first load of this item.
        if (playStatus == PlayStatus.IDLE) {
            delayedLoadTask.postDelayed(loadTimeoutTask, 3500L);
        }
    }

    private void prepareInBackground() {
        new Thread8K(new PlayerLoadTask()).start();
    }

    private void startPlayback() {
        LogUtils.i(TAG, "play isPaused: " + adStateProvider.isPaused() + " isStoped: " + adStateProvider.isStopped());
        // If the ad was paused, stopped or removed while the player was being set up, nothing is
        // created, and the queued steps and the timeout are dropped.
        if (!adStateProvider.isPaused() && !adStateProvider.isStopped() && !adStateProvider.isRemoved()) {
            playLayoutRef = new WeakReference<FrameLayout>(adView.getPlayView());
            playLayout = getPlayLayout();
            if (playLayout != null) {
                LogUtils.i(TAG, new Object[]{"mPlayLayout@", playLayout});
                // Clears any view a previous player left in the container before the new player
                // attaches to it.
                playLayout.removeAllViews();
                playLayout.setVisibility(View.VISIBLE);

                fillAdParams();

                Bundle params = new Bundle();
                params.putSerializable("videoType", SourceType.STARTUP_AD);
                params.putSerializable("url", adStateProvider.getTvUrl());
                params.putSerializable("startup_ad_json", startupAdParams);

                PlayerWindowParams windowParam = new PlayerWindowParams(ScreenMode.WINDOWED);
                windowParam.setSupportWindowMode(true);
                videoPlayer = GetInterfaceTools.getPlayerProvider().getADPlayerGenerator().withContext(context)
                        .withContainer(playLayout).withBundle(params).withPlayParams(playerListener).withLegacyEventListener(prepareListener)
                        .withWindowParams(windowParam)
                        .withPlaySettings(new AdViewConfig(true, 0.72f))
                        .withEventListener(specialEventListener)
                        .build();
                videoPlayer.setEnabled(adStateProvider.isMute());
            }
        } else {
            messageHandler.removeCallbacksAndMessages(null);
            delayedLoadTask.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The creative map is copied so the keys added below never write into the ad model's own map.
     * A null creative leaves only the keys added here, and these keys override same-named creative
     * entries.
     */
    private void fillAdParams() {
        startupAdParams.clear();
        if (adModel.ad != null) {
            startupAdParams = copyParams(adModel.ad.getCreativeObject());
        }

        startupAdParams.put("imax_ad_is_imax", true);
        startupAdParams.put("imax_ad_mute", adStateProvider.isMute());
        startupAdParams.put("imax_ad_can_jump", adStateProvider.isAdAttached());
        startupAdParams.put("duration", adStateProvider.getAdDuration());
        startupAdParams.put("adId", adModel.adId);
        startupAdParams.put("imax_ad_bg", adView.getBgColor());
        startupAdParams.put("imax_ad_is_show_tip", true);
        LogUtils.i(TAG, new Object[]{"getShowDuration = ", Integer.valueOf(adStateProvider.getAdDuration()), ",", adView.getBgColor()});
    }

    private FrameLayout getPlayLayout() {
        return playLayoutRef != null ? playLayoutRef.get() : null;
    }

    private void resumePlayer() {
        // Relies on playLayout being set whenever videoPlayer is, since both are assigned together
        // in startPlayback.
        if ((this.videoPlayer != null) && (this.playLayout.getChildCount() > 0)) {
            LogUtils.i(TAG, new Object[]{"player resume, status = ", playStatus});
            ViewGroup videoLayout1 = (ViewGroup) playLayout.getChildAt(0);
            if (videoLayout1 != null) {
                videoLayout1.setVisibility(View.VISIBLE);
            }

            if (!videoPlayer.isShowing()) {
                videoPlayer.show();
            }

            playStatus = PlayStatus.PLAYING;
        }
    }

    private void pausePlayer() {
        if ((this.videoPlayer != null) && (playLayout.getChildCount() > 0)) {
            LogUtils.i(TAG, new Object[]{"pause player, playing = ", Boolean.valueOf(videoPlayer.isShowing()), ", position = ", Integer.valueOf(videoPlayer.getState())});

            // The player is hidden even if hideAfter has not taken effect yet, so the status is
            // PAUSED whether or not it was showing.
            videoPlayer.hideAfter(8);
            if (videoPlayer.isShowing()) {
                videoPlayer.hide();
            }
            playStatus = PlayStatus.PAUSED;
        }
    }

    private void showCover(boolean visible) {
        // The cover follows the provider's current drawable, and the ad icon appears only while
        // the provider says the cover is showing.
        if (visible) {
            coverDrawable = adStateProvider.getShowDrawable();
            setCoverImage2(coverDrawable);
            adView.showOrHideAdIcon(adStateProvider.isCoverShowing());
        } else {
            setCoverImage2(null);
            adView.showOrHideAdIcon(false);
        }
    }

    private void setCoverImage2(Drawable coverDrawable) {
        this.adView.setCoverImage(coverDrawable);
    }

    private void scheduleStopMessage(int delayMillis) {
        // 已有停止的消息则忽略
        if (!messageHandler.hasMessages(103)) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessage(104);
            messageHandler.sendEmptyMessageDelayed(103, delayMillis);
        } else {
            LogUtils.i(TAG, "handler has stop message,ignore current messsage!");
        }
    }

    private void stopPlayer() {
        LogUtils.i(TAG, "stop player");
        // The home-play flag is cleared even when there is no player to release.
        AppRuntimeEnv.get().setIsPlayInHome(false);

        if (videoPlayer != null) {
            playStatus = PlayStatus.STOPPED;
            videoPlayer.release();
            // Views are removed only when the item is gone; otherwise the container keeps its
            // children.
            if (adStateProvider.isRemoved()) {
                playLayout.removeAllViews();
            }
            videoPlayer = null;

            // Clearing after release also cancels a pending load timeout and any queued restart.
            messageHandler.removeCallbacksAndMessages(null);
            delayedLoadTask.removeCallbacksAndMessages(null);
        }
    }

    private boolean isPlayerActive() {
        // Used by postInitMessage to avoid reloading a player that is already running.
        return (playStatus == PlayStatus.PREPARED) || (playStatus == PlayStatus.PLAYING);
    }

    private void sendErrorPingback() {
        LogUtils.i(TAG, "send error pingback.");
        PingBackParams params = new PingBackParams();
        params.add("ec", "ad_imax_vid")
                .add("pfec", "wrong")
                .add("t", "0");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void sendTimeoutPingback() {
        LogUtils.i(TAG, "send player timeout pingback.");
        PingBackParams params = new PingBackParams();
        params.add("ec", "ad_imax_vid")
                .add("pfec", "timeout")
                .add("t", "0");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void sendPrepareCostPingback(long totalCost) {
        LogUtils.i(TAG, "send prepare cost pingback.");
        PingBackParams params = new PingBackParams();
        params.add("td", String.valueOf(totalCost))
                .add("ldtype", "ad_imax_vid_content")
                .add("t", "11")
                .add("ct", "160602_load");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private String getBlockName() {
        // An attached ad with a jump type not listed below keeps "NA".
        String blockName = "NA";
        if (!this.adStateProvider.isAdAttached()) {
            blockName = "ad_imax_vid";
        } else {
            switch (adStateProvider.getJumpType()) {
                case DEFAULT:
                    blockName = "ad_jump_defalt";
                    break;
                case H5:
                    blockName = "ad_imax_vid_jump_h5";
                    break;
                case IMAGE:
                    blockName = "ad_imax_vid_jump_pic";
                    break;
                case VIDEO_PLAY:
                    blockName = "ad_imax_vid_jump_play";
                    break;
                case PLAY_LIST:
                    blockName = "ad_imax_vid_jump_plid";
                    break;
                case CAROUSEL:
                    blockName = "ad_imax_vid_jump_carousel";
                    break;
                default:
                    LogUtils.i(TAG, "unsupported click type");
                    break;
            }
        }

        return blockName;
    }

    private void sendShowPingback() {
        LogUtils.i(TAG, "send video ad show pingback.");
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("bstp", "1")
                .add("qtcurl", "ad_imax")
                .add("block", getBlockName())
                .add("isact", "NA")
                .add("continue", NewGiantAdSaver.getInstance().getShownFlag())
                .add("td", String.valueOf(adModel.prepareTime));
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void sendKeyPingback(KeyEvent event) {
        LogUtils.i(TAG, "send video ad click pingback.");
        // Only the D-pad, BACK, ENTER and ESCAPE keys
        // are reported; all other keys send nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            String rseat = "";
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                rseat = "down";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rseat = "right";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                rseat = "back";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                rseat = "left";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                rseat = "up";
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                rseat = "ok";
            }

            PingBackParams params = new PingBackParams();
            params.add("t", "20").add("rt", "i")
                    .add("rpage", "ad_imax")
                    .add("block", getBlockName())
                    .add("isact", this.adStateProvider.isAdAttached() ? "1" : "0")
                    .add("continue", NewGiantAdSaver.getInstance().getShownFlag())
                    .add("td", String.valueOf(adModel.prepareTime))
                    .add("rseat", rseat);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
        }
    }

    /**
     * isPlayFailed is true from the load timeout and false from a player error raised before
     * preparation.
     */
    private void reportAdError(boolean isPlayFailed) {
        if (adModel != null) {
            Map<String, Object> extendData = new HashMap<String, Object>();
            extendData.put(EventProperty.KEY_CACHE_CREATIVE.value(), isCreativeCached() ? "1" : "0");
            extendData.put(EventProperty.KEY_PLAY_FAILED_TYPE.value(), isPlayFailed ? "1" : "0");
            AdsClientUtils.getInstance().onAdError(adModel.adId, 11, extendData);
        }
    }

    /**
     * Checks the cache by the model's gTvUrl, so the answer depends on that field and not on the
     * URL handed to the player.
     */
    private boolean isCreativeCached() {
        AdCacheManager cacheManager = AdCacheProxy.getInstance();
        IAdCacheManager.AdCacheTaskInfo cacheTask = new IAdCacheManager.AdCacheTaskInfo();
        cacheTask.setUrl(adModel.gTvUrl);
        cacheTask.setAdCacheType(4);

        boolean cached = cacheManager.isCached(cacheTask);
        LogUtils.i(TAG, new Object[]{adModel.gTvUrl, " hasCached? ", Boolean.valueOf(cached)});
        return cached;
    }
}
