/*
 * Sends feedback through FeedbackSender2 and trackers through TrackerSender on the calling thread,
 * and reports to an IFeedbackResultListener; the notify methods post to the main looper instead.
 * For a tracker with upload settings, the payload is written section by section into a
 * GZIPOutputStream over compressedBuffer, and both go to TrackerSender.updateLog.
 * isTrackerSendAllowed gates trackers with hitMacAddress sampling plus the per-day count and
 * interval stored in TrackerPreference, taking every limit from LogConfig.
 */
package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.config2.CommonUtils;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.config2.FileHelper;
import com.norlelor.report.sdk.config2.TrackerPreference;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackRequest;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackSender2;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;
import com.norlelor.report.sdk.core.upload.tracker.TrackerForm;
import com.norlelor.report.sdk.core.upload.tracker.TrackerSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Process-wide sender for feedback and tracker reports. The tracker upload is one gzip stream
 * whose header uses the najaSeparator and logContentKey values.
 */
public final class NewLogRecordSender {

    private final String speedTestName = "speed_test";
    private final String feedbackSeparator = "&=fb=&";
    /**
     * sendTracker writes these two values as string literals rather than reading these fields, so
     * a header change must be made at those literals.
     */
    private final String najaSeparator = "&=naja=&";
    private final String logContentKey = "log_content";

    /**
     * Used for log uploads, log file writes and TrackerPreference. With a null context,
     * TrackerPreference reads defaults and saves nothing, so every tracker whose MAC hits is
     * allowed as the first send of a new day.
     */
    Context mContext;

    private static NewLogRecordSender sInstance = new NewLogRecordSender();

    ByteArrayOutputStream compressedBuffer;

    /**
     * One worker thread, so tasks submitted here run one at a time, in submission order.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1, new NewLogRecordSenderThreadFactory(this));

    public static NewLogRecordSender getInstance() {
        if (sInstance == null) {
            sInstance = new NewLogRecordSender();
        }
        return sInstance;
    }

    boolean trackerSenderEnabled = true;

    boolean feedbackSenderEnabled = true;

    /**
     * Sends the feedback and tells the listener on the calling thread. Then, only when both info
     * and option are given, it uploads logs with the response, whether the report succeeded or
     * failed.
     */
    void sendFeedback(UploadExtraInfo info, UploadOption option, FeedbackRequest feedback,
            IFeedbackResultListener listener) {
        // The getInstance results are discarded; sendFeedback and uploadLogFile are static calls.
        FeedbackSender2.getInstance();
        ResponseEntity response = FeedbackSender2.sendFeedback(feedback);
        // The listener is called directly on this thread, not through the notify methods, so it
        // runs on the main looper only if this thread is that looper's thread.
        if (listener != null) {
            // TextUtils.equals accepts a null failCode, which counts as a failure.
            if (!TextUtils.equals(response.failCode, Constants.NEW_FEEDBACK_RESPONSE_SUCCESS_CODE)) {
                listener.sendReportFailed(response.failCode, response.message);
            } else {
                // response.message goes in as feedbackId, extra as the short id, and detail as the
                // last argument.
                listener.sendReportSuccess(response.message, response.extra, response.detail);
            }
        }
        if (info != null && option != null) {
            FeedbackSender2.getInstance();
            FeedbackSender2.uploadLogFile(mContext, feedback.entranceId, response, info, option);
        }
    }

