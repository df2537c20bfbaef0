package com.norlelor.video.app.compound.f;

public interface PositionCallback {
    /**
     * Arguments come in order: the previous position first, then the new one.
     */
    void onPositionChanged(int old, int cur);
}
