package com.norlelor.video.app.player.aiwatch.data.tree;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

/**
 * 剧集Check状态变化事件通知
 */
public interface VideoCheckListener {

    /**
     * 选中
     *
     * @param video 选中的剧集
     * @param withoutNotify true: 不需要立即通知以更新数据表征，false:
     *            需要立即通知以更新数据表征
     */
    boolean onVideoChecked(IAIWatchVideo video, boolean withoutNotify);

    /**
     * 取消选中
     *
     * @param video 取消选中的剧集
     */
    boolean onVideoUnchecked(IAIWatchVideo video, boolean withoutNotify);
}
