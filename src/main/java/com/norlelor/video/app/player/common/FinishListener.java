package com.norlelor.video.app.player.common;

/**
 * Signals completion with no argument describing how it finished.
 */
public interface FinishListener {
    public void onFinish();
}
