package com.norlelor.video.app.epg.web.playcallback;

/**
 * Common root: every playback callback interface here inherits its onDestroy.
 */
public interface BaseListener {
    /**
     * 销毁
     */
    void onDestroy();
}
