package com.norlelor.video.app.player.common;

/**
 * Presenter初始化参数
 */
public enum PresenterParams {
    /**
     * PlayerManager/DataModel
     */
    OVERLAY_CONTEXT,
    /**
     * 视频来源类型
     */
    SOURCE_TYPE,
    /**
     * 初始化参数
     */
    BUNDLE,
    /**
     * 打点发射对象
     */
    PINGBACK_SENDER,
    /**
     * AI猜你想看任务
     */
    AI_RECOMMEND_TASK,
    /**
     * 特殊事件监听器
     */
    ON_SPECIAL_EVENT_LISTENER,
    /**
     * 播放状态监听器
     */
    ON_PLAYER_STATE_CHANGED_LISTENER,
    /**
     * 多事件监听器帮助对象
     */
    MULTI_EVENT_HELPER,
    /**
     * 小屏缩放比例
     */
    WINDOW_ZOOM_RATIO;
}
