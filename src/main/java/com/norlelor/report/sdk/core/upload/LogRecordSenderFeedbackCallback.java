package com.norlelor.report.sdk.core.upload;

import android.util.Log;

import com.norlelor.report.sdk.core.upload.feedback.FeedbackCallback;

class LogRecordSenderFeedbackCallback implements FeedbackCallback {
    final LogRecordSender sender;
    final ResponseEntity responseEntity;
    final IFeedbackResultListener feedbackResultListener;

    LogRecordSenderFeedbackCallback(LogRecordSender logRecordSender,
                                    ResponseEntity responseEntity,
                                    IFeedbackResultListener tempResultListener) {
        this.sender = logRecordSender;
        this.responseEntity = responseEntity;
        this.feedbackResultListener = tempResultListener;
    }

    @Override
    public void onSuccess(String content) {
        Log.v("LogRecordSender", " Feedback SUCCESS");
        // Success forwards both responseEntity.extra and responseEntity.detail to the sender.
        this.sender.notifyFeedbackSuccess(content, this.responseEntity.extra, this.responseEntity.detail, this.feedbackResultListener);
    }

    @Override
    public void onFail(String errorMsg) {
        this.sender.resetFeedbackValue();
        Log.v("LogRecordSender", " Feedback FAIL " + errorMsg);
        this.sender.notifyFeedbackFailed(errorMsg, this.feedbackResultListener);
    }
}
