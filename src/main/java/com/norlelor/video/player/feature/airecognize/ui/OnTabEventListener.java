package com.norlelor.video.player.feature.airecognize.ui;

import java.util.Map;

public interface OnTabEventListener {
    /**
     * The event type code and the string map keys are not constrained by this interface.
     */
    void onEvent(int eventType, Map<String, String> msg);
}
