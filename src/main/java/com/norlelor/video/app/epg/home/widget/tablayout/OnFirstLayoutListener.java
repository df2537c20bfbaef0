package com.norlelor.video.app.epg.home.widget.tablayout;

/**
 * Fired by notifyFirstLayoutFinished for each registered listener, with no arguments.
 */
public interface OnFirstLayoutListener {

    void onFirstLayout();
}