    /**
     * Sends a tracker. With info and option, a success response ("A00000") leads to a gzipped log
     * upload, and the listener gets the result through LogUploadCallback. Without them, the
     * listener gets the tracker response directly.
     */
    void sendTracker(UploadExtraInfo info, UploadOption option, Tracker tracker,
            IFeedbackResultListener listener, File crashFile) {
        // The form is built and sent first; its response alone decides whether any log upload
        // follows.
        TrackerForm request = TrackerSender.getInstance().buildForm(tracker);
        TrackerSender.getInstance();
        ResponseEntity response = TrackerSender.collectLog(request);
        if (info != null && option != null) {
            // With upload settings, a listener hears only a failure here, with an empty message. A
            // success goes on to build the upload, and its result arrives through the tracker
            // callback.
            if (!response.failCode.equals("A00000") && listener != null) {
                Log.v("LogRecordSender", "responseEntity getFailCode() = " + response.failCode);
                listener.sendReportFailed(response.failCode, "");
            } else {
                Log.v("LogRecordSender", "updateTrackerContent()");
                try {
                    // Both must be the Impl types. Any other type throws here and ends in the
                    // catch below, so nothing is uploaded or reported.
                    UploadExtraInfoImpl extraInfo = (UploadExtraInfoImpl) info;
                    UploadOptionImpl uploadOption = (UploadOptionImpl) option;
                    Log.v("LogRecordSender", "writeCDNinfo ");
                    // Feedback and crash reports keep the CDN info as given. Other types fetch it
                    // from TrackerSender only when it is null or empty.
                    switch (tracker.bizType) {
                        case _BIZTYPE_FEEDBACK:
                        case _BIZTYPE_CRASH:
                            {
                                Log.v("LogRecordSender", "crash not save cdninfo ");
                                break;
                            }
                        default:
                            // Worked cases: "" fails the first test, and null passes it but fails
                            // the second, so both fetch from TrackerSender. Any other value breaks
                            // out and is kept.
                            if (!"".equals(extraInfo.getCDNInfo()) && extraInfo.getCDNInfo() != null) {
                                break;
                            }
                            extraInfo.setCDNInfo(TrackerSender.getInstance().getCDNInfo());
                            break;
                    }
                    // builder is used only for the header text.
                    StringBuilder builder = new StringBuilder();
                    // Replaced on every call; the gzip stream below writes into it, and it is
                    // handed to uploadLog.
                    compressedBuffer = new ByteArrayOutputStream();
                    // Nothing here finishes or closes this stream. Until updateLog does, the gzip
                    // trailer and possibly recently written data are not yet in compressedBuffer.
                    GZIPOutputStream stream = new GZIPOutputStream(compressedBuffer);
                    // Payload order is header, crash file, extra info, logs, then trace. The
                    // header is bizType, message and the log_content marker, each followed by
                    // "&=naja=&". A message "ok" gives
                    // "<bizType>&=naja=&ok&=naja=&log_content&=naja=&".
                    builder.append(tracker.bizType).append("&=naja=&").append(response.message)
                            .append("&=naja=&log_content&=naja=&");
                    // The header is written first, so it opens the decompressed payload.
                    FileHelper.writeString(builder.toString(), stream);
                    Log.v("LogRecordSender", "writeCrashFile ");
                    switch (tracker.bizType) {
                        case _BIZTYPE_CRASH:
                            // The crash file is deleted once copied, and also when opening it
                            // fails, so it is not sent again.
                            if (crashFile != null && crashFile.exists()) {
                                try {
                                    FileHelper.copyStream(new FileInputStream(crashFile), stream);
                                } catch (FileNotFoundException e) {
                                    // If the crash file vanished after exists(), only the error is
                                    // printed, and no crash data reaches the stream.
                                    e.printStackTrace();
                                }
                                crashFile.delete();
                            }
                            break;
                        default:
                            {
                                Log.v("LogRecordSender", "not crash ,do not save crash file ");
                                break;
                            }
                    }
                    // Written after the CDN switch, so it includes any CDN info fetched there.
                    FileHelper.writeString(extraInfo.toString(), stream);
                    Log.v("LogRecordSender", "writeMmapLog ");
                    // Feedback carries its own logContent instead of logcat, and nothing when that
                    // is empty. Crash sends logcat unless LogConfig.isUploadOnlyBuffer is set, in
                    // which case a one-line note replaces it.
                    switch (tracker.bizType) {
                        case _BIZTYPE_FEEDBACK:
                            {
                                String logContent = tracker.logContent;
                                if (!CommonUtils.isEmpty(logContent)) {
                                    FileHelper.writeString(logContent, stream);
                                }
                                break;
                            }
                        case _BIZTYPE_CRASH:
                            {
                                boolean isUploadOnlyBuffer = LogConfig.isUploadOnlyBuffer;
                                Log.v("LogRecordSender", "isUploadOnlyBuffer " + isUploadOnlyBuffer);
                                if (isUploadOnlyBuffer) {
                                    FileHelper.writeString("isUploadOnlyBuffer is true ,so not send logcat", stream);
                                    break;
                                }
                                // Crash reaches this log file write only when isUploadOnlyBuffer
                                // is false.
                                FileHelper.writeLogFile(mContext, stream, LogConfig.logFilePath);
                                break;
                            }
                        default:
                            // Every type other than feedback and crash always writes the log file
                            // from LogConfig.logFilePath with mContext.
                            FileHelper.writeLogFile(mContext, stream, LogConfig.logFilePath);
                            break;
                    }
                    // Trace goes in only when the option asks for it, and never for feedback.
                    if (uploadOption.isUploadTrace()) {
                        Log.v("LogRecordSender", "writeTraceFileToOutputStream");
                        switch (tracker.bizType) {
                            case _BIZTYPE_FEEDBACK:
                                {
                                    Log.v("LogRecordSender", "no need to save trace info");
                                    break;
                                }
                            default:
                                FileHelper.writeTrace(stream);
                                break;
                        }
                    }
                    ByteArrayOutputStream buffer = compressedBuffer;
                    Log.v("LogRecordSender", "Has go into uploadlog");
                    TrackerSender.getInstance();
                    // The stream is passed still open, together with its buffer. The callback
                    // carries the response and the listener for the final result.
                    TrackerSender.updateLog(stream, buffer, new NewLogRecordSenderTrackerCallback(this, response, listener));
                } catch (Exception e) {
                    // An IOException from any write, or anything updateLog throws, also ends here.
                    // It is only printed, and the listener hears nothing.
                    e.printStackTrace();
                }
            }
        } else {
            // Without upload settings, no log is written and the listener gets the tracker
            // response at once. A success passes message, an empty short id and detail.
            Log.v("LogRecordSender", "responseEntity getFailCode() = " + response.failCode);
            if (listener != null) {
                if (!response.failCode.equals("A00000")) {
                    listener.sendReportFailed(response.failCode, "");
                } else {
                    listener.sendReportSuccess(response.message, "", response.detail);
                }
            }
        }
    }

