/*
 * Callback interface with one method that reports whether a feedback succeeded and which source
 * type it was.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

/**
 * Hears how a feedback sent from a screen ended.
 */
public interface IFeedbackResultCallback {

    /** Why the feedback was sent: failfb after something failed. */
    enum SourceType {
        failfb
    }

    void onFeedbackResult(boolean success, SourceType sourceType);
}
