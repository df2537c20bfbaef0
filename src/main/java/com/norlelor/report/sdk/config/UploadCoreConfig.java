package com.norlelor.report.sdk.config;

/**
 * Settings of the upload core (XUploadCore.init).
 */
public class UploadCoreConfig {
    /** Largest trace part of an upload, in bytes. */
    public int traceSize = Constants.DEFAULT_UPLOAD_TRACE_SIZE;
    /** Tracker reports sent per day at most. */
    public int sendToTrackerMaxTimes = 10;
    /** Seconds that must pass between two tracker reports. */
    public int intervalTime = Constants.Interval_Time;
    /** Last digits (mod 10) of the MAC addresses that send error reports, comma-separated. */
    public String macSampling = "0,1,2,3,4,5,6,7,8,9";
    /** Uploads take the logcat buffer only, never the log file. */
    public boolean isUploadOnlyBuffer = false;
}
