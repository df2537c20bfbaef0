package com.norlelor.video.app.epg.home.component.item;

/**
 * Receives play events; SmallWindowItem2 passes type 1 or 2, the selected index and a code.
 */
public interface PlayEventListener {
    void onPlayEvent(int type, int index, int event);
}
