package com.norlelor.video.app.epg.ads.startup;

/**
 * Host side of a start-up ad view. The view calls setCountdown(0) right after it reports a close
 * event.
 */
public interface StartUpAdController {
    void hide();

    void release();

    void setAdType(int adType);

    void setCountdown(int seconds);

    void setJumpState(int state, boolean enabled);

    void stopTimers();
}
