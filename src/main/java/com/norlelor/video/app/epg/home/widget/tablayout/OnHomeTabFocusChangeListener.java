package com.norlelor.video.app.epg.home.widget.tablayout;

import android.support.annotation.NonNull;

/**
 * isFromUser carries the userAction flag passed to notifyTabFocusChanged.
 */
public interface OnHomeTabFocusChangeListener {

    void onFocusChange(int gainTabIndex, @NonNull TabItem gainFocusTabItem, boolean isFromUser);

}
