package com.norlelor.video.app.epg.web.playcallback;

/**
 * Callbacks fired around a playback run. Being a BaseListener, it also receives onDestroy.
 */
public interface PlaybackListener extends BaseListener{
    void onPrepare();

    void onFinish();
}
