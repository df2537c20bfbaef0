package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

/**
 * Receives the kind of program change together with the affected video.
 */
public interface AIProgramChangeCallback {
    void onProgramChanged(OnAIProgramChangeListener.Type type, IAIWatchVideo iAIWatchVideo);
}
