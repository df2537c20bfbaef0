package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.ui.ad.VideoGifAdView;
import com.norlelor.video.player.ui.ad.AdCloseListener;

import java.util.HashSet;
import java.util.List;

/**
 * Shows the corner ad only when no other ad is playing, the timer is in show time, the view
 * reports its data ready, and nothing overlaps its area.
 */
public class WholeConnerAdPresenter implements WholeConnerAd {
    private final String logTag = "Player/Ad/WholeConnerAdPresenter";
    private boolean shouldShow = false;
    private IGifAdTimerController timerController;
    private boolean isDataReady = false;
    private boolean isInShowTime = false;
    private OverlapChecker overlapChecker;
    private AdItem adItem;
    private VideoGifAdView adView;
    private boolean hasSentAdPingback = false;
    private boolean isAdPlaying = false;

    private int adType;

    public WholeConnerAdPresenter(VideoGifAdView adView, IMediaPlayer player, int adType) {
        this.adType = adType;
        this.adView = adView;
        // Registers under view id 13; every show and hide request below uses the same id.
        PlayerViewController.getInstance().registerView(13, this);

        timerController = new GifAdTimerController();
        timerController.setTimeIsUpListener(timerListener);
        this.adView.setAdVideoInPanelListener(adVideoInPanelListener);

        // Without an interact engine, block end never triggers resetState.
        if (player.getInteractVideoEngine() != null) {
            LogUtils.d(logTag, "addOnInteractMediaPlayListener ");
            player.getInteractVideoEngine().addOnPlayBlockPlayListener(playBlockListener);
        }

    }

    public List<Integer> getSupportedAdTypes() { return null; }

    public List<Integer> getSupportedInfoTypes() { return null; }

    @Override
    public boolean handleEvent(int i, Object o) {
        return false;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setOverlappedListener(OverlapChecker overlappedListener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setOverlappedListener iWholeConnerListener = " + overlappedListener);
        }
        this.overlapChecker = overlappedListener;
    }

    @Override
    public Rect getVisibleRect() {
        return adView.getNeedRect();
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener adEventListener) {
        // do nothing
    }

    @Override
    public boolean dispatchAdEvent(int i) {
        // do nothing
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // do nothing
        return false;
    }

    @Override
    public void requestNamingAd(int i, INamingAdDataProvider iNamingAdDataProvider) {
        // do nothing
    }

