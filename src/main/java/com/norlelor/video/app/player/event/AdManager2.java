package com.norlelor.video.app.player.event;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.common.WindowScreenManager;
import com.norlelor.video.app.player.listener.ScreenModeLayoutListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.ads.GalaAdView;
import com.norlelor.video.share.player.framework.EventRouter;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.event.OnBaseAdDataEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the player's ad controller to IAdManager. Every call fetches the controller lazily. When
 * there is none, calls return false, an empty list or null instead of failing.
 */
public final class AdManager2 implements IAdManager {

    private final String logTag = "AdManager@" + Integer.toHexString(hashCode());

    private IMediaPlayer player;

    private AdController adController;

    private EventRouter eventRouter;

    private WindowScreenManager screenModeHolder;

    /**
     * Naming ad data from the controller is rebroadcast as an OnBaseAdDataEvent. Once release()
     * has cleared eventRouter, incoming data is dropped.
     */
    private final INamingAdDataProvider adDataProvider = new INamingAdDataProvider() {

        @Override
        public void setAdData(int type, NamingAdData adData) {
            if (eventRouter != null) {
                eventRouter.postEvent(new OnBaseAdDataEvent(type, adData));
            }
        }
    };

    private final ScreenModeLayoutListener screenModeListener = new ScreenModeLayoutListener() {

        @Override
        public void onScreenModeLayoutChanged(ScreenMode screenMode, ViewGroup.LayoutParams layoutParams,
                float zoomRatio) {
            switchAdViewScreen(screenMode == ScreenMode.FULLSCREEN, zoomRatio);
        }
    };

    public AdManager2(IMediaPlayer player, EventRouter eventRouter,
            WindowScreenManager screenModeHolder) {
        this.player = player;
        this.eventRouter = eventRouter;
        this.screenModeHolder = screenModeHolder;

        // Keeps the ad view's screen mode and zoom in step with the player window.
        screenModeHolder.addScreenModeListener(screenModeListener);
    }

    @Override
    public AdController getAdController() {
        // The controller is looked up once and then cached. After release() nulls player, this
        // stays null and every delegate falls back to its default.
        if (this.adController == null && player != null) {
            this.adController = (AdController) player.getAdController();
        }

        return this.adController;
    }

    @Override
    public boolean handleTrunkAdEvent(int key, Object value) {
        AdController adController = getAdController();
        return adController != null ? adController.handleTrunkAdEvent(key, value) : false;
    }

    @Override
    public List<Integer> getClickThroughAdType() {
        AdController adController = getAdController();
        // A fresh empty list, never null, so callers can iterate without checking.
        return adController != null ? adController.getClickThroughAdType() : new ArrayList<Integer>();
    }

    @Override
    public List<Integer> getShownAdType() {
        AdController adController = getAdController();
        return adController != null ? adController.getShownAdType() : new ArrayList<Integer>();
    }

    @Override
    public View getAdView() {
        AdController adController = getAdController();
        return adController != null ? adController.getAdView() : null;
    }
    
    @Override
    public void setAdEventListener(IAdController.AdEventListener adEventListener) {
        AdController adController = getAdController();
        if (null != adController) {
            adController.setAdEventListener(adEventListener);
        }
    }

    @Override
    public boolean dispatchAdEvent(int key) {
        AdController adController = getAdController();
        return adController != null ? adController.dispatchAdEvent(key) : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AdController adController = getAdController();
        return adController != null ? adController.dispatchKeyEvent(event) : false;
    }

    /**
     * Afterwards ad calls return defaults and ad data is discarded. refreshAdViewScreen() must not
     * run after this, because screenModeHolder is null.
     */
    void release() {
        player = null;
        adController = null;
        screenModeHolder = null;
        eventRouter = null;
    }

    @Override
    public void requestAd(int adType) {
        AdController adController = getAdController();
        if (adController != null) {
            adController.requestNamingAd(adType, adDataProvider);
        }
    }

    void refreshAdViewScreen() {
        final WindowScreenManager holder = screenModeHolder;
        switchAdViewScreen(holder.getScreenMode() == ScreenMode.FULLSCREEN,
                holder.getWindowZoomRatio());
    }

    private void switchAdViewScreen(boolean isFullScreen, float zoomRatio) {
        LogUtils.d(logTag, "switchAdViewScreen ", isFullScreen, " ", zoomRatio);
        final AdController adController = getAdController();
        if (adController != null) {
            // Assumes the controller's ad view is a GalaAdView.
            GalaAdView galaAdView = (GalaAdView) adController.getAdView();
            if (galaAdView != null) {
                galaAdView.switchScreen(isFullScreen, zoomRatio);
            }
        }
    }
}
