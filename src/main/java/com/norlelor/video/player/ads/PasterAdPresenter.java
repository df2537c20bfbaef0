package com.norlelor.video.player.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.ad.FrontAdManager;

import java.util.ArrayList;
import java.util.List;

public class PasterAdPresenter implements AdOverlayPresenter
{
    private static final int ADSTART_WHAT_AD_COUNT_DOWN3 = 98;
    private AdItem currentAd;
    private IAdController.AdEventListener adEventListener;
    private PasterAdView adView;
    private CountDownHandler countDownHandler;
    private IMediaPlayer mediaPlayer;
    private int lowRemainderCount = 0;

    /**
     * Built on the main looper in the constructor, so ticks run on the UI thread and may touch the
     * view directly.
     */
    private class CountDownHandler extends Handler {


		public CountDownHandler(Looper Looper)
        {
            super(Looper);
        }
		
        @Override
        public void handleMessage(Message msg)
        {
            LogUtils.d(logTag, "handleMessage(" + msg + ", " + msg.what + ")");
            switch (msg.what) {
                case ADSTART_WHAT_AD_COUNT_DOWN3:
                    int adCountDown = 0;
                    if (mediaPlayer != null) {
                        adCountDown = mediaPlayer.getAdCountDownTime();
                    }

                    // This dereferences currentAd on every tick, so the countdown must be stopped
                    // before currentAd is cleared.
                    adView.refreshTime(currentAd.getType(), adCountDown);

                    // Skip and enter-detail events are announced at most once per ad. The flag is
                    // reset only when a new ad arrives in onAdInfo(100).
                    if (!countDownEventSent && isSkipEnabled()) {
                        ArrayList<Integer> adEvents = new ArrayList<Integer>();
                        if (isEnterDetailEnabled()) {
                             adEvents.add(3303);
                             adEvents.add(3301);
                             
							if (currentAd.getType() == 10 || isInlineDeliveryAd()) {
								adEvents.add(3306);
							}
                        } else {
                             adEvents.add(3303);
                             if (currentAd.getType() == 10 || isInlineDeliveryAd()) {
                             	adEvents.add(3306);
                            }
                        }
                        notifyAdEvents(adEvents);
                        countDownEventSent = true;
                    }

                    // Clears any queued tick before queuing the next one, so only one countdown
                    // message is ever pending.
                    countDownHandler.removeMessages(ADSTART_WHAT_AD_COUNT_DOWN3);

                    // Wait until the next whole second; after more than two ticks
                    // in a row with a remainder under 200ms, wait an extra second.
                    int adCountDownDelay = adCountDown % 1000;
                    // The delay is the part of the remaining time below a whole second. For
                    // example, 4350 ms gives 350 ms, and 4000 ms gives 0. Once more than two ticks
                    // in a row land under 200 ms, the third such tick waits 150 + 1000 = 1150 ms
                    // instead of 150 ms. Any remainder of 200 ms or more resets the run.
                    if (adCountDownDelay < 200) {
                        lowRemainderCount++;
                        if (lowRemainderCount > 2) {
                            adCountDownDelay += 1000;
                        }
                    } else {
                        lowRemainderCount = 0;
                    }

                    Message nextMsg = obtainMessage();
                    nextMsg.what = ADSTART_WHAT_AD_COUNT_DOWN3;
                    countDownHandler.sendMessageDelayed(nextMsg, adCountDownDelay);

                    LogUtils.d(logTag, "handleMessage(" + msg + "), adCountDown=" + adCountDown + ", delay="
                            + adCountDownDelay);
                    break;
            }
        }
    }

    private boolean countDownEventSent = false;

    private final String logTag = "Player/ads/PasterAdPresenter@" + Integer.toHexString(hashCode());

