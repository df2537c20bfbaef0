package com.norlelor.report.sdk.core.upload;

class LogRecordSenderReportFailedTask implements Runnable {
    final LogRecordSender sender;
    final IFeedbackResultListener feedbackResultListener;
    final String finalTempInfo;

    LogRecordSenderReportFailedTask(LogRecordSender logRecordSender,
                                    IFeedbackResultListener tempResultListener,
                                    String finalInfo) {
        this.sender = logRecordSender;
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
