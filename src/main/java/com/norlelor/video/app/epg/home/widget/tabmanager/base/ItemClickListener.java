package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Reports a tab item click with its parent, the view, its position and the tab id.
 */
public interface ItemClickListener {
    void onItemClick(ViewGroup itemsParent, View itemView, int position, long tabId);
}
