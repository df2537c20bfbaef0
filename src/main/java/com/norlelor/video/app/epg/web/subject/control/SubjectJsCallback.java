/*
 * Declares the events a subject page receives about the player embedded in it, passed as mode
 * strings or integer flags rather than as player objects.
 */
package com.norlelor.video.app.epg.web.subject.control;

/**
 * What a subject page hears of the player playing in it.
 */
public interface SubjectJsCallback {
    /** The player changed between full screen and its window ("1": back in the window). */
    void notifyPluginSwitched(String mode);

    void notifyPluginPlayFinished();

    void notifyScreenModeSwitched(int mode);

    /** Whether the buy button of the page shows (1) or not (0). */
    void notifyBuyVisible(int visible);

    void notifyBackSubject();
}
