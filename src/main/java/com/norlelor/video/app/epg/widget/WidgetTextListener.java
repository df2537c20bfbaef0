package com.norlelor.video.app.epg.widget;

/**
 * Receives text updates for a widget's title, subtitle and message.
 */
public interface WidgetTextListener {
    void onMessageChanged(String str);

    void onSubtitleChanged(String str);

    void onTitleChanged(String str);
}
