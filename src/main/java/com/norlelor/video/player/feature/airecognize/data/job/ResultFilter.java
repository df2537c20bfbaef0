package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

/**
 * Returns the item to keep, possibly changed, or null to drop it.
 */
public interface ResultFilter {
    AIRecognizeResult filter(AIRecognizeResult aIRecognizeResult);
}