    com.norlelor.video.player.ui.AdEventListener uiListener = new com.norlelor.video.player.ui.AdEventListener() {

        @Override
        public void onEvent(int adType, int adId, String url) {
            LogUtils.d(logTag, "onClickThroughAdShow(" + adType + "," + adId + "," + url + ")");

            AdManager.getInstance().sendAdPingback(100, adId, url, 3);

            // Playback is paused while the click-through page is shown. onClickThroughAdHide
            // starts it again unless a purchase completed.
            mediaPlayer.pause();

            ((AbsMediaPlayer) mediaPlayer).notifyAdInfo(500, null);

            ArrayList<Integer> adEvents = new ArrayList<Integer>();
            // 3305 is added only for click-through types 1 and 2, ahead of 3304.
            if (currentAd.getClickThroughType() == AdTypes.AdClickThroughType.DEFAULT
                    || currentAd.getClickThroughType() == AdTypes.AdClickThroughType.WEBVIEW)
            {
                adEvents.add(3305);
            }
            adEvents.add(3304);
            notifyAdEvents(adEvents);
        }

        @Override
        public void onEvent(int adType, int adId, String url, Bundle adInfo) {
            LogUtils.d(logTag, "onClickThroughAdHide(" + adType + "," + adId + "," + url + ")");

            ((AbsMediaPlayer) mediaPlayer).notifyAdInfo(501, adInfo);

            if (adInfo != null) {
                LogUtils.d(logTag, "onAdInfo, bundle=" + adInfo);
                String action = adInfo.getString("action");
                // After a purchase, playback is not resumed and no skip or enter-detail events are
                // sent.
                if ("purchase".equals(action)) {
                    LogUtils.d(logTag, "onClickThroughAdHide(), purchase success!");
                    return;
                }
            }

            mediaPlayer.start();

            // Resuming re-announces enter-detail (3301), plus skip events when skipping is
            // currently allowed.
            if (isSkipEnabled()) {
                ArrayList<Integer> adEvents = new ArrayList<Integer>();
                adEvents.add(3301);
                adEvents.add(3303);
				if (currentAd.getType() == 10 || isInlineDeliveryAd()) {
					adEvents.add(3306);
				}
                notifyAdEvents(adEvents);
            } else {
                ArrayList<Integer> adEvents = new ArrayList<Integer>();
                adEvents.add(3301);
                notifyAdEvents(adEvents);
            }
        }

        @Override
        public void onStatus(int adType, int adId, String url) {
            AdManager.getInstance().sendAdPingback(adType, adId,
                    url, 2);

            stopAdCountDown3();
        }

        @Override
        public void onAdEvent(int adType, int adId, String url) {
            ((AbsMediaPlayer) mediaPlayer).notifyAdInfo(
                    502, url);

        }

		@Override
		public void onMessage(String url)
		{
			LogUtils.d(logTag, "onAdDynamicTipShow");
			
            ((AbsMediaPlayer) mediaPlayer).notifyAdInfo(
                   1901, url);
		}

        @Override
        public void onProgress(int adType, int adId, String url)
		{
			AdManager.getInstance().sendAdPingback(adType, adId,
                    url, 5);
			stopAdCountDown3();
		}

        @Override
        public void onNotice(int adType, int adId, String url)
        {
            AdManager.getInstance().sendAdPingback(adType, adId, url, 1);

            stopAdCountDown3();
        }
    };

    /**
     * mediaPlayer must be an AbsMediaPlayer, because several callbacks cast it. Any other
     * IMediaPlayer throws ClassCastException there.
     */
    PasterAdPresenter(PasterAdView adView, IMediaPlayer mediaPlayer) {
        this.adView = adView;
        this.mediaPlayer = mediaPlayer;
        this.countDownHandler = new CountDownHandler(Looper.getMainLooper());
    }

    public com.norlelor.video.player.ui.AdEventListener getUiListener() {
        return uiListener;
    }

