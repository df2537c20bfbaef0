package com.norlelor.video.player.ui.ad.wholeconner;

/**
 * Told when a show or hide period begins for the ad.
 */
public interface TimeIsUpListener {
    void onTimeToShow();
    void onTimeToHide();
}
