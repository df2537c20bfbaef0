package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.view.View;

/**
 * Reports that a layout gained or lost focus.
 */
public interface LayoutFocusChangeListener {
    void onLayoutFocusChange(View layout, boolean focused);
}
