package com.norlelor.video.app.compound.presenter;

/**
 * Two lifecycle hooks, and an implementer must handle both of them.
 */
public interface StateListener {
    void onRelease();

    void onReady();
}
