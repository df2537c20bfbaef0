package com.norlelor.video.app.epg.ads.exit;

/**
 * Delivers one result; the exit dialog view receives its presenter this way.
 */
public interface ExitResultCallback<T> {
    void onResult(T result);
}
