package com.norlelor.report.sdk.core.upload;

import android.util.Log;

import com.norlelor.report.sdk.core.upload.tracker.UploadCallback;

class NewLogRecordSenderTrackerCallback implements UploadCallback {
    final NewLogRecordSender sender;
    final ResponseEntity responseEntity;
    final IFeedbackResultListener feedbackResultListener;

    NewLogRecordSenderTrackerCallback(NewLogRecordSender newLogRecordSender,
                                      ResponseEntity responseEntity,
                                      IFeedbackResultListener tempResultListener) {
        this.sender = newLogRecordSender;
        this.responseEntity = responseEntity;
        this.feedbackResultListener = tempResultListener;
    }

    @Override
    public void onSuccess(String content) {
        this.sender.resetTrackerSenderValue();
        Log.v("LogRecordSender", " Tacker SUCCESS");
        // Tracker uploads have no extra field, so "" goes where the feedback path would pass one.
        this.sender.notifyFeedbackSuccess(content, "", this.responseEntity.detail, this.feedbackResultListener);
    }

    @Override
    public void onFail(String errorMsg) {
        this.sender.resetTrackerSenderValue();
        Log.v("LogRecordSender", " Tacker FAIL " + errorMsg);
        this.sender.notifyFeedbackFailed(errorMsg, this.feedbackResultListener);
    }
}
