package com.norlelor.video.app.epg.web.event2;

/**
 * SimpleCallback is a separate no-argument hook, independent of these events.
 */
public interface WebEventListener {
    void onStart();
    void onResultCode(int resultCode);
    void onMessage(String message);
    void onFinish();
    void onDismiss();

    interface SimpleCallback {
        void onCallback();
    }
}
