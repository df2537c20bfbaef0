package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.util.Log;

import com.norlelor.report.sdk.config.UploadCoreConfig;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.Recorder;

import java.io.File;

/**
 * Decides whether a recorder may be queued, then hands it to the matching sender's executor.
 */
public class XUploadCore {
    /**
     * trackerReady and feedbackReady act as one-at-a-time gates. Accepting a send clears the flag,
     * and the sender's reset methods are called after sending.
     */
    public static void sendRecorder(UploadExtraInfo extraParams, UploadOption config, Recorder recorder, IFeedbackResultListener feedbackResultListener) {
        Log.v("XUploadCore", "sendRecorder");
        LogRecordSender sender = LogRecordSender.getInstance();
        boolean canSend = false;
        Log.v("LogRecordSender", "RecorderType = " + recorder.getRecorderType().toString());
        switch (recorder.getRecorderType()) {
            case _FEEDBACK_AUTO:
            case _ERROR:
                Log.v("LogRecordSender", "isTrackerSendComplete = " + sender.trackerReady);
                // While an auto-feedback or error tracker is in flight, further calls of these
                // types return without queuing.
                if (sender.trackerReady) {
                    sender.trackerReady = false;
                    canSend = true;
                } else {
                    Log.v("LogRecordSender", " feedbackResultListener.lastsendNotComplete ,now return");
                }
                if (!canSend) {
                    return;
                }
                break;
            // Crash reports skip the tracker gate. They are queued only if the file is non-null,
            // exists and has a length greater than 0.
            case _CRASH:
                File file = recorder.getFile();
                if (file == null) {
                    Log.v("LogRecordSender", " file is null,not send Tracker,now return");
                    return;
                } else if (file.exists()) {
                    if (file.length() <= 0) {
                        Log.v("LogRecordSender", " file length is 0,now return");
                        return;
                    }
                    break;
                } else {
                    Log.v("LogRecordSender", " file is not exist,not send Tracker,now return");
                    return;
                }
            case _FEEDBACK:
                Log.v("LogRecordSender", "isFeedbackSendComplete = " + sender.feedbackReady);
                // The listener's beginsendLog fires before the task is queued, so it can run
                // before any upload starts.
                if (sender.feedbackReady) {
                    sender.feedbackReady = false;
                    if (feedbackResultListener != null) {
                        feedbackResultListener.beginsendLog();
                    }
                    canSend = true;
                } else if (feedbackResultListener != null) {
                    feedbackResultListener.lastsendNotComplete();
                    Log.v("LogRecordSender", " feedbackResultListener.lastsendNotComplete ,now return");
                    sender.feedbackReady = false;
                }
                if (!canSend) {
                    return;
                }
                break;
        }
        // With no executor the recorder is not sent and no callback fires.
        if (sender.executor != null) {
            sender.executor.execute(new LogRecordSenderRecorderTask(sender, recorder, extraParams, config, feedbackResultListener));
        }
    }

    /**
     * Same gating as the Recorder overload, but it uses NewLogRecordSender and its
     * trackerSenderEnabled and feedbackSenderEnabled flags.
     */
    public static void sendRecorder(UploadExtraInfo extraInfo,
                                    UploadOption config,
                                    NewRecorder newRecorder,
                                    IFeedbackResultListener feedbackResultListener) {
        Log.v("XUploadCore", "sendNewRecorder");
        NewLogRecordSender sender = NewLogRecordSender.getInstance();
        boolean canSend = false;
        Log.v("LogRecordSender", "RecorderType = " + newRecorder.getRecorderType().toString());
        switch (newRecorder.getRecorderType()) {
            case _FEEDBACK_AUTO:
            case _ERROR:
                Log.v("LogRecordSender", "isTrackerSendComplete = " + sender.trackerSenderEnabled);
                if (sender.trackerSenderEnabled) {
                    sender.trackerSenderEnabled = false;
                    canSend = true;
                } else {
                    Log.v("LogRecordSender", " feedbackResultListener.lastsendNotComplete ,now return");
                }
                if (!canSend) {
                    return;
                }
                break;
            // Crash reports skip the tracker gate. They are queued only if the file is non-null,
            // exists and has a length greater than 0.
            case _CRASH:
                File file = newRecorder.getFile();
                if (file == null) {
                    Log.v("LogRecordSender", " file is null,not send Tracker,now return");
                    return;
                } else if (file.exists()) {
                    if (file.length() <= 0) {
                        Log.v("LogRecordSender", " file length is 0,now return");
                        return;
                    }
                    break;
                } else {
                    Log.v("LogRecordSender", " file is not exist,not send Tracker,now return");
                    return;
                }
            case _FEEDBACK:
                Log.v("LogRecordSender", "isFeedbackSendComplete = " + sender.feedbackSenderEnabled);
                if (sender.feedbackSenderEnabled) {
                    sender.feedbackSenderEnabled = false;
                    if (feedbackResultListener != null) {
                        feedbackResultListener.beginsendLog();
                    }
                    canSend = true;
                } else if (feedbackResultListener != null) {
                    feedbackResultListener.lastsendNotComplete();
                    Log.v("LogRecordSender", " feedbackResultListener.lastsendNotComplete ,now return");
                    sender.feedbackSenderEnabled = false;
                }
                if (!canSend) {
                    return;
                }
                break;
        }
        // With no executor the recorder is not sent and no callback fires.
        if (sender.executor != null) {
            sender.executor.execute(new NewLogRecordSenderRecorderTask(sender, newRecorder, extraInfo, config, feedbackResultListener));
        }
    }

    public static void init(Context context) {
        // Uses the default field values of a new UploadCoreConfig.
        init(context, new UploadCoreConfig());
    }

    public static void init(Context context, UploadCoreConfig config) {
        // These are static LogConfig fields, so each init overwrites the values for both senders.
        LogConfig.maxTempFileSize = config.traceSize;
        LogConfig.maxFileCount = config.sendToTrackerMaxTimes;
        LogConfig.uploadIntervalSeconds = config.intervalTime;
        LogConfig.uploadSampleCodes = config.macSampling;
        LogConfig.enableFileLog = config.isUploadOnlyBuffer;
        LogConfig.isUploadOnlyBuffer = config.isUploadOnlyBuffer;
        // Both singletons receive the same context.
        LogRecordSender.getInstance().mContext = context;
        NewLogRecordSender.getInstance().mContext = context;
    }
}
