package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;

import com.norlelor.video.player.ads.AdOverlayPresenter;
import com.norlelor.video.player.feature.ui.overlay.IShowController;

public interface WholeConnerAd extends AdOverlayPresenter, IShowController {

    void setOverlappedListener(OverlapChecker listenr);
    void notifyShow();
    void notifyHide();

    /**
     * Area the ad needs on screen, also passed to the overlap check.
     */
    Rect getVisibleRect();
}
