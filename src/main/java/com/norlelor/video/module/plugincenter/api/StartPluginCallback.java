/*
 * Phase 1 fails with an int error code and phase 2 with a message string; phase 2 ends in
 * onPhases2Over, and isDisposed lets a caller check before reporting.
 */
package com.norlelor.video.module.plugincenter.api;

/**
 * Progress of a plugin start: phase 1 gets the plugin ready (download, install, load), phase 2
 * starts its screen. A disposed callback is no longer told anything.
 */
public interface StartPluginCallback {
    void onPhases1Ongoing();

    void onPhases1Complete();

    void onPhases1Error(int errCode);

    void onPhases2Ongoing();

    void onPhases2Over();

    void onPhases2Error(String errMsg);

    boolean isDisposed();

    void dispose();
}
