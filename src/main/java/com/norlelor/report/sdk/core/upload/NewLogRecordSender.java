package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackRequest;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackSender2;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;
import com.norlelor.report.sdk.core.upload.tracker.TrackerForm;
import com.norlelor.report.sdk.core.upload.tracker.TrackerSender;
import com.norlelor.report.sdk.util.CommonUtils;
import com.norlelor.report.sdk.util.LogStreamUtils;
import com.norlelor.report.sdk.util.TrackerPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the reports of the current path ({@link com.norlelor.report.sdk.core.upload.recorder.NewRecorder},
 * queued by XUploadCore) on one worker thread, one at a time.
 * <p>
 * A feedback form goes to the feedback server (FeedbackSender2.sendFeedback); when extra
 * information and options are given, its log follows as a zip (FeedbackSender2.uploadLogFile).
 * Tracker reports go through TrackerSender, as in {@link LogRecordSender}, with the same limits
 * on error reports. The listener hears the outcome on the main thread: the feedback's id, its
 * short id (shown to the user) and the device's address as the server saw it.
 * </p>
 */
public final class NewLogRecordSender {
    private static final String TAG = "NewLogRecordSender";
    private static final String TRACKER_OK = "A00000";
    private static final NewLogRecordSender instance = new NewLogRecordSender();

    Context mContext;
    /** Cleared while an automatic report (tracker) is queued or sent; see XUploadCore. */
    volatile boolean trackerSenderEnabled = true;
    /** Cleared while a feedback is queued or sent. */
    volatile boolean feedbackSenderEnabled = true;
    final ExecutorService executor;

    private NewLogRecordSender() {
        executor = Executors.newFixedThreadPool(1, new NewLogRecordSenderThreadFactory(this));
    }

    public static NewLogRecordSender getInstance() {
        return instance;
    }

    // ---- feedback ----

    void sendFeedback(UploadExtraInfo extraInfo, UploadOption option, FeedbackRequest feedback,
                      IFeedbackResultListener listener) {
        if (feedback == null) {
            notifyFeedbackFail("feedback is null", listener);
            return;
        }
        ResponseEntity response = FeedbackSender2.sendFeedback(feedback);
        if (!TextUtils.equals(response.failCode, Constants.NEW_FEEDBACK_RESPONSE_SUCCESS_CODE)) {
            notifyFeedbackFail(response.message, listener);
            return;
        }
        if (extraInfo instanceof UploadExtraInfoImpl && option instanceof UploadOptionImpl && mContext != null) {
            FeedbackSender2.uploadLogFile(mContext, feedback.entranceId, response, extraInfo, option);
        } else if (extraInfo != null || option != null) {
            Log.w(TAG, "feedback log not uploaded: extra info or option of an unknown kind");
        }
        notifyFeedbackSuccess(response.message, response.extra, response.detail, listener);
    }

    // ---- tracker ----

    void sendTracker(UploadExtraInfo extraInfo, UploadOption option, Tracker tracker,
                     IFeedbackResultListener listener, File crashFile) {
        if (tracker == null) {
            notifyFeedbackFail("tracker is null", listener);
            return;
        }
        TrackerForm form = TrackerSender.getInstance().buildForm(tracker);
        ResponseEntity response = TrackerSender.collectLog(form);
        if (!TRACKER_OK.equals(response.failCode)) {
            notifyFeedbackFail(response.failCode, listener);
            return;
        }
        if (extraInfo == null || option == null) {
            notifyFeedbackSuccess(response.message, "", response.detail, listener);
            return;
        }
        try {
            if (extraInfo instanceof UploadExtraInfoImpl) {
                UploadExtraInfoImpl impl = (UploadExtraInfoImpl) extraInfo;
                if (tracker.bizType == Tracker.BizType._BIZTYPE_ERROR && TextUtils.isEmpty(impl.getCDNInfo())) {
                    impl.setCDNInfo(TrackerSender.getInstance().getCDNInfo());
                }
                if (!TextUtils.isEmpty(impl.getAdsLog())) {
                    impl.setAdsLog(LogStreamUtils.limitContent(impl.getAdsLog(), 200L));
                }
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            GZIPOutputStream stream = new GZIPOutputStream(buffer);
            LogStreamUtils.writeString(tracker.bizType + "&=naja=&" + response.message + "&=naja=&log_content&=naja=&", stream);
            if (tracker.bizType == Tracker.BizType._BIZTYPE_CRASH && crashFile != null && crashFile.exists()) {
                LogStreamUtils.writeInputStream(new FileInputStream(crashFile), stream);
                crashFile.delete();
            }
            LogStreamUtils.writeString(String.valueOf(extraInfo), stream);
            if (tracker.bizType == Tracker.BizType._BIZTYPE_FEEDBACK) {
                if (!CommonUtils.isEmpty(tracker.logContent)) {
                    LogStreamUtils.writeString(tracker.logContent, stream);
                }
            } else if (option.isUploadLogcat()) {
                LogStreamUtils.writeLogFile(mContext, stream, LogConfig.logFilePath);
            }
            if (option.isUploadTrace() && tracker.bizType != Tracker.BizType._BIZTYPE_FEEDBACK) {
                LogStreamUtils.writeTraceFileToOutputStream(stream);
            }
            TrackerSender.updateLog(stream, buffer, new NewLogRecordSenderTrackerCallback(this, response, listener));
        } catch (Exception e) {
            Log.e(TAG, "tracker log upload failed", e);
            notifyFeedbackFail(String.valueOf(e.getMessage()), listener);
        }
    }

    // ---- outcome ----

    void notifyFeedbackFail(String message, IFeedbackResultListener listener) {
        String msg = message == null ? "notifyFeedbackFailed" : message;
        new Handler(Looper.getMainLooper()).post(new NewLogRecordSenderReportFailedTask(this, listener, msg));
    }

    void notifyFeedbackSuccess(String feedbackId, String shortFeedbackId, String ip, IFeedbackResultListener listener) {
        new Handler(Looper.getMainLooper()).post(
                new NewLogRecordSenderReportSuccessTask(this, listener, feedbackId, shortFeedbackId, ip));
    }

    // ---- limits ----

    /** As LogRecordSender.checkTrackerLimit. */
    boolean checkTrackerLimit(String mac) {
        if (!LogRecordSender.isMacHit(mac)) {
            return false;
        }
        TrackerPreference pref = TrackerPreference.getInstance();
        String today = CommonUtils.getCurrentDate();
        int count = pref.getSendCount(mContext);
        long last = pref.getLastSendTime(mContext);
        long now = Calendar.getInstance().getTimeInMillis();
        if (today.equals(pref.getLastSendDate(mContext, today))) {
            if (count >= LogConfig.maxFileCount || (now - last) / 1000L <= LogConfig.uploadIntervalSeconds) {
                return false;
            }
        } else {
            pref.saveLastSendDate(mContext, today);
            count = 0;
        }
        pref.saveSendCount(mContext, count + 1);
        pref.saveLastSendTime(mContext, now);
        return true;
    }

    public final void resetTrackerSenderValue() {
        trackerSenderEnabled = true;
    }

    public final void resetFeedbackSenderValue() {
        feedbackSenderEnabled = true;
    }
}
