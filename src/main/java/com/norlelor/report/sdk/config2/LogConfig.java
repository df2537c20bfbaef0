package com.norlelor.report.sdk.config2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class LogConfig {
    /**
     * 4194304 = 4 × 1024 × 1024; maxTempFileSize 102400 = 100 × 1024.
     */
    public static int maxFileSize = 4194304;
    public static boolean enableUpload = false;
    public static boolean enableLog = false;
    /** Set: logs are not written to files (only the memory buffer and logcat are uploaded). */
    public static boolean enableFileLog = false;
    /** Uploads take the logcat buffer only, never the log file. */
    public static boolean isUploadOnlyBuffer = false;
    public static int maxTempFileSize = 102400;
    public static int maxFileCount = 10;
    public static int uploadIntervalSeconds = 60;
    public static String uploadSampleCodes = "0,1,2,3,4,5,6,7,8,9";
    public static String logFilePath = "";
    public static String tempFilePath = "";
    public static String lastTempFilePath = "";
    public static String uploadFilePath = "";

    /**
     * With a null context, nothing changes and every path stays "". A null or empty fileName falls
     * back to "galalog.txt". For example, "app.log" gives <filesDir>/app.log, app.log.temp and
     * app.log.lasttemp, plus <filesDir>/uploadlog.zip.
     */
    public static void initLogPaths(Context context, String fileName) {
        if (context != null) {
            if (TextUtils.isEmpty(fileName)) {
                fileName = "galalog.txt";
            }
            String tempFileName = fileName + ".temp";
            String lastTempFileName = fileName + ".lasttemp";
            String filePath = context.getFilesDir().getAbsolutePath();
            logFilePath = filePath + "/" + fileName;
            tempFilePath = filePath + "/" + tempFileName;
            lastTempFilePath = filePath + "/" + lastTempFileName;
            uploadFilePath = filePath + "/" + "uploadlog.zip";
            Log.d("ConfigHelper", "sLogFilePath = " + logFilePath + " sLogTempFilePath = " + tempFilePath + " sLastLogTempFilePath = " + lastTempFilePath + " sUploadTempFilePath = " + uploadFilePath);
        }
    }
}
