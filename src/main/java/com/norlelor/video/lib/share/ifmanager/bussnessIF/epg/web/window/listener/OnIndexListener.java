package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener;

/**
 * Called with the chosen index. This interface sets no bounds on it.
 */
public interface OnIndexListener {
    void onIndexSelected(int index);
}
