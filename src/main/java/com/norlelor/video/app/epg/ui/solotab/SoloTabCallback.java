package com.norlelor.video.app.epg.ui.solotab;

/**
 * The solo tab page, as its header's action bar knows it (the page hands itself to the header).
 */
public interface SoloTabCallback {
}
