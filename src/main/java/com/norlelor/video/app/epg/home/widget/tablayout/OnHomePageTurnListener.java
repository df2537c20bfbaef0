package com.norlelor.video.app.epg.home.widget.tablayout;

import android.support.annotation.NonNull;

/**
 * Called by HomeTabAdapter.notifyPageTurn with its index and tab item.
 */
public interface OnHomePageTurnListener {

    void onPageTurn(int lastIndex, @NonNull TabItem lastTabItem);
}
