package com.norlelor.report.sdk.core.upload;

/**
 * Told how sending a report (feedback or tracker) goes.
 */
public interface IFeedbackResultListener {

    /** A feedback is about to be sent. */
    void beginsendLog();

    /** The previous feedback is still being sent; this one was dropped. */
    void lastsendNotComplete();

    /** The report arrived: its id, short id (for the user), and extra information. */
    void sendReportSuccess(String feedbackId, String shortFeedbackId, String ip);

    /** The report failed: a message and an error code. */
    void sendReportFailed(String message, String errorCode);
}
