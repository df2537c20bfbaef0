package com.norlelor.video.app.epg.widget;

/**
 * Receives text updates for a widget's title, subtitle and message.
 */
public interface WidgetTextListener {
    void onMessageChanged(String text);

    void onSubtitleChanged(String text);

    void onTitleChanged(String text);
}
