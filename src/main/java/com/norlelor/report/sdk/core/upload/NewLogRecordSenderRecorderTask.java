package com.norlelor.report.sdk.core.upload;

import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.core.log.XLogCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackRequest;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;

import java.io.File;

/**
 * The NewRecorder counterpart of LogRecordSenderRecorderTask, running on NewLogRecordSender's
 * executor.
 */
class NewLogRecordSenderRecorderTask implements Runnable {
    final NewLogRecordSender sender;
    final NewRecorder recorder;
    final UploadExtraInfo extraInfo;
    final UploadOption option;
    final IFeedbackResultListener feedbackResultListener;

    NewLogRecordSenderRecorderTask(NewLogRecordSender newLogRecordSender,
                                   NewRecorder recorder,
                                   UploadExtraInfo extraParams,
                                   UploadOption config,
                                   IFeedbackResultListener tempResultListener) {
        this.sender = newLogRecordSender;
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
                // The snapshot is taken before the feedback is sent.
                XLogCore.getInstance().snapShot();
                this.sender.sendFeedback(this.extraInfo, this.option, this.recorder.getFeedback(), this.feedbackResultListener);
                NewFeedbackEntry type = this.recorder.getFeedbackEntry();
                // Only the four click and menu entries trigger the resend of a leftover temp file.
                if (type == NewFeedbackEntry.CLICK_FEEDBACK ||
                        type == NewFeedbackEntry.MENU_FEEDBACK ||
                        type == NewFeedbackEntry.CLICK_FEEDBACK_CHILD ||
                        type == NewFeedbackEntry.MENU_FEEDBACK_CHILD) {
                    String lastFilePath = LogConfig.lastTempFilePath;
                    if (!TextUtils.isEmpty(lastFilePath)) {
                        File file = new File(lastFilePath);
                        if (file.exists()) {
                            FeedbackRequest lastItem = this.recorder.getFeedback();
                            // CLICK_FEEDBACK and MENU_FEEDBACK map to ADDTIONAL_FEEDBACK. The two
                            // _CHILD entries map to ADDTIONAL_FEEDBACK_CHILD. The entranceId is
                            // overwritten on the item returned by getFeedback.
                            if (type == NewFeedbackEntry.CLICK_FEEDBACK || type == NewFeedbackEntry.MENU_FEEDBACK) {
                                lastItem.entranceId = NewFeedbackEntry.ADDTIONAL_FEEDBACK.toString();
                            } else {
                                lastItem.entranceId = NewFeedbackEntry.ADDTIONAL_FEEDBACK_CHILD.toString();
                            }

                            // No listener is passed, so the caller gets callbacks only for the
                            // first send.
                            this.sender.sendFeedback(this.extraInfo, this.option, lastItem, null);
                            // The file is deleted after its send, so the next feedback does not
                            // pick it up again.
                            file.delete();
                        }
                    }
                }
                this.sender.resetFeedbackSenderValue();
                break;
            case _CRASH:
            case _FEEDBACK_AUTO:
                this.sender.sendTracker(this.extraInfo, this.option, this.recorder.getTracker(), this.feedbackResultListener, this.recorder.getFile());
                this.sender.resetTrackerSenderValue();
                break;
            // An error tracker is sent only when isTrackerSendAllowed accepts it (MAC sampling, daily
            // count and interval).
            case _ERROR:
                if (this.sender.isTrackerSendAllowed(this.recorder.getTracker().macAddress)) {
                    this.sender.sendTracker(this.extraInfo, this.option, this.recorder.getTracker(), this.feedbackResultListener, this.recorder.getFile());
                    this.sender.resetTrackerSenderValue();
                    return;
                }
                this.sender.resetTrackerSenderValue();
                break;
        }
    }
}
