package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackItem;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackRequestForm;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackSender;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;
import com.norlelor.report.sdk.core.upload.tracker.TrackerForm;
import com.norlelor.report.sdk.core.upload.tracker.TrackerSender;
import com.norlelor.report.sdk.util.CommonUtils;
import com.norlelor.report.sdk.util.LogStreamUtils;
import com.norlelor.report.sdk.util.TrackerPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the reports of the classic path ({@link com.norlelor.report.sdk.core.upload.recorder.Recorder},
 * queued by XUploadCore) on one worker thread, one at a time.
 * <p>
 * A feedback is posted as a form (FeedbackSender.sendFeedback); when extra information and
 * options are given, its log follows as a gzipped upload (id, extra information, the log file,
 * the trace when asked for). A tracker report is posted the same way through TrackerSender,
 * with the crash file for a crash. The listener hears the outcome on the main thread.
 * </p>
 * Error reports are limited: only devices whose MAC address falls in the sampled digits
 * (LogConfig.uploadSampleCodes) send them, at most LogConfig.maxFileCount a day and not within
 * LogConfig.uploadIntervalSeconds of the previous one.
 */
public final class LogRecordSender {
    private static final String TAG = "LogRecordSender";
    private static final String OK = "A00000";
    private static LogRecordSender instance = new LogRecordSender();

    Context mContext;
    /** Cleared while an automatic report (tracker) is queued or sent; see XUploadCore. */
    volatile boolean trackerReady = true;
    /** Cleared while a feedback is queued or sent. */
    volatile boolean feedbackReady = true;
    final ExecutorService executor;

    public static LogRecordSender getInstance() {
        return instance;
    }

    public LogRecordSender() {
        executor = Executors.newFixedThreadPool(1, new LogRecordSenderThreadFactory(this));
    }

    // ---- feedback ----

    void sendFeedback(UploadExtraInfo extraInfo, UploadOption option, FeedbackItem item,
                      IFeedbackResultListener listener) {
        if (item == null) {
            notifyFeedbackFail("feedback is null", listener);
            return;
        }
        FeedbackRequestForm form = new FeedbackRequestForm();
        put(form, "entry_class", item.entry);
        put(form, "fb_class", item.type);
        put(form, "content", item.message);
        put(form, "email", item.contact);
        put(form, "uplevel_url", item.location);
        put(form, "v_id", item.reference);
        put(form, "player_version", item.appVersion);
        put(form, "ie_version", Build.FINGERPRINT + " " + Build.HARDWARE + " " + Build.MODEL);
        ResponseEntity response = FeedbackSender.sendFeedback(form);
        if (!OK.equals(response.failCode)) {
            notifyFeedbackFail(response.failCode, listener);
            return;
        }
        if (extraInfo == null || option == null) {
            notifyFeedbackSuccess(response.message, "", response.detail, listener);
            return;
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            GZIPOutputStream stream = new GZIPOutputStream(buffer);
            limitExtraInfo(extraInfo);
            LogStreamUtils.writeString(response.message + "&=fb=&speed_test&=fb=&" + extraInfo, stream);
            // the last feedback's log when this send is about it, else the current log
            String logFile = TextUtils.equals(item.message, RecorderLogType.LOGRECORD_LAST_FEEDBACK.toString())
                    ? LogConfig.lastTempFilePath : LogConfig.logFilePath;
            if (option.isUploadLogcat()) {
                LogStreamUtils.writeLogFile(mContext, stream, logFile);
            }
            if (option.isUploadTrace()) {
                LogStreamUtils.writeTraceFileToOutputStream(stream);
            }
            FeedbackSender.uploadFile(stream, buffer, new LogRecordSenderFeedbackCallback(this, response, listener));
        } catch (Exception e) {
            Log.e(TAG, "feedback log upload failed", e);
            notifyFeedbackFail(String.valueOf(e.getMessage()), listener);
        }
    }

