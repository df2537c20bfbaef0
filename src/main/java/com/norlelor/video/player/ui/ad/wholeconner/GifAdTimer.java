package com.norlelor.video.player.ui.ad.wholeconner;

/**
 * Restartable countdown; the interval given to setDuration comes back through onTimeIsUp.
 */
public interface GifAdTimer {
    public void startTiming();
    public void pauseTiming();
    public void setTimerListener(TimeIsUpCallback listener);
    public void setDuration(int duration, int interval);
    public void reset();
    public void release();
}
