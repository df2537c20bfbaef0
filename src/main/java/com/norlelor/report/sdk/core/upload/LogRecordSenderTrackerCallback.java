package com.norlelor.report.sdk.core.upload;

import android.util.Log;

import com.norlelor.report.sdk.core.upload.tracker.UploadCallback;

class LogRecordSenderTrackerCallback implements UploadCallback {
    final LogRecordSender sender;
    final ResponseEntity responseEntity;
    final IFeedbackResultListener feedbackResultListener;

    LogRecordSenderTrackerCallback(LogRecordSender logRecordSender,
                                   ResponseEntity responseEntity,
                                   IFeedbackResultListener tempResultListener) {
        this.sender = logRecordSender;
        this.responseEntity = responseEntity;
        this.feedbackResultListener = tempResultListener;
    }

    @Override
    public void onSuccess(String content) {
        // Both outcomes reset the tracker state before notifying, so the listener always runs
        // after the reset.
        this.sender.resetTrackerValue();
        Log.v("LogRecordSender", " Tacker SUCCESS");
        // Tracker uploads have no extra field, so "" is passed where the feedback path passes
        // responseEntity.extra.
        this.sender.notifyFeedbackSuccess(content, "", this.responseEntity.detail, this.feedbackResultListener);
    }

    @Override
    public void onFail(String errorMsg) {
        this.sender.resetTrackerValue();
        Log.v("LogRecordSender", " Tacker FAIL " + errorMsg);
        this.sender.notifyFeedbackFailed(errorMsg, this.feedbackResultListener);
    }
}
