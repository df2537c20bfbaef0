package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;

public interface OverlapChecker {
    /**
     * A true result stops the presenter from showing the ad.
     */
    boolean isOverlapped(Rect naviRect);
}
