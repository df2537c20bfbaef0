package com.norlelor.video.player.ui.ad.wholeconner;

/**
 * Alternates show and hide periods and reports each switch to the listener.
 */
public interface IGifAdTimerController {
    public enum GifAdTimerState {
        STATE_IN_SHOW_TIME,
        STATE_IN_HIDE_TIME
    }

    void startTiming();

    void pauseTiming();

    void setTimeIsUpListener(TimeIsUpListener listener);

    void setTimeInfo(int showDuration, int hideTime);

    void release();

    void reset();
}
