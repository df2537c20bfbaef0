package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

/**
 * Callbacks for the three phases of a live broadcast: before start, playing, and ended.
 */
public interface LivePlayingListener {
    void onBeforeLive();
    void onLivePlaying();
    void onLiveEnd();
}
