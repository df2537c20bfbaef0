package com.norlelor.report.sdk.core.upload;

import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackItem;
import com.norlelor.report.sdk.core.upload.recorder.Recorder;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;

import java.io.File;

/**
 * Runs on the sender's executor after XUploadCore has accepted the recorder, and branches on the
 * recorder type.
 */
class LogRecordSenderRecorderTask implements Runnable {
    final LogRecordSender sender;
    final Recorder recorder;
    final UploadExtraInfo extraInfo;
    final UploadOption option;
    final IFeedbackResultListener feedbackResultListener;

    LogRecordSenderRecorderTask(LogRecordSender logRecordSender,
                                Recorder recorder,
                                UploadExtraInfo extraParams,
                                UploadOption config,
                                IFeedbackResultListener tempResultListener) {
        this.sender = logRecordSender;
        this.recorder = recorder;
        this.extraInfo = extraParams;
        this.option = config;
        this.feedbackResultListener = tempResultListener;
    }

    @Override
    public final void run() {
        Log.v("LogRecordSender", ">>>>> Recorder.BizType = " + this.recorder.getRecorderType().toString());
        switch (this.recorder.getRecorderType()) {
            case _FEEDBACK:
                // The current feedback is sent first, with the caller's listener.
                this.sender.sendFeedback(this.extraInfo, this.option, this.recorder.getFeedback(), this.feedbackResultListener);
                RecorderLogType type = this.recorder.getLogType();
                // For manual or second feedback, a leftover temp file at
                // LogConfig.lastTempFilePath causes a second send of the feedback item. That
                // item's message is set to LOGRECORD_LAST_FEEDBACK and no listener is passed, so
                // the caller gets no callbacks for it.
                if (type == RecorderLogType.LOGRECORD_MANUAL_FEEDBACK || type == RecorderLogType.LOGRECORD_SECOND_FEEDBACK) {
                    String lastFilePath = LogConfig.lastTempFilePath;
                    if (!TextUtils.isEmpty(lastFilePath)) {
                        File file = new File(lastFilePath);
                        if (file.exists()) {
                            FeedbackItem lastItem = this.recorder.getFeedback();
                            lastItem.content = lastItem.message = RecorderLogType.LOGRECORD_LAST_FEEDBACK.toString();
                            this.sender.sendFeedback(this.extraInfo, this.option, lastItem, null);
                            // The file is deleted after its send, so the next feedback does not
                            // pick it up again.
                            file.delete();
                        }
                    }
                }
                // This reset runs after one or both sends, whichever path was taken.
                this.sender.resetFeedbackValue();
                break;
            case _CRASH:
            case _FEEDBACK_AUTO:
                this.sender.sendTracker(this.extraInfo, this.option, this.recorder.getTracker(), this.feedbackResultListener, this.recorder.getFile());
                this.sender.resetTrackerValue();
                break;
            // An error tracker is sent only when checkTrackerLimit accepts it (MAC sampling, daily
            // count and interval).
            case _ERROR:
                if (this.sender.checkTrackerLimit(this.recorder.getTracker().macAddress)) {
                    this.sender.sendTracker(this.extraInfo, this.option, this.recorder.getTracker(), this.feedbackResultListener, this.recorder.getFile());
                    this.sender.resetTrackerValue();
                    return;
                }
                this.sender.resetTrackerValue();
                break;
        }
    }
}
