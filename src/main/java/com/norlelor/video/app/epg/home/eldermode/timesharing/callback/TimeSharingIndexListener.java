package com.norlelor.video.app.epg.home.eldermode.timesharing.callback;

/**
 * Receives the newly selected item index; the second form also says whether a focus hint applies.
 */
public interface TimeSharingIndexListener {
    void onIndexChange(int index);
    void onIndexChangeWithFocus(int index, boolean haveFocusHint);
}
