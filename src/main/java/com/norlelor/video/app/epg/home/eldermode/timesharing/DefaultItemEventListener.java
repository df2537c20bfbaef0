package com.norlelor.video.app.epg.home.eldermode.timesharing;

import com.norlelor.uikit.item.Item;

/**
 * @name 适老化模式-时移-Item交互-默认处理类
 *
 */
public class DefaultItemEventListener {
    /**
     * 是否处理该 Item 的事件，默认不处理
     */
    public boolean isItemHandled(Item item) {
        // The default claims no item; override both methods to handle events.
        return false;
    }

    /**
     * 处理 Item 事件，默认不做任何处理
     */
    public void handleItemEvent(Item item,TimeSharingPlayPingback pingback) {
    }
}
