package com.norlelor.video.app.epg.ads.exit;

/**
 * Exit hook; ExitDialogPresenter inherits it and its onExit does nothing.
 */
public interface ExitCallback {
    void onExit();
}