    @Override
    public void onPreparing(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onAdStarted(IMediaPlayer mp, IMedia video, int index, boolean isAd) {

    }

    @Override
    public void onAdInfo(IMediaPlayer mp, int what, Object extra) {
        switch (what) {
            case 100:
                AdItem adItem = (AdItem) extra;
                if (adItem == null) {
                    break;
                }

                // Only ad types 1, 2 and 10 are handled. Any other item is ignored and leaves
                // currentAd and the countdown untouched.
                if (adItem.getType() != 1
                        && adItem.getType() != 2
						&& adItem.getType() != 10) {
                    break;
                }

                LogUtils.d(logTag, "onAdInfo(what=" + what + ", extra=" + extra + ")");
                // The flag is reset before currentAd is replaced, so the first tick for the new ad
                // sends its skip and enter-detail events again.
                this.countDownEventSent = false;
                this.currentAd = (AdItem) extra;

                adView.init();
                showAdView();
				show5sToastIfNeeded();
                
                if (isEnterDetailEnabled()) {
                    ArrayList<Integer> adEvents = new ArrayList<Integer>();
                    adEvents.add(3301);
                     notifyAdEvents(adEvents);
                }

                FrontAdManager.getInstance().prepareAd(currentAd);

                // Delivery type 14 is marked as a QR ad and uses pingback 8. Other delivery types
                // use pingback 7.
                if (adItem.getAdDeliverType() == AdTypes.AdDeliverType.MAX_VIEW) {
                    FrontAdManager.getInstance().resumeAd();
                    AdManager.getInstance().sendAdPingback(adItem.getType(), adItem.getId(), adItem.getUrl(),
                            8);
                } else {
                    AdManager.getInstance().sendAdPingback(adItem.getType(), adItem.getId(), adItem.getUrl(),
                            7);
                }
                break;

            case 200:
                LogUtils.d(logTag, "onAdInfo(what=" + what + ", extra=" + extra + ")");
                ArrayList<Integer> adEvents = new ArrayList<Integer>();
            	adEvents.add(3300);
            	notifyAdEvents(adEvents);
                
                hideAdView();
                break;

            case 300:
            case 900:
                LogUtils.d(logTag, "onAdInfo(what=" + what + ", extra=" + extra + ")");
                hideAdView();
                break;
            case 301:
                LogUtils.d(logTag, "onAdInfo(what=" + what + ", extra=" + extra + ")");
                // The middle-ad toast is shown only on build type 1.
                if (Build.getBuildType() == 1) {
                    adView.showMiddleAdToast();
                }
                break;
        }
    }//onAdInfo
    
    private void show5sToastIfNeeded() {
    	// The toast is shown only for type 10 ads with delivery type 13.
    	if ((currentAd.getType() == 10)
    			&& (currentAd.getAdDeliverType() == AdTypes.AdDeliverType.BRIEF_STD_ROLL)) {
    		adView.show5sToast(currentAd);
    	}
    }

    /**
     * Events are dropped when no listener has been set.
     */
    private void notifyAdEvents(List<Integer> adEvents) {
        LogUtils.d(logTag, "startRequestEvent(" + adEvents + ")");
        if (this.adEventListener != null) {
            this.adEventListener.onAdEvent(adEvents);
        }
    }

    private void showAdView() {
        LogUtils.d(logTag, "doShow() visible=" + Integer.toString(adView.getVisibility()));
        // The countdown is started only when the view becomes visible. A repeated ad info while
        // the view is shown does not restart the ticker.
        if (!adView.isShown()) {
            adView.show(currentAd);

            startAdCountDown3();
        }
    }

    private void hideAdView() {
        LogUtils.d(logTag, "doHide() visible=" + Integer.toString(adView.getVisibility()));
        if (adView.isShown()) {
            adView.hide();
        }
    }

    private boolean isEnterDetailEnabled() {
        boolean enableEnterDetail = false;
        LogUtils.d(logTag, currentAd.toString());
        // Entering the detail page needs click-through type 1, 2 or 6, a non-empty click-through
        // URL, and no QR requirement.
        if ((currentAd.getClickThroughType() == AdTypes.AdClickThroughType.DEFAULT
                || currentAd.getClickThroughType() == AdTypes.AdClickThroughType.IMAGE || currentAd
                .getClickThroughType() == AdTypes.AdClickThroughType.WEBVIEW)
                && !StringUtils.isEmpty(currentAd.getClickThroughUrl()) && !currentAd.isNeedQR()) {
            enableEnterDetail = true;
        }

        LogUtils.d(logTag, "enableEnterDetail(" + enableEnterDetail + ")");
        return enableEnterDetail;
    }

    private boolean isSkipEnabled() {
        boolean enableSkip = true;
        int adCountDown = mediaPlayer.getAdCountDownTime();

        if (Build.getBuildType() != 1) {
            enableSkip = adView.isEnableSkip();
        } else {
            enableSkip = false;
            // In this build type, skipping opens only for delivery type 2, once the remaining
            // whole seconds fit within duration minus skippable time. For example, with duration
            // 15 and skippable time 5000 ms, skip is allowed while adCountDown / 1000 + 1 <= 10,
            // that is for adCountDown from 0 to 9999 ms.
            if (currentAd.getAdDeliverType() == AdTypes.AdDeliverType.TRUE_VIEW && adCountDown >= 0
                    && adCountDown / 1000 + 1 <= currentAd.getDuration() - currentAd.getSkippableTime() / 1000) {
                enableSkip = true;
            }
            LogUtils.d(logTag, currentAd.toString());
            
         
            // Inline delivery ads and type 10 ads are always skippable in this build type,
            // whatever the countdown.
            if (isInlineDeliveryAd()) {
                enableSkip = true;
            }

            if (currentAd.getType() == 10) {
                enableSkip = true;
            }
        }

        LogUtils.d(logTag, "enableSkip(" + enableSkip + ")");
        return enableSkip;
    }

    private void skipAd3(int adEvent) {
        // These operations only occur when the skip operation is available.
        if (isSkipEnabled()) {
            LogUtils.d(logTag, "skipAd(),mAdItem=" + currentAd);

            // On build type 0, type 10 and inline delivery ads keep the view and layout. The skip
            // is still recorded with FrontAdManager below.
            if (!(Build.getBuildType() == 0
                    && (currentAd.getType() == 10 || isInlineDeliveryAd()))) {
                hideAdView();
                ((AbsMediaPlayer) mediaPlayer).onVideoLayoutChanged(currentAd.getType(),
                        currentAd.getId(), adEvent);
            }

            FrontAdManager.getInstance().startAd(currentAd, adEvent);
        }
    }
    
    private boolean isInlineDeliveryAd() {
    	return currentAd.getType() == 2 && currentAd.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL;
    }

    @Override
    public void onCompleted(IMediaPlayer mp, IMedia video) {
        adView.onAdEnd();
    }

    @Override
    public void onPaused(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onSleeped(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onWakeuped(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onAdEnd(IMediaPlayer mp, IMedia video, int adCount) {
        // The countdown is stopped before currentAd is nulled below. A tick still queued would
        // otherwise read a null ad.
        stopAdCountDown3();

        adView.hide();

        ArrayList<Integer> adEvents = new ArrayList<Integer>();
        adEvents.add(3300);
        notifyAdEvents(adEvents);

        this.currentAd = null;
        adView.onAdEnd();
    }

    @Override
    public void onAdPaused(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onAdResumed(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public void onStarted(IMediaPlayer mp, IMedia video, boolean isFake) {
        stopAdCountDown3();
        adView.hide();
    }

    @Override
    public void onStopping(IMediaPlayer mp, IMedia video) {
        adView.hide();
        stopAdCountDown3();
        adView.onAdEnd();
    }

    @Override
    public void onStopped(IMediaPlayer mp, IMedia video) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, IMedia video, ISdkError err) {
        adView.onAdEnd();

        return false;
    }

    @Override
    public boolean dispatchAdEvent(int event) {
        boolean handled = true;

        LogUtils.d(logTag, "dispatchAdEvent(" + event + ")");

        // With no current ad, every event is reported as unhandled.
        if (this.currentAd != null) {
            switch (event) {
                case 3301:
                    if (isEnterDetailEnabled()) {
                        stopAdCountDown3();
                        adView.jumpFrontAd();
                    } else {
                        handled = false;
                    }
                    break;

                case 3303:
                    if (isSkipEnabled()) {
                        skipAd3(0);
                    }
                    // Reported as unhandled even when the skip ran.
                    handled = false;
                    break;

                // Leaving the detail page restarts the countdown that 3301 stopped.
                case 3304:
                    if (isEnterDetailEnabled()) {
                        // START the count down 3.
                        startAdCountDown3();
                        adView.hideJumpAd();
                    } else {
                        handled = false;
                    }
                    break;

                case 3306: {
                    if (isSkipEnabled()) {
                        skipAd3(1);
                    }
                    // Like 3303, this is reported as unhandled whether or not the skip ran. The
                    // argument 1 tells skipAd3 it came from this event rather than 3303.
                    handled = false;
                }
                break;

                default:
                    handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent evt) {
        boolean handled = true;
        // Only key-down events are considered. Back always counts as handled, and other keys go to
        // the view.
        if (evt.getAction() == KeyEvent.ACTION_DOWN) {
            switch (evt.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    adView.hideJumpAd();
                    break;

                default:
                    handled = adView.dispatchKeyEvent(evt);
                    break;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean handleEvent(int action, Object data) {
        boolean handled = true;
        switch (action) {
            // Clears the current ad after hiding, so later dispatched events are reported as
            // unhandled.
            case 9:
                stopAdCountDown3();
                hideAdView();
                this.currentAd = null;
                break;

            case 8:
                // Reported as unhandled when there is no view.
                if (adView != null) {
                    adView.startPurchasePage();
                    break;
                }
                handled = false;
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void requestNamingAd(int adType, INamingAdDataProvider adDataProvider) {
    }

    @Override
    public String getAdInfo(IMediaPlayer mp, int key, Object extra) {
        return null;
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener userEventListener) {
        this.adEventListener = userEventListener;
    }

    @Override
    public List<Integer> getPendingEvents() {
        return null;
    }

    @Override
    public List<Integer> getEvents() {
        return null;
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    /**
     * 起动CountDown3
     */
    private void startAdCountDown3() {
        LogUtils.d(logTag, "startAdCountDown()");

        // Drops every pending tick, so the first refresh runs immediately and only one chain of
        // ticks exists.
        countDownHandler.removeCallbacksAndMessages(null);
        Message adCountDownMsg = countDownHandler.obtainMessage();
        adCountDownMsg.what = ADSTART_WHAT_AD_COUNT_DOWN3;
        countDownHandler.removeMessages(ADSTART_WHAT_AD_COUNT_DOWN3);
        countDownHandler.sendMessage(adCountDownMsg);
    }

    /**
     * 终止CountDown3
     */
    private void stopAdCountDown3() {
        LogUtils.d(logTag, "stopAdCountDown()");
        countDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        LogUtils.d(logTag, "release()");

        // Stops the countdown. It leaves currentAd and the listener as they are.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    public void updateMaxView(boolean isShowPingback) {
        // Applies only to delivery type 14. Pingback 4 is sent only when isShowPingback is false,
        // and the QR code is shown only while the view is visible.
        if (currentAd == null || currentAd.getAdDeliverType() != AdTypes.AdDeliverType.MAX_VIEW) {
            return;
        }

        FrontAdManager.getInstance().resumeAd();
        if (!isShowPingback) {
            AdManager.getInstance().sendAdPingback(currentAd.getType(), currentAd.getId(), currentAd.getUrl(),
                    4);
        }

        LogUtils.d(logTag, ">>updateMaxView showMaxViewQR()");
        if (adView.isShown()) {
            adView.showQR(currentAd);
        }
    }
}
