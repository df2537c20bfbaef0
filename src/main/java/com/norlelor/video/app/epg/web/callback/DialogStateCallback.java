package com.norlelor.video.app.epg.web.callback;

/**
 * States are plain strings, and the interface fixes no set of allowed values.
 */
public interface DialogStateCallback {
    void setDialogState(String state);
    void setOnExitState(String state);
}
