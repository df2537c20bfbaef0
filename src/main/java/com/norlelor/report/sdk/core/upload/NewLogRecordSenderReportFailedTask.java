package com.norlelor.report.sdk.core.upload;

class NewLogRecordSenderReportFailedTask implements Runnable {
    final NewLogRecordSender sender;
    final IFeedbackResultListener feedbackResultListener;
    final String finalTempInfo;

    NewLogRecordSenderReportFailedTask(NewLogRecordSender newLogRecordSender,
                                       IFeedbackResultListener tempResultListener,
                                       String finalInfo) {
        this.sender = newLogRecordSender;
        this.feedbackResultListener = tempResultListener;
        this.finalTempInfo = finalInfo;
    }

    @Override
    public void run() {
        if (this.feedbackResultListener != null) {
            this.feedbackResultListener.sendReportFailed(this.finalTempInfo, "");
        }
    }
}
