package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackConfig;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackInfo;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackRequestForm;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackSender;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;
import com.norlelor.report.sdk.core.upload.tracker.TrackerForm;
import com.norlelor.report.sdk.core.upload.tracker.TrackerSender;
import com.norlelor.report.sdk.config2.CommonUtils;
import com.norlelor.report.sdk.config2.FileHelper;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.config2.TrackerPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public final class LogRecordSender
{
    private static LogRecordSender instance = new LogRecordSender();
    Context mContext;
    ByteArrayOutputStream buffer;
    private final String speedTestKey = "speed_test";
    private final String feedbackDelimiter = "&=fb=&";
    private final String najaDelimiter = "&=naja=&";
    private final String logContentKey = "log_content";
    /**
     * Both flags start true, and the reset methods set them back to true.
     */
    boolean trackerReady = true;
    boolean feedbackReady = true;
    ExecutorService executor;

    public static LogRecordSender getInstance()
    {
        // The instance is created eagerly, so this branch only runs if the field has been cleared.
        if (instance == null)
            instance = new LogRecordSender();
        return instance;
    }

    public LogRecordSender()
    {
        // A single worker thread runs submitted tasks one at a time in the order they were
        // submitted.
        this.executor = Executors.newFixedThreadPool(1, new LogRecordSenderThreadFactory(this));
    }

    void sendFeedback(UploadExtraInfo extraInfo, UploadOption option, FeedbackInfo feedbackInfo, IFeedbackResultListener feedbackListener)
    {
        String content = feedbackInfo != null ? feedbackInfo.content : null;
        FeedbackSender sender = FeedbackSender.getInstance();
        FeedbackRequestForm request;
        if (feedbackInfo != null)
        {
            request = new FeedbackRequestForm();
            request.params.put("entry_class", feedbackInfo.entryClass);
            request.params.put("content", feedbackInfo.content);
            request.params.put("fb_class", feedbackInfo.fbClass);
            request.params.put("player_version", feedbackInfo.playerVersion);
            request.params.put("v_id", feedbackInfo.videoId);
            request.params.put("v_title", feedbackInfo.videoTitle);
            request.params.put("category_id", feedbackInfo.categoryId);
            request.params.put("record", feedbackInfo.record);
            request.params.put("ticket", FeedbackSender.httpGet(FeedbackConfig.getTicketUrl()));
            request.params.put("ie_version", Build.FINGERPRINT + " " + Build.HARDWARE + " " + Build.MODEL + " " + Build.CPU_ABI);
            // The parser choice, cdnInfo and result are kept on the shared FeedbackSender
            // instance. They must be set before the CDN info is read back further down.
            sender.parser = feedbackInfo.useDefaultServer ? FeedbackSender.tsParser : FeedbackSender.mp4Parser;
            sender.cdnInfo = FeedbackSender.httpGet(sender.parser.getUrl());
            sender.result = sender.parser.parse(sender.cdnInfo);
            if (sender.result != null)
            {
                String ip = FeedbackSender.extractIp(sender.result.location);
                // The ip parameter is added only when a non-empty address was parsed.
                if (ip != null && !ip.equals(""))
                {
                    Log.v("FeedbackSender", "user ip = " + ip);
                    request.params.put("ip", ip);
                }
                // The server's speed info and the client's own result are joined by a newline.
                request.params.put("speed_test", sender.cdnInfo + "\n" + feedbackInfo.speedTestResult);
            }
        }
        else
            request = null;

        ResponseEntity response = FeedbackSender.sendFeedback(request);
        // With extra info and an option present, the success callback does not come from here. It
        // arrives through the upload callback in uploadLog. Without them, the listener is told the
        // outcome directly.
        if (extraInfo != null && option != null)
        {
            if (!response.failCode.equals("A00000") && feedbackListener != null)
            {
                feedbackListener.sendReportFailed(response.failCode, "");
            }
            else
            {
                Log.v("LogRecordSender", "updateFeedbackContent");
                // These casts sit outside the try, so other UploadExtraInfo or UploadOption types
                // throw out of this method.
                UploadExtraInfoImpl extraInfoImpl = (UploadExtraInfoImpl) extraInfo;
                UploadOptionImpl optionImpl = (UploadOptionImpl) option;
                try
                {
                    if (TextUtils.isEmpty(extraInfoImpl.getCDNInfo()))
                    {
                        FeedbackSender current = FeedbackSender.getInstance();
                        extraInfoImpl.setCDNInfo(current.cdnInfo == null ? current.cdnInfo : current.cdnInfo + "\n");
                    }
                    if (!TextUtils.isEmpty(extraInfoImpl.getAdsLog()))
                    {
                        extraInfoImpl.setAdsLog(FileHelper.tailString(extraInfoImpl.getAdsLog(), 200L));
                    }
                    StringBuilder builder = new StringBuilder();
                    // The buffer field is replaced on every upload, and the GZIP stream writes
                    // into it. The order of the writes below is the payload layout:
                    // "<feedbackId>&=fb=&speed_test&=fb=&", then the extra info, the log file and,
                    // optionally, the trace file.
                    buffer = new ByteArrayOutputStream();
                    GZIPOutputStream stream = new GZIPOutputStream(buffer);
                    builder.append(response.message).append("&=fb=&speed_test&=fb=&");
                    FileHelper.writeString(builder.append(extraInfo.toString()).toString(), stream);
                    // The last-feedback log is sent only when content equals the
                    // LOGRECORD_LAST_FEEDBACK name. Otherwise the current log is sent.
                    String logFile = TextUtils.equals(content, RecorderLogType.LOGRECORD_LAST_FEEDBACK.toString())
                            ? LogConfig.lastTempFilePath : LogConfig.logFilePath;
                    FileHelper.writeLogFile(mContext, stream, logFile);
                    if (optionImpl.isUploadTrace())
                    {
                        Log.i("LogRecordSender", "writeTraceFileToOutputStream ");
                        FileHelper.writeTrace(stream);
                    }
                    // Call type 1 routes the upload to FeedbackSender.
                    uploadLog(response, feedbackListener, stream, buffer, 1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (feedbackListener != null)
        {
            if (!response.failCode.equals("A00000"))
                feedbackListener.sendReportFailed(response.failCode, "");
            else
                feedbackListener.sendReportSuccess(response.message, response.extra, response.detail);
        }
    }

    void sendTracker(UploadExtraInfo extraInfo, UploadOption option, Tracker tracker, IFeedbackResultListener feedbackListener, File crashFile)
    {
        TrackerForm trackerInfo = TrackerSender.getInstance().buildForm(tracker);
        ResponseEntity response = TrackerSender.collectLog(trackerInfo);
        if (extraInfo != null && option != null)
        {
            if (!response.failCode.equals("A00000") && feedbackListener != null)
            {
                Log.v("LogRecordSender", "responseEntity getFailCode() = " + response.failCode);
                feedbackListener.sendReportFailed(response.failCode, "");
            }
            else
            {
                Log.v("LogRecordSender", "updateTrackerContent()");
                try
                {
                    UploadExtraInfoImpl extraInfoImpl = (UploadExtraInfoImpl) extraInfo;
                    UploadOptionImpl optionImpl = (UploadOptionImpl) option;
                    Log.v("LogRecordSender", "writeCDNinfo ");
                    // CDN info is filled in only for biz types other than feedback and crash, and
                    // only when it is still empty.
                    switch (tracker.bizType)
                    {
                        case _BIZTYPE_FEEDBACK:
                        case _BIZTYPE_CRASH:
                            Log.v("LogRecordSender", "crash not save cdninfo ");
                            break;
                        default:
                            if (!TextUtils.isEmpty(extraInfoImpl.getCDNInfo()))
                                break;
                            extraInfoImpl.setCDNInfo(TrackerSender.getInstance().getCDNInfo());
                            break;
                    }
                    StringBuilder builder = new StringBuilder();
                    buffer = new ByteArrayOutputStream();
                    GZIPOutputStream stream = new GZIPOutputStream(buffer);
                    // Tracker payload header:
                    // "<bizType>&=naja=&<feedbackId>&=naja=&log_content&=naja=&". The crash file,
                    // extra info, log and trace follow in that order.
                    builder.append(tracker.bizType).append("&=naja=&").append(response.message)
                            .append("&=naja=&log_content&=naja=&");
                    FileHelper.writeString(builder.toString(), stream);
                    Log.v("LogRecordSender", "writeCrashFile ");
                    switch (tracker.bizType)
                    {
                        case _BIZTYPE_CRASH:
                            if (crashFile != null && crashFile.exists())
                            {
                                try
                                {
                                    FileHelper.copyStream(new FileInputStream(crashFile), stream);
                                }
                                catch (FileNotFoundException e)
                                {
                                    e.printStackTrace();
                                }
                                // The crash file is deleted whenever it existed, even when opening
                                // it failed.
                                crashFile.delete();
                            }
                            break;
                        default:
                            Log.v("LogRecordSender", "not crash ,do not save crash file ");
                            break;
                    }
                    FileHelper.writeString(extraInfoImpl.toString(), stream);
                    Log.v("LogRecordSender", "writeMmapLog ");
                    // Feedback sends the tracker's own logContent instead of a log file. Crash
                    // sends the current log unless LogConfig.isUploadOnlyBuffer is set, in which
                    // case only a marker line is written.
                    switch (tracker.bizType)
                    {
                        case _BIZTYPE_FEEDBACK:
                        {
                            String logContent = tracker.logContent;
                            if (!CommonUtils.isEmpty(logContent))
                                FileHelper.writeString(logContent, stream);
                            break;
                        }
                        case _BIZTYPE_CRASH:
                        {
                            boolean isUploadOnlyBuffer = LogConfig.isUploadOnlyBuffer;
                            Log.v("LogRecordSender", "isUploadOnlyBuffer " + isUploadOnlyBuffer);
                            if (isUploadOnlyBuffer)
                            {
                                FileHelper.writeString("isUploadOnlyBuffer is true ,so not send logcat", stream);
                                break;
                            }
                            FileHelper.writeLogFile(mContext, stream, LogConfig.logFilePath);
                            break;
                        }
                        default:
                            FileHelper.writeLogFile(mContext, stream, LogConfig.logFilePath);
                            break;
                    }
                    if (optionImpl.isUploadTrace())
                    {
                        Log.v("LogRecordSender", "writeTraceFileToOutputStream");
                        // Trace files are never added for feedback trackers.
                        switch (tracker.bizType)
                        {
                            case _BIZTYPE_FEEDBACK:
                                Log.v("LogRecordSender", "no need to save trace info");
                                break;
                            default:
                                FileHelper.writeTrace(stream);
                                break;
                        }
                    }
                    // Call type 2 routes the upload to TrackerSender.
                    uploadLog(response, feedbackListener, stream, buffer, 2);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Log.v("LogRecordSender", "responseEntity getFailCode() = " + response.failCode);
            if (feedbackListener != null)
            {
                if (!response.failCode.equals("A00000"))
                    feedbackListener.sendReportFailed(response.failCode, "");
                else
                    feedbackListener.sendReportSuccess(response.message, "", response.detail);
            }
        }
    }

    void notifyFeedbackFailed(String message, IFeedbackResultListener feedbackListener)
    {
        String failMessage = message == null ? "notifyFeedbackFailed" : message;
        // Results are posted to the main looper so the listener runs on the main thread. A null
        // message is replaced with a fixed text.
        new Handler(Looper.getMainLooper()).post(new LogRecordSenderReportFailedTask(this, feedbackListener, failMessage));
    }

    void notifyFeedbackSuccess(String feedbackId, String feedbackCode, String resultInfo, IFeedbackResultListener feedbackListener)
    {
        new Handler(Looper.getMainLooper()).post(new LogRecordSenderReportSuccessTask(this, feedbackListener, feedbackId, feedbackCode, resultInfo));
    }

    // Applies the MAC sampling plus the daily count and interval limits before a tracker is sent
    boolean checkTrackerLimit(String mac)
    {
        boolean result = false;
        if (!isMacHit(mac))
        {
            Log.e("LogRecordSender", ">>>>> mac is not hit, don't need to send Tracker");
        }
        else
        {
            int maxCount = LogConfig.maxFileCount;
            int intervalTime = LogConfig.uploadIntervalSeconds;
            Log.d("LogRecordSender", ">>>>>maxSize,intervalTime = " + maxCount + "," + intervalTime);
            int curSize = TrackerPreference.getInstance().getSendCount(mContext);
            long preTime = TrackerPreference.getInstance().getLastSendTime(mContext);
            // An empty fallback makes a first call with no stored date a new day, which stores it.
            String preDate = TrackerPreference.getInstance().getLastSendDate(mContext, "");
            String curDate = CommonUtils.getCurrentDate();
            long curTime = Calendar.getInstance().getTimeInMillis();
            Log.d("test", ">>>>>test, curSize:" + curSize);
            Log.d("test", ">>>>>test, curTime:" + curTime);
            Log.d("test", ">>>>>test, preTime:" + preTime);
            Log.d("test", ">>>>>test, preDate:" + preDate);
            // On the same day both the daily count and the interval are enforced. On a new day the
            // stored date moves forward and the count restarts at 0 without an interval check.
            if (curDate.equals(preDate))
            {
                Log.d("LogRecordSender", ">>>>> preDate\u3010in\u3011");
                // A rejection sets trackerReady back to true, so a later tracker can try again.
                if (curSize >= maxCount)
                {
                    Log.e("LogRecordSender", ">>>>> send Tracker( _ERROR ) Fail -\u3010max number limited\u3011");
                    resetTrackerValue();
                    return result;
                }
                // The interval is in whole seconds, rounded down. Example: 5999 ms gives 5, and
                // with trackerIntervalTime = 5 the send is refused because the test is <=.
                int interval = (int) ((curTime - preTime) / 1000L);
                Log.d("test", ">>>>>interval = " + interval);
                if (interval <= intervalTime)
                {
                    Log.e("LogRecordSender", ">>>>> send Tracker( _ERROR ) Fail - \u3010interval time limited\u3011");
                    resetTrackerValue();
                    return result;
                }
            }
            else
            {
                Log.d("LogRecordSender", ">>>>> preDate\u3010out\u3011," + curDate + "\uff0creset date");
                TrackerPreference.getInstance().saveSendDate(mContext, curDate);
                curSize = 0;
            }
            // Count and time are saved only for accepted sends, so refused attempts neither use up
            // the quota nor push the window back. Example: with trackerMaxCount = 3, the third
            // accepted send stores 3 and the next call that day is refused.
            curSize++;
            TrackerPreference.getInstance().saveSendCount(mContext, curSize);
            TrackerPreference.getInstance().saveLastSendTime(mContext, curTime);
            result = true;
        }
        return result;
    }

    final void uploadLog(ResponseEntity response, IFeedbackResultListener feedbackListener, OutputStream upLoadLog, OutputStream speedLog, int callType)
    {
        // A callType other than 1 or 2 uploads nothing and calls no listener.
        Log.v("LogRecordSender", "Has go into uploadlog");
        if (callType == 2)
        {
            TrackerSender.getInstance().updateLog(upLoadLog, speedLog, new LogRecordSenderTrackerCallback(this, response, feedbackListener));
        }
        else if (callType == 1)
            FeedbackSender.getInstance().uploadFile(upLoadLog, speedLog, new LogRecordSenderFeedbackCallback(this, response, feedbackListener));
    }

    public final void resetTrackerValue()
    {
        Log.v("LogRecordSender", "resetTrackerSenderValue");
        trackerReady = true;
    }

    public final void resetFeedbackValue()
    {
        Log.v("LogRecordSender", "resetFeedbackSenderValue");
        feedbackReady = true;
    }

    /**
     * Picks a sampling bucket from the MAC address. Colons are stripped, the rest is read as hex,
     * and the value mod 10 is compared with each comma-separated entry of
     * LogConfig.uploadSampleCodes. Example: "00:00:00:00:00:0C" becomes 0x0C = 12, which gives
     * remainder 2, so it hits when the list contains "2".
     */
    static boolean isMacHit(String mac)
    {
        boolean result = false;
        String macSampling = LogConfig.uploadSampleCodes;
        Log.d("LogRecordSender", ">>>>>macSampling = " + macSampling);
        String[] macArray = macSampling.split(",");

        int i = 0;
        // A null or non-hex MAC throws here and is only logged, so i stays 0 and the device hits
        // only when the list contains "0".
        try
        {
            String strMac = mac.replaceAll(":", "");
            BigInteger iMac = new BigInteger(strMac, 16);
            i = iMac.remainder(BigInteger.valueOf(10L)).intValue();
            Log.d("LogRecordSender", ">>>>>MAC 16 = " + strMac);
            Log.d("LogRecordSender", ">>>>>MAC 10 = " + iMac);
            Log.d("LogRecordSender", ">>>>>MAC 10,Remainder = " + i);
        }
        catch (Exception e)
        {
            Log.e("LogRecordSender", ">>>>>hitMacAddress Exception");
        }

        for (String hitNumber : macArray)
        {
            // Entries are compared as exact strings, so an entry with spaces around a digit never
            // matches.
            if (!String.valueOf(i).equals(hitNumber))
                continue;
            result = true;
            break;
        }

        return result;
    }
}
