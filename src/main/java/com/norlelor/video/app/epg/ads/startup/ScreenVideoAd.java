/*
 * showAd builds an ad player into the container's video layout and starts a five-second timeout on
 * a main-thread handler. The player's prepared event is posted to that handler; onVideoPrepared
 * cancels the timeout, hides the cover, shows the player, reports the start and counts down the
 * duration, ending with a stop event and onFinished(401). release drops every pending handler task
 * and frees the player only on an immediate release.
 */
package com.norlelor.video.app.epg.ads.startup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.epg.ads.model.StartUpAdData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * A start-screen video ad: the video plays in the ad container through the ad player; once it
 * is prepared the duration is counted down and at zero the host is told the ad finished (flag
 * 401). A video not prepared within five seconds ends with onLoadTimeout.
 */
public class ScreenVideoAd extends StartUpAdViewBase {
    private static final long PREPARE_TIMEOUT = 5000L;
    /**
     * Main-looper handler shared by the timeout and the prepared callback, so both run on the UI
     * thread and release can cancel them together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView coverView;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.w(tag, "video not prepared in time");
            if (callback != null) {
                callback.onLoadTimeout();
            }
        }
    };

    private final OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(IVideo video) {
            // onPrepared may arrive on a player thread; posting moves the UI work to the main
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onVideoPrepared();
                }
            });
        }
    };

    public ScreenVideoAd(StartUpAdData data, StartUpAdController callback) {
        super(data, callback);
    }

    @Override
    protected String getTag() {
        return "StartScreen/-ScreenVideoAd";
    }

    @Override
    protected boolean isVideoMode() {
        return true;
    }

    public TipView getPlayer() {
        return player;
    }

    @Override
    public void setAdCallback(StartUpAdController startUpAdController) {
        this.callback = startUpAdController;
    }

    @Override
    public void showAd(ViewGroup viewGroup, ImageView coverView) {
        this.container = viewGroup;
        this.coverView = coverView;
        prepareUI(viewGroup);
        FrameLayout playLayout = (FrameLayout) viewGroup.findViewById(R.id.epg_screen_video_layout);
        // Clears views left by an earlier player before the new one is added.
        playLayout.removeAllViews();
        playLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        // The ad player reads the source type and video URL from this bundle.
        bundle.putSerializable("videoType", SourceType.STARTUP_AD);
        bundle.putSerializable("url", adData.mVideoUrl);
        PlayerWindowParams windowParams = new PlayerWindowParams(ScreenMode.WINDOWED);
        windowParams.setSupportWindowMode(true);
        player = GetInterfaceTools.getPlayerProvider().getADPlayerGenerator()
                .withContext(viewGroup.getContext())
                .withContainer(playLayout)
                .withBundle(bundle)
                .withLegacyEventListener(preparedListener)
                .withWindowParams(windowParams)
                .build();
        if (adData.mMutePlay) {
            player.setEnabled(false);
        }
        // The timeout is counted from showAd, after the player is built, not from when playback
        // starts.
        handler.postDelayed(timeoutTask, PREPARE_TIMEOUT);
    }

    private void onVideoPrepared() {
        // The timeout is cancelled first, even when the method then returns early.
        handler.removeCallbacks(timeoutTask);
        if (callback == null || player == null) {
            return;
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        player.show();
        adsClient.onAdStarted(adData.mAdId);
        // A duration of 0 or less falls back to 5 seconds.
        final int duration = adData.mAdDuration > 0 ? adData.mAdDuration : 5;
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(String.valueOf(duration));
        // Same countdown as the image ad: with duration 5 the text shows 5, then 4 down to 0 at
        // one-second steps, and completion follows the value at five seconds.
        timer = Observable.intervalRange(1, duration, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) {
                        countdownView.setText(String.valueOf(duration - second));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e(tag, "countdown error ", throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        adsClient.onAdEvent(adData.mAdId, AdEvent.AD_EVENT_STOP, null);
                        if (callback != null) {
                            callback.onFinished(401);
                        }
                    }
                });
    }

    /**
     * The player survives a release that is not immediate, so the giant ad can continue from it;
     * StartupPresenter releases it afterwards.
     */
    @Override
    public void release(boolean immediate) {
        super.release(immediate);
        // Removes the timeout and any posted prepared callback, so neither runs after release.
        handler.removeCallbacksAndMessages(null);
        if (immediate && player != null) {
            player.release();
            // Clearing the field makes getPlayer return null after an immediate release.
            player = null;
        }
    }
}
