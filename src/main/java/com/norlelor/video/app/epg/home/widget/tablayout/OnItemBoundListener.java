package com.norlelor.video.app.epg.home.widget.tablayout;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemBoundListener {

    void onItemBound(ViewGroup parent, View itemView, TabItem tabItem, int index);
}
