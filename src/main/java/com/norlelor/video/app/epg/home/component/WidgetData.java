package com.norlelor.video.app.epg.home.component;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;

/**
 * Shared holder whose data field Widget.setData keeps equal to the widget's own data.
 */
public class WidgetData {
    public ItemDataSource data;
}
