package com.norlelor.video.app.player.adplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.ui.ad.FrontAdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the AdView of a startup ad. It refreshes the countdown, tells the listener which ad event
 * codes are available, and handles the codes dispatched back.
 */
public class AdViewController
        implements AdController {
    private String logTag = "Player/ads/AdViewController@" + Integer.toHexString(hashCode());
    private AdItem adItem;
    private AdView adView;
    private IAdController.AdEventListener eventListener;
    private CountDownHandler countDownHandler;
    private int countDownRounds = 0;
    /**
     * Weak, so this controller does not keep the player alive. Every use calls get() again,
     * because the result can become null.
     */
    private WeakReference<AdPlayer> startupPlayerRef = new WeakReference<AdPlayer>(null);

    AdViewController(Context context, Parameter parameter, AdPlayer startupPlayer) {
        adView = new AdView(context, parameter, this);
        startupPlayerRef = new WeakReference<AdPlayer>(startupPlayer);
        // Main looper, so the ticks and the AdView updates they make run on the UI thread.
        countDownHandler = new CountDownHandler(Looper.getMainLooper());
    }

    com.norlelor.video.player.ui.AdEventListener clickThroughListener =
            new com.norlelor.video.player.ui.AdEventListener() {
                @Override
                public void onAdEvent(int what, int extra1, String extra2) {
                }

                @Override
                public void onNotice(int what, int extra1, String extra2) {
                    // Pingbacks are sent only while an item is set, and each one also stops the
                    // countdown. The last argument differs by callback: 1, 2 or 5.
                    if (adItem != null) {
                        AdManager.getInstance().sendAdPingback(what, extra1, extra2, 1);
                        stopAdCountDown();
                    }
                }

                @Override
                public void onStatus(int what, int extra1, String extra2) {
                    if (adItem != null) {
                        AdManager.getInstance().sendAdPingback(what, extra1, extra2, 2);
                        stopAdCountDown();
                    }
                }

                @Override
                public void onProgress(int finish, int all, String desc) {
                    if (adItem != null) {
                        AdManager.getInstance().sendAdPingback(finish, all, desc, 5);
                        stopAdCountDown();
                    }
                }

                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onEvent(int type, int code, String data) {
                    LogUtils.d(logTag,
                               "onClickThroughAdShow(" + type + "," + code + "," + data + ")");
                    // Pauses and hides the player. 3305 is added only for click-through types 1
                    // and 2; 3304 is always added.
                    if (startupPlayerRef.get() != null) {
                        startupPlayerRef.get().hide();
                        startupPlayerRef.get().reset();

                        List<Integer> eventList = new ArrayList();
                        if ((adItem != null) && ((adItem.getClickThroughType() == 1) || (adItem.getClickThroughType() == 2))) {
                            eventList.add(Integer.valueOf(3305));
                        }
                        eventList.add(Integer.valueOf(3304));
                        notifyAdEvent(eventList);
                    }
                }

                @Override
                public void onEvent(int type, int code, String data, Bundle extra) {
                    LogUtils.d(logTag,
                               "onClickThroughAdHide(" + type + "," + code + "," + data + ")");
                    AdPlayer startupPlayer = startupPlayerRef.get();
                    if (startupPlayer != null) {
                        startupPlayer.release();
                    }
                }
            };

    public com.norlelor.video.player.ui.AdEventListener getClickThroughListener() {
        return clickThroughListener;
    }

    private void notifyAdEvent(List<Integer> eventList) {
        LogUtils.d(logTag, "startRequestEvent(" + eventList + ")");
        // Empty lists are never delivered, and nothing is sent before a listener is set.
        if ((eventListener != null) && (!eventList.isEmpty())) {
            eventListener.onAdEvent(eventList);
        }
    }

    /**
     * Needs adItem to be non-null. True only for click-through types 1, 2 or 6 that have a
     * non-empty URL.
     */
    private boolean isEnterDetailEnabled() {
        LogUtils.d(logTag, adItem.toString());
        boolean bEnable = ((adItem.getClickThroughType() == 1)
                               || (adItem.getClickThroughType() == 6)
                               || ((adItem.getClickThroughType() == 2)))
                && (!StringUtils.isEmpty(adItem.getClickThroughUrl()));
        LogUtils.d(logTag, "enableEnterDetail(" + bEnable + ")");
        return bEnable;
    }

    private boolean isSkipEnabled() {
        boolean bEnable = false;
        if (adItem != null) {
            bEnable = adItem.isAcceleratable();
        }
        LogUtils.d(logTag, "enableSkip(" + bEnable + ")");
        return bEnable;
    }

    private void skipAd(int skipped_time) {
        if ((adItem == null)
                || (!(isSkipEnabled()))) {
            return;
        }
        LogUtils.d(logTag, "skipAd(),mAdItem=" + adItem);
        // The skip and the restart of the front ad happen only while the player is still
        // referenced.
        if (startupPlayerRef.get() != null) {
            startupPlayerRef.get().skipAd();
            FrontAdManager.getInstance().startAd(adItem, skipped_time);
        }
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean dispatchAdEvent(int event) {
        boolean bDispatch = false;
        LogUtils.d(logTag, "dispatchAdEvent(" + event + ")");
        if (adItem != null) {
            switch (event) {
            case 3301:
                if (isEnterDetailEnabled()) {
                    // 3301 stops the countdown and 3304 restarts it, so the two act as a pair.
                    stopAdCountDown();
                    adView.jumpFrontAd();
                    bDispatch = true;
                }
                break;
            case 3303:
                if (isSkipEnabled()) {
                    skipAd(0);
                    bDispatch = true;
                }
                break;
            case 3304:
                if (isEnterDetailEnabled()) {
                    startAdCountDown();
                    adView.hideJumpAd();
                    bDispatch = true;
                }
                break;
            }
        }
        return bDispatch;
    }

    @Override
    public boolean handleEvent(int event, Object obj) {
        return false;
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
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void requestNamingAd(int type, INamingAdDataProvider dataProvider) {
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    private void startAdCountDown() {
        LogUtils.d(logTag, "startAdCountDown()");
        // All pending ticks are cleared first, so only one tick chain runs at a time. The first
        // tick goes out with no delay.
        countDownHandler.removeCallbacksAndMessages(null);
        Message message = countDownHandler.obtainMessage();
        message.what = 98;
        countDownHandler.removeMessages(98);
        countDownHandler.sendMessage(message);
    }

    private void stopAdCountDown() {
        LogUtils.d(logTag, "stopAdCountDown()");
        countDownHandler.removeCallbacksAndMessages(null);
    }

    public void setStartUpData(AdItem startUpData) {
        LogUtils.d(logTag, "setStartUpData(" + startUpData + ")");
        this.adItem = startUpData;
        adView.init();
        adView.show(adItem);
        startAdCountDown();
        if (isEnterDetailEnabled()) {
            List<Integer> eventList = new ArrayList();
            eventList.add(Integer.valueOf(3301));
            notifyAdEvent(eventList);
        }
    }

    public void reset() {
        // Pending ticks are removed before adItem is set to null, so a tick queued earlier cannot
        // run with a null item.
        stopAdCountDown();
        adView.hide();
        List<Integer> eventList = new ArrayList();
        eventList.add(Integer.valueOf(3300));
        notifyAdEvent(eventList);
        this.adItem = null;
    }

    public void showAdTip(boolean show) {
        adView.showAdTip(show);
    }

    public void shakeAdTip() {
        adView.shakeAdTip();
    }

    public void setAdTipParams(boolean newScreenMode, boolean oldShowAdTip, boolean isPlayerOverlayShows, boolean forLand) {
        adView.setAdTipParams(newScreenMode, oldShowAdTip, isPlayerOverlayShows, forLand);
    }

    private class CountDownHandler
            extends Handler {
        public CountDownHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(logTag, "handleMessage(" + msg + ", " + msg.what + ")");
            switch (msg.what) {
            case 98:
                if (startupPlayerRef.get() == null) {
                    LogUtils.d(logTag, "handleMessage( mStartupPlayerWeakReference.get() = null");
                }
                int adCountDown = 0;
                if (startupPlayerRef.get() != null) {
                    adCountDown = startupPlayerRef.get().getPriority();
                }
                // Reads adItem with no null check. This relies on reset() and stopAdCountDown()
                // clearing ticks before the item goes away.
                adView.refreshTime(adItem.getType(), adCountDown);

                List<Integer> eventList = new ArrayList();
                // The list is rebuilt on every tick, so the listener always gets the current set
                // of available codes.
                if (isEnterDetailEnabled()) {
                    eventList.add(3301);
                }
                if (isSkipEnabled()) {
                    eventList.add(3303);
                }
                notifyAdEvent(eventList);

                countDownHandler.removeMessages(98);

                // Wait until the next whole second; after repeated short waits, add a full second
                int nextMsgRemark = adCountDown % 1000;
                if (nextMsgRemark < 200) {
                    countDownRounds += 1;
                    if (countDownRounds > 2) {
                        nextMsgRemark += 1000;
                    }
                } else {
                    countDownRounds = 0;
                }

                Message message = countDownHandler.obtainMessage();
                message.what = 98;
                countDownHandler.sendMessageDelayed(message, nextMsgRemark);
                LogUtils.d(logTag,
                           "handleMessage(" + msg + "), adCountDown=" + adCountDown + ", delay="
                                   + nextMsgRemark);
            }
        }
    }
    public void release() {
        LogUtils.d(logTag, "release()");
        // Only stops the ticks; the view and the listener are kept.
        countDownHandler.removeCallbacksAndMessages(null);
    }
    public void switchScreen(boolean isPlayerOverlayShows, float screenScale) {
        if ((this.adView != null)) {
            this.adView.switchScreen(isPlayerOverlayShows, screenScale);
        }
    }

    public void onCountDownExpired() {
        int leftTime = 0;
        AdPlayer startupPlayer = startupPlayerRef.get();
        if (startupPlayer != null) {
            leftTime = startupPlayer.getPriority();
        }
        this.adView.refreshTime(1, leftTime);
        this.adView.switchScreen(false, 0.8f);
        this.adView.updateOpenShowUI();
    }
}
