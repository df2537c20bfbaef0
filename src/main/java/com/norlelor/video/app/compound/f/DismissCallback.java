package com.norlelor.video.app.compound.f;

public interface DismissCallback {
    /**
     * Takes no arguments, so it carries no reason for the dismissal.
     */
    void onDismiss();
}
