package com.norlelor.video.lib.share.uikit2;

import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

/**
 * Receives only events whose engineId matches the id this listener was registered under.
 */
public interface UikitEventListener {
    /**
     * 获取Uikit加载到的事件{@link LoadTask}
     */
    void onGetUikitEvent(LoadTask uikitEvent);
}
