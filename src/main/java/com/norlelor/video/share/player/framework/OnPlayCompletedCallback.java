/*
 * Single callback receiving the IVideo whose playback finished.
 */
package com.norlelor.video.share.player.framework;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Told when a video has played to its end.
 */
public interface OnPlayCompletedCallback {
    void onPlayCompleted(IVideo video);
}
