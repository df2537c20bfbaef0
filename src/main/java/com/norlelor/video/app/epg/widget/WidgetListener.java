package com.norlelor.video.app.epg.widget;

/**
 * Receives a widget's position changes and requests to refresh it.
 */
public interface WidgetListener {
    void onPositionChanged(int i);

    void onRefresh();
}
