package com.norlelor.video.player.ui.ad.wholeconner;

public interface TimeIsUpCallback {
    /**
     * action is the interval value last given to GifAdTimer.setDuration.
     */
    void onTimeIsUp(int action);
}
