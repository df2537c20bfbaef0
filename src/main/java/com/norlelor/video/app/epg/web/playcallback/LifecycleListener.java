package com.norlelor.video.app.epg.web.playcallback;

/**
 * Stop, resume and clear callbacks, plus the onDestroy inherited from BaseListener.
 */
public interface LifecycleListener extends BaseListener {
    /**
     * 停止播放
     */
    void onStop();

    /**
     * 恢复播放
     */
    void onResume();

    /**
     * 清空播放器
     */
    void onClear();
}
