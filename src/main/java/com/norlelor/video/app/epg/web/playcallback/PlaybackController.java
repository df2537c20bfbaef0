package com.norlelor.video.app.epg.web.playcallback;

/**
 * Both queried (progress, order) and notified (pause, progress), plus the inherited onDestroy.
 */
public interface PlaybackController extends BaseListener {
    /**
     * 暂停
     */
    void onPause();

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    int getDuration();

    /**
     * 获取当前观看顺序
     *
     * @return 观看顺序
     */
    int getPlayIndex();

    /**
     * 更新当前进度
     *
     * @param time 当前进度
     */
    void onProgress(int time);
}
