package com.norlelor.video.app.player.keyevent;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.List;

/**
 * Forwards ad calls to the overlay context's ad manager, which is fetched once at construction.
 */
public final class AdControllerWrapper implements AdController {
    private final IAdManager adManager;

    public AdControllerWrapper(OverlayContext overlayContext) {
        adManager = overlayContext.getAdManager();
    }

    @Override
    public boolean handleTrunkAdEvent(int event, Object param) {
        return adManager.handleTrunkAdEvent(event, param);
    }

    @Override
    public List<Integer> getClickThroughAdType() {
        return adManager.getClickThroughAdType();
    }

    @Override
    public List<Integer> getShownAdType() {
        return adManager.getShownAdType();
    }

    @Override
    public View getAdView() {
        return adManager.getAdView();
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener l) {
        adManager.setAdEventListener(l);
    }

    @Override
    public boolean dispatchAdEvent(int adEventType) {
        return adManager.dispatchAdEvent(adEventType);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return adManager.dispatchKeyEvent(event);
    }

    @Override
    public void requestNamingAd(int type, INamingAdDataProvider provider) {
        // Naming ads are not supported here. The call only logs a warning and ignores its
        // arguments.
        LogUtils.w("TrunkAdControllerWrapper", "Unsupported operation!!!");
    }
}
