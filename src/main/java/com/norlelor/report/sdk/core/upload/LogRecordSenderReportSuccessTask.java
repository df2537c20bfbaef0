package com.norlelor.report.sdk.core.upload;

class LogRecordSenderReportSuccessTask implements Runnable {
    final LogRecordSender sender;
    final IFeedbackResultListener feedbackResultListener;
    final String feedbackId;
    final String shortFeedbackId;
    final String ip;

    LogRecordSenderReportSuccessTask(LogRecordSender logRecordSender,
                                     IFeedbackResultListener tempResultListener,
                                     String feedbackId,
                                     String shortFeedbackId,
                                     String ip) {
        this.sender = logRecordSender;
        this.feedbackResultListener = tempResultListener;
        this.feedbackId = feedbackId;
        this.shortFeedbackId = shortFeedbackId;
        this.ip = ip;
    }

    @Override
    public void run() {
        if (this.feedbackResultListener != null) {
            this.feedbackResultListener.sendReportSuccess(this.feedbackId, this.shortFeedbackId, this.ip);
        } else {
            this.sender.resetFeedbackValue();
        }
    }
}
