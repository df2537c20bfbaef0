package com.norlelor.report.sdk.core.upload;

import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackItem;

/**
 * Carries one sendFeedback call onto another thread. The four values captured at construction are
 * passed through unchanged.
 */
class LogRecordSenderFeedbackTask implements Runnable {
    final LogRecordSender sender;
    final UploadExtraInfo extraInfo;
    final UploadOption option;
    final FeedbackItem feedback;
    final IFeedbackResultListener feedbackResultListener;

    LogRecordSenderFeedbackTask(LogRecordSender logRecordSender,
                                UploadExtraInfo extraParams,
                                UploadOption config,
                                FeedbackItem feedbackNew,
                                IFeedbackResultListener tempResultListener) {
        this.sender = logRecordSender;
        this.extraInfo = extraParams;
        this.option = config;
        this.feedback = feedbackNew;
        this.feedbackResultListener = tempResultListener;
    }

    @Override
    public final void run() {
        // The listener may be null; this task passes it on as given.
        this.sender.sendFeedback(this.extraInfo, this.option, this.feedback, this.feedbackResultListener);
    }
}
