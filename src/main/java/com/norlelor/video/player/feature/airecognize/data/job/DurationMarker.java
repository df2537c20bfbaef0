package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

/**
 * Marks type 0 when millis is 0 and type 1 otherwise, then returns the same object.
 */
public class DurationMarker implements ResultFilter {
    @Override
    public AIRecognizeResult filter(AIRecognizeResult result) {
        if (result.getMillis() == 0) {
            result.setType(0);
        } else {
            result.setType(1);
        }
        return result;
    }
}
