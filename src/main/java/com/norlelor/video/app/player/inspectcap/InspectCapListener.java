package com.norlelor.video.app.player.inspectcap;

import com.norlelor.sdk.player.ISdkError;

/**
 * Events that InspectCapPlayer forwards only while it is not released.
 */
public interface InspectCapListener {
    void onStarted();

    void onError(ISdkError error);

    void onBufferStart();

    void onBufferEnd();
}