    private static void put(FeedbackRequestForm form, String key, String value) {
        if (value != null && !value.isEmpty()) {
            form.params.put(key, value);
        }
    }

    private static void limitExtraInfo(UploadExtraInfo extraInfo) {
        if (extraInfo instanceof UploadExtraInfoImpl) {
            UploadExtraInfoImpl impl = (UploadExtraInfoImpl) extraInfo;
            if (!TextUtils.isEmpty(impl.getAdsLog())) {
                impl.setAdsLog(LogStreamUtils.limitContent(impl.getAdsLog(), 200L));
            }
        }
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
        if (!OK.equals(response.failCode)) {
            notifyFeedbackFail(response.failCode, listener);
            return;
        }
        if (extraInfo == null || option == null) {
            notifyFeedbackSuccess(response.message, "", response.detail, listener);
            return;
        }
        try {
            if (extraInfo instanceof UploadExtraInfoImpl && tracker.bizType == Tracker.BizType._BIZTYPE_ERROR) {
                UploadExtraInfoImpl impl = (UploadExtraInfoImpl) extraInfo;
                if (TextUtils.isEmpty(impl.getCDNInfo())) {
                    impl.setCDNInfo(TrackerSender.getInstance().getCDNInfo());
                }
            }
            limitExtraInfo(extraInfo);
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
            TrackerSender.updateLog(stream, buffer, new LogRecordSenderTrackerCallback(this, response, listener));
        } catch (Exception e) {
            Log.e(TAG, "tracker log upload failed", e);
            notifyFeedbackFail(String.valueOf(e.getMessage()), listener);
        }
    }

    // ---- outcome ----

    /** Tells listener (on the main thread) that the report failed. */
    void notifyFeedbackFail(String message, IFeedbackResultListener listener) {
        String msg = message == null ? "notifyFeedbackFailed" : message;
        new Handler(Looper.getMainLooper()).post(new LogRecordSenderReportFailedTask(this, listener, msg));
    }

    /** Tells listener (on the main thread) the report's id, short id and extra information. */
    void notifyFeedbackSuccess(String feedbackId, String shortFeedbackId, String info, IFeedbackResultListener listener) {
        new Handler(Looper.getMainLooper()).post(
                new LogRecordSenderReportSuccessTask(this, listener, feedbackId, shortFeedbackId, info));
    }

    // ---- limits ----

    /**
     * Whether an error report may be sent now (MAC sampling, daily count, interval); an accepted
     * send is counted.
     */
    boolean checkTrackerLimit(String mac) {
        if (!isMacHit(mac)) {
            return false;
        }
        TrackerPreference pref = TrackerPreference.getInstance();
        String today = CommonUtils.getCurrentDate();
        int count = pref.getSendCount(mContext);
        long last = pref.getLastSendTime(mContext);
        long now = Calendar.getInstance().getTimeInMillis();
        if (today.equals(pref.getLastSendDate(mContext, today))) {
            if (count >= LogConfig.maxFileCount) {
                return false;
            }
            if ((now - last) / 1000L <= LogConfig.uploadIntervalSeconds) {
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

    public final void resetTrackerValue() {
        trackerReady = true;
    }

    public final void resetFeedbackValue() {
        feedbackReady = true;
    }

    /**
     * Whether the device is in the sample: the MAC address read as a hexadecimal number, mod 10,
     * is one of the digits of LogConfig.uploadSampleCodes ("0,1,...,9"). An unreadable address
     * counts as 0.
     */
    static boolean isMacHit(String mac) {
        String codes = LogConfig.uploadSampleCodes;
        if (codes == null) {
            return false;
        }
        int digit = 0;
        try {
            digit = new BigInteger(mac.replaceAll("[^0-9A-Fa-f]", ""), 16).remainder(BigInteger.TEN).intValue();
        } catch (Exception e) {
            digit = 0;
        }
        for (String c : codes.split(",")) {
            if (String.valueOf(digit).equals(c.trim())) {
                return true;
            }
        }
        return false;
    }
}
