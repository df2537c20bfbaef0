package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Told how uploading a feedback's log went (FeedbackSender.uploadFile).
 */
public interface FeedbackCallback {

    /** id: the server's id of the upload (may be null). */
    void onSuccess(String id);

    /** reason: the server's code, its raw answer, or "failed". */
    void onFail(String reason);
}