    /**
     * Callbacks are posted to the main looper, so listeners run on the UI thread. A null message
     * becomes "notifyFeedbackFailed".
     */
    void notifyFeedbackFailed(String message, IFeedbackResultListener listener) {
        String failMessage = message == null ? "notifyFeedbackFailed" : message;
        // A new main-looper Handler is made per call; the listener runs later, after this method
        // has returned.
        new Handler(Looper.getMainLooper()).post(new NewLogRecordSenderReportFailedTask(this, listener, failMessage));
    }

    void notifyFeedbackSuccess(String message, String extra, String detail, IFeedbackResultListener listener) {
        // Unlike the failure path, a null message is posted unchanged.
        new Handler(Looper.getMainLooper()).post(new NewLogRecordSenderReportSuccessTask(this, listener, message, extra, detail));
    }

    /**
     * Checks the MAC sampling and the daily count and interval limits before a tracker is sent,
     * and records the send when it is allowed.
     */
    boolean isTrackerSendAllowed(String macAddress) {
        boolean allowed = false;
        // A MAC miss returns false before TrackerPreference is read, so nothing is stored.
        if (!hitMacAddress(macAddress)) {
            Log.e("LogRecordSender", ">>>>> mac is not hit, don't need to send Tracker");
        } else {
            // maxFileCount acts as the daily send limit and uploadIntervalSeconds as the minimum
            // gap in seconds. Both are read anew on each call.
            int maxSize = LogConfig.maxFileCount;
            int intervalTime = LogConfig.uploadIntervalSeconds;
            Log.d("LogRecordSender", ">>>>>maxSize,intervalTime = " + maxSize + "," + intervalTime);
            TrackerPreference.getInstance();
            // The stored count belongs to the day in preDate, so it is used only when that day is
            // today.
            int curSize = TrackerPreference.getSendCount(mContext);
            TrackerPreference.getInstance();
            long preTime = TrackerPreference.getLastSendTime(mContext);
            TrackerPreference.getInstance();
            // The empty default makes a missing date differ from today, so the first send ever is
            // handled as a new day with count 0.
            String preDate = TrackerPreference.getLastSendDate(mContext, "");
            // CommonUtils formats in local time, so the day rolls over at local midnight.
            String curDate = CommonUtils.getCurrentDate();
            // Milliseconds since the epoch; stored as the last send time only when the send is
            // allowed.
            long curTime = Calendar.getInstance().getTimeInMillis();
            Log.d("test", ">>>>>test, curSize:" + curSize);
            Log.d("test", ">>>>>test, curTime:" + curTime);
            Log.d("test", ">>>>>test, preTime:" + preTime);
            Log.d("test", ">>>>>test, preDate:" + preDate);
            // On the same day, a send is rejected once maxSize sends have been made, or when no
            // more than intervalTime seconds have passed. A new day saves the date and restarts
            // the count, so the first send of the day is allowed. Each rejection leaves the stored
            // values as they were.
            if (curDate.equals(preDate)) {
                Log.d("LogRecordSender", ">>>>> preDate\u3010in\u3011");
                // The count is checked first. With maxSize 10, a stored count of 10 rejects even
                // after a long pause, while a count of 9 goes on to the interval check.
                if (curSize >= maxSize) {
                    Log.e("LogRecordSender", ">>>>> send Tracker( _ERROR ) Fail -\u3010max number limited\u3011");
                    resetTrackerSenderValue();
                    return allowed;
                }
                // Seconds are truncated. With intervalTime 60, 60.9 s elapsed gives 60 and is
                // rejected, while 61.0 s gives 61 and passes. A clock set back gives a negative
                // interval, which is rejected for any non-negative intervalTime.
                int interval = (int) ((curTime - preTime) / 1000L);
                Log.d("test", ">>>>>interval = " + interval);
                if (interval <= intervalTime) {
                    Log.e("LogRecordSender", ">>>>> send Tracker( _ERROR ) Fail - \u3010interval time limited\u3011");
                    resetTrackerSenderValue();
                    return allowed;
                }
            } else {
                Log.d("LogRecordSender", ">>>>> preDate\u3010out\u3011," + curDate + "\uff0creset date");
                TrackerPreference.getInstance();
                TrackerPreference.saveSendDate(mContext, curDate);
                // A new day skips the interval check, so a send just after midnight passes even
                // seconds after the previous one.
                curSize = 0;
            }
            // Reached only on an allowed send. The count and time are stored here; the date is
            // stored above, and only on a new day.
            curSize++;
            TrackerPreference.getInstance();
            // E.g. the third allowed send of a day reads count 2, stores 3, and stores this call's
            // time.
            TrackerPreference.saveSendCount(mContext, curSize);
            TrackerPreference.getInstance();
            TrackerPreference.saveLastSendTime(mContext, curTime);
            allowed = true;
        }
        // allowed becomes true only after the count and time have been stored.
        return allowed;
    }

