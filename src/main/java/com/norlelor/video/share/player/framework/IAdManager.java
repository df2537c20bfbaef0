package com.norlelor.video.share.player.framework;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.IAdController;

import java.util.List;

/**
 * Ad access for overlays via OverlayContext.getAdManager. Ad types and event codes are plain ints.
 */
public interface IAdManager {
    boolean dispatchAdEvent(int eventType);

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    AdController getAdController();

    View getAdView();

    List<Integer> getClickThroughAdType();

    List<Integer> getShownAdType();

    boolean handleTrunkAdEvent(int event, Object data);

    void requestAd(int adType);

    void setAdEventListener(IAdController.AdEventListener adEventListener);
}
