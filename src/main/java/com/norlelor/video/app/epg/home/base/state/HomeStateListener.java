package com.norlelor.video.app.epg.home.base.state;

/**
 * Callbacks run synchronously on whatever thread calls notifyShow or notifyHide.
 */
public interface HomeStateListener {
    /**
     * 显示首页
     */
    void onShow();

    /**
     * 隐藏首页
     */
    void onHide();
}
