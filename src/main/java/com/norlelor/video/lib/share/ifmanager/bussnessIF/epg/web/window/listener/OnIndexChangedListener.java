package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener;

/**
 * Called with the new index. This interface sets no bounds on it.
 */
public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
