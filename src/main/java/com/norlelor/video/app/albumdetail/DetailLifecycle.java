package com.norlelor.video.app.albumdetail;

/**
 * Callbacks for showing, hiding and releasing a detail component.
 */
public interface DetailLifecycle {

    void onShow();

    void onHide();

    void onRelease();
}
