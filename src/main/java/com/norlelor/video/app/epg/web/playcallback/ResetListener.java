package com.norlelor.video.app.epg.web.playcallback;

/**
 * A single reset callback. Like every listener here, it also gets onDestroy.
 */
public interface ResetListener extends BaseListener {
    /**
     * 重置
     */
    void onReset();
}
