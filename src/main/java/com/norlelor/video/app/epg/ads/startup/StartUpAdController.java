package com.norlelor.video.app.epg.ads.startup;

/**
 * Host side of a start-up ad view: told when there is no ad, when the ad's data is ready, and
 * how the ad ended. The view calls onGiantUserStop(0) right after it reports a close event.
 */
public interface StartUpAdController {
    void onNoAd();

    void onDataPrepared();

    void onGiantUserStop(int flag);

    void onError(int flag, boolean isReleaseSafe);

    void onFinished(int flag);

    void onLoadTimeout();
}
