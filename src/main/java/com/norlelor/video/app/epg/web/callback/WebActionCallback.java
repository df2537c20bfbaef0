package com.norlelor.video.app.epg.web.callback;

/**
 * Reports a user's choice as one of two callbacks, neither carrying a payload.
 */
public interface WebActionCallback {
    public void onCancel();

    public void onConfirm();
}
