package com.norlelor.video.app.player.common;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Player lifecycle callbacks; onVideoChanged receives the newly switched video.
 */
public interface RecordCallback {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onRelease();

    void onReset();

    void onVideoChanged(IVideo newVideo);
}
