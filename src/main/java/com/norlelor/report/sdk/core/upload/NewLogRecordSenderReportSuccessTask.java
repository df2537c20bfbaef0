package com.norlelor.report.sdk.core.upload;

class NewLogRecordSenderReportSuccessTask implements Runnable {
    final NewLogRecordSender sender;
    final IFeedbackResultListener feedbackResultListener;
    final String feedbackId;
    final String shortFeedbackId;
    final String ip;

    NewLogRecordSenderReportSuccessTask(NewLogRecordSender newLogRecordSender,
                                        IFeedbackResultListener tempResultListener,
                                        String feedbackId,
                                        String shortFeedbackId,
                                        String ip) {
        this.sender = newLogRecordSender;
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
            this.sender.resetFeedbackSenderValue();
        }
    }
}
