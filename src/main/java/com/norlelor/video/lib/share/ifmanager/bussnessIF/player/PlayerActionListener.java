package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * 处理播放相关
 * 
 */
public interface PlayerActionListener {
    /**
     * 动作响应
     */
    public void onAction();
}
