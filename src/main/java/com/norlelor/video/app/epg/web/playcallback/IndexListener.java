package com.norlelor.video.app.epg.web.playcallback;

/**
 * Notified when the viewing order changes. It also inherits onDestroy from BaseListener.
 */
public interface IndexListener extends BaseListener{
    /**
     * 观看顺序变化
     *
     * @param index 观看顺序
     */
    void onIndexChanged(int index);
}