    /**
     * Called on each limit rejection in isTrackerSendAllowed.
     */
    public final void resetTrackerSenderValue() {
        Log.v("LogRecordSender", "resetTrackerSenderValue");
        trackerSenderEnabled = true;
    }

    public final void resetFeedbackSenderValue() {
        Log.v("LogRecordSender", "resetFeedbackSenderValue");
        feedbackSenderEnabled = true;
    }

    // A device is sampled when its MAC address modulo 10 is one of the configured codes.
    static boolean hitMacAddress(String macAddress) {

        // Colons are stripped and the rest is read as hex. For example, "00:00:00:00:00:1F" is 31
        // with remainder 1, a hit when the codes include "1". Codes must match exactly, so " 1"
        // does not match.
        boolean hit = false;
        // Read on each call, so a changed sampling list applies to the next check.
        String macSampling = LogConfig.uploadSampleCodes;

        Log.d("LogRecordSender", ">>>>>macSampling = " + macSampling);
        // uploadSampleCodes must not be null, because split runs outside the try.
        String[] splits = macSampling.split(",");

        int intMac = 0;
        try {
            // Only colons are stripped. A dash-separated address is not valid hex, so it takes the
            // catch path.
            String mac16Value = macAddress.replaceAll(":", "");
            // BigInteger parses hex of any length without overflow, and only its remainder by 10
            // is kept.
            BigInteger intBI36MacAddress = new BigInteger(mac16Value, 16);
            // A hex string without a minus sign parses as non-negative, so the remainder is a
            // single digit from 0 to 9.
            intMac = intBI36MacAddress.remainder(BigInteger.valueOf(10)).intValue();

            Log.d("LogRecordSender", ">>>>>MAC 16 = " + mac16Value);
            Log.d("LogRecordSender", ">>>>>MAC 10 = " + intBI36MacAddress);
            Log.d("LogRecordSender", ">>>>>MAC 10,Remainder = " + intMac);
        } catch (Exception e) {
            // A null or non-hex address leaves intMac at 0, so it is a hit whenever "0" is a code.
            Log.e("LogRecordSender", ">>>>>hitMacAddress Exception");
        }

        // The digit as text, e.g. "7", compared with each code as a string.
        String tempDevice = String.valueOf(intMac);
        // Stops at the first match. An empty code, e.g. from ",,", never equals the digit string.
        for (String sampleCode : splits) {
            if (tempDevice.equals(sampleCode)) {
                hit = true;
                break;
            }
        }

        return hit;
    }
}
