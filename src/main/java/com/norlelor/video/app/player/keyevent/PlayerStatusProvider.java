package com.norlelor.video.app.player.keyevent;

/**
 * 播放器状态提供器，定义方法返回播放器当前的状态。
 */
public interface PlayerStatusProvider {
    /**
     * 获取播放器当前状态
     */
    int getPlayerState();

    /**
     * 获取当前的播放是否为暂停状态
     */
    boolean isPaused();

    /**
     * 是否有在播广告
     */
    boolean isAdPlayingOrPausing();
}