    /**
     * Stops timer events, forgets the item and clears show time and data readiness.
     */
    @Override
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "release");
        }
        timerController.release();
        hasSentAdPingback = false;
        isDataReady = false;
        isInShowTime = false;
        adItem = null;
    }

    @Override
    public void onAdInfo(IMediaPlayer mediaPlayer, int what, Object object) {
        switch(what) {
            case 100:
                AdItem adItemInfo = (AdItem)object;
                // Items of any other type are ignored.
                if (adItemInfo != null && adItemInfo.getType() == adType) {
                    adItem = adItemInfo;
                    LogUtils.d(logTag, "onAdInfo(what=" + what + ", mAdItem=" + adItem + ")");
                    if (isValidAdItem(adItem)) {
                        // Readiness is cleared first because setTimeInfo immediately reports show
                        // time, and notifyShow must still wait until the view calls onClose for
                        // this new data.
                        isDataReady = false;
                        isInShowTime = false;
                        adView.setData(adItem);
                        // Show duration and interval become the timer's show and hide periods.
                        timerController.setTimeInfo(adItem.getShowDuration(), adItem.getShowInterval());
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "inValid width/height or scale");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getAdInfo(IMediaPlayer p0, int p1, Object p2) {
        return null;
    }

    @Override
    public void onPreparing(IMediaPlayer p0, IMedia p1) {

    }

    @Override
    public void onPrepared(IMediaPlayer p0, IMedia p1) {

    }

    @Override
    public void onAdStarted(IMediaPlayer p0, IMedia p1, int p2, boolean p3) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onAdStarted");
        }
        isAdPlaying = true;
        // A playing ad blocks display. onAdEnd clears the flag but does not show again; that waits
        // for a later notifyShow such as onStarted.
        notifyHide();
    }

    @Override
    public void onAdEnd(IMediaPlayer p0, IMedia p1, int p2) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onAdEnd");
        }
        isAdPlaying = false;
    }

    @Override
    public void onAdPaused(IMediaPlayer p0, IMedia p1) {

    }

    @Override
    public void onAdResumed(IMediaPlayer p0, IMedia p1) {

    }

    @Override
    public void onStarted(IMediaPlayer p0, IMedia p1, boolean p2) {
        notifyShow();
    }

    @Override
    public void onPaused(IMediaPlayer mediaPlayer, IMedia media) {

    }

    @Override
    public void onSleeped(IMediaPlayer p0, IMedia p1) {

    }

    @Override
    public void onWakeuped(IMediaPlayer p0, IMedia p1) {

    }

    @Override
    public void onCompleted(IMediaPlayer mediaPlayer, IMedia media) {
        resetState();
    }

    @Override
    public void onStopping(IMediaPlayer mediaPlayer, IMedia media) {
        resetState();
    }

    @Override
    public void onStopped(IMediaPlayer p0, IMedia p1) {
        resetState();
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, IMedia media, ISdkError iSdkError) {
        resetState();
        return false;
    }

    OnPlayBlockPlayListener playBlockListener = new OnPlayBlockPlayListener() {
        @Override
        public void onPlayBlockPlayStart(IMedia iMedia) {
            LogUtils.d(logTag, "onPlayBlockPlayStart ");
        }

        @Override
        public void onPlayBlockPlayEnd(IMedia iMedia) {
            LogUtils.d(logTag, "onPlayBlockPlayEnd ");
            resetState();
        }
    };

    /**
     * Shared teardown for completion, stop, error and block end. Nothing shows again until
     * onAdInfo delivers a new item, because the timer's durations are back to 0.
     */
    private void resetState() {
        hasSentAdPingback = false;
        isDataReady = false;
        isInShowTime = false;
        adItem = null;
        shouldShow = false;
        PlayerViewController.getInstance().hide(13, 0);
        adView.reset();
        timerController.reset();
    }

    TimeIsUpListener timerListener = new TimeIsUpListener() {
        @Override
        public void onTimeToShow() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "timeToshow ");
            }
            // Set before notifyShow, which reads it through checkCanShow.
            isInShowTime = true;
            notifyShow();
        }

        @Override
        public void onTimeToHide() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "timeTohide ");
            }
            isInShowTime = false;
            notifyHide();
        }
    };

    /**
     * The view calls this when the ad content can be displayed; only then can checkCanShow pass.
     */
    AdCloseListener adVideoInPanelListener = new AdCloseListener() {
        @Override
        public void onClose() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "dataReadyToShow ");
            }
            isDataReady = true;
            notifyShow();
        }
    };

    @Override
    public boolean isNeedClear() {
        return false;
    }

    @Override
    public void show(int type, Bundle bundle) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "show ");
        }
        // The pingback goes out on the first show only; the timer then runs or resumes the show
        // period.
        adView.show();
        sendAdShowPingback();
        timerController.startTiming();
    }

    @Override
    public void hide(int type) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hide ");
        }
        adView.hide();
        // Pauses the show countdown, or in hide state starts the hide countdown.
        timerController.pauseTiming();
    }

    @Override
    public void notifyShow() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "notifyShow ");
        }
        if (checkCanShow()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "notifyShow: checkCanShow = true show");
            }
            // isNeedShow reports this flag, so it is set before the show request.
            shouldShow = true;
            PlayerViewController.getInstance().show(13, 0);
        }
    }

    @Override
    public void notifyHide() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "notifyHide:");
        }
        shouldShow = false;
        PlayerViewController.getInstance().hide(13, 0);
    }

    @Override
    public boolean isNeedShow(int type, Bundle data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isNeedShow  = " + shouldShow);
        }
        return shouldShow;
    }

    @Override
    public IShowController.ViewStatus getCurrentState() {
        return adView.isOverlayShown() ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getHideDelayTime ");
        }
        // need 0 delay time
        return 0;
    }

    @Override
    public void onShowReady(int id, Bundle data) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onShowReady type = " + id);
        }
    }

    @Override
    public HashSet<Integer> getRegion(int id) {
        // Same rect as the overlap check, mapped to regions over the full screen.
        Rect region = adView.getNeedRect();
        return PlayerViewController.getInstance().calculateRegion(
                region, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
    }

    @Override
    public int getPriority(int id) {
        return 3;
    }


    /**
     * Rejects zero or negative image sizes and scales.
     */
    private boolean isValidAdItem(AdItem adItemInfo) {
        return adItemInfo != null &&
                (adItemInfo.getImageHeight() > 0) &&
                (adItemInfo.getImageWidth() > 0) &&
                !(adItemInfo.getImageMaxWidthScale() <= 0.0) &&
                !(adItemInfo.getImageMaxHeightScale() <= 0.0);
    }

    /**
     * A playing ad vetoes first. Show time and data readiness are then both required, and only
     * then is overlap checked. A missing checker counts as no overlap.
     */
    private boolean checkCanShow() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "checkCanShow mIsInShowTime = "
                    + isInShowTime + ", mIsDataReady = " + isDataReady + ", mIsAdPlaying " + isAdPlaying);
        }
        if (isAdPlaying) {
            return false;
        }
        if (isInShowTime && isDataReady) {
            boolean isOverlapped = false;
            if (overlapChecker != null) {
                isOverlapped =  overlapChecker.isOverlapped(adView.getNeedRect());
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "checkCanShow isOverlapped = " + isOverlapped);
            }
            return !isOverlapped;
        }
        return false;
    }

    private void sendAdShowPingback() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "sendAdShowTtracker");
        }
        // Sent at most once until resetState or release clears the flag. adItem must already be
        // set by onAdInfo.
        if (!hasSentAdPingback) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "sendAdShowTtracker mAdItem = " + adItem + "\uff0chasSendAdPingBack =  "
                        + hasSentAdPingback);
            }
            hasSentAdPingback = true;
            AdManager.getInstance().sendAdPingback(9, adItem.getId(), adItem.getUrl(), 3);
        }
    }
}
