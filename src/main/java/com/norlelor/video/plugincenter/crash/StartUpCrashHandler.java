package com.norlelor.video.plugincenter.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Return crash log and activity name to sever backend
 */
public final class StartUpCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "StartUpCrashHandler";
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    //过滤crash
    private static final String[] FILTER_EXCEPTION = {
                    "optimizedDirectory not readable/writable",
                    "Install secondary-dexes fail"
    };
    /*init*/
    public StartUpCrashHandler(Context context) {
        // The previous handler is kept so every crash is still passed on to it, and so destroy can
        // restore it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        LogUtils.i(TAG,"StartUpCrashHandler mDefaultHandler = ", mDefaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context;
    }

    /*destroy*/
    public void destroy() {
        Log.d(TAG, "destroy");
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Restores the old handler only if this one is still installed. A handler set later by
        // someone else is left alone.
        if (this == uncaughtExceptionHandler) {
            Log.d(TAG, "set default exception handler");
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
        // After this, uncaughtException skips reporting and only delegates.
        mContext = null;
    }

    /*catch crash*/
    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {
        if (mContext != null) {
            try {
                PluginDebugLog.error(TAG, "throwable = " , throwable);
                printMountInfo(throwable);

                StringWriter info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info, true);
                throwable.printStackTrace(printWriter);
                String errorReason = info.toString();

                ActivityManager actMgr = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                actMgr.getMemoryInfo(mi);
                long availMem = mi.availMem;
                String availMemory = Formatter.formatFileSize(mContext, availMem);

                String activityName = PluginCrashUtils.getCrashActivityName(errorReason);
                String excptnnm = PluginCrashUtils.getExceptionName(errorReason);

                PluginDebugLog.error(TAG, "errorReason = " + errorReason);
                PluginDebugLog.error(TAG, "activityName = " + activityName);
                PluginDebugLog.error(TAG, "excptnnm = " + excptnnm);

                // Flattens the trace to one line, with tabs becoming "+". This must come after
                // getExceptionName, which splits on newlines.
                errorReason = errorReason.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "+");

                if (!TextUtils.isEmpty(errorReason)) {
                    // Caps the text at 1024 * 100 = 102400 characters.
                    if (errorReason.length() >= 1024 * 100) {
                        errorReason = errorReason.substring(0, 1024 * 100);
                    }
                }
                if(isSendCrashPingback(excptnnm)){
                    PluginDebugLog.runtimeLog(TAG, "send crash pingback.");
                    PluginPingbackSender.pluginCrash(errorReason,  activityName, excptnnm, availMemory);
                }

                // The send is asynchronous; the sleep below keeps the process alive long enough
                // for it.
                PluginTracker.sendCrashErrorLog();
                // 等待3秒，让日志有时间发送
                Thread.sleep(1000 * 3);
            } catch (Exception e) {
                // Failures while reporting are swallowed so the previous handler still gets the
                // crash.
                e.printStackTrace();
            }
        }
        // This sits outside the try, so the crash always reaches the previous handler when there
        // is one.
        if(mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    //只读文件系统异常时，打印挂载信息
    private void printMountInfo(Throwable throwable){
        // Acts only on read-only file system errors. It checks the message for "Read-only file
        // system" or "EROFS", then toString() for the first phrase.
        if (throwable != null) {
            String msg = throwable.getMessage()==null?"":throwable.getMessage();
            if (msg.contains("Read-only file system")
                    || msg.contains("EROFS")) {
            } else {
                String error = throwable.toString();
                if(error==null || !error.contains("Read-only file system")){
                    return;
                }
            }
            PluginDebugLog.runtimeLog(TAG, "log mount info");
            File dataDir = mContext.getFilesDir();
            if(dataDir!=null){
                PluginDebugLog.runtimeLog(TAG, dataDir.getAbsolutePath()+" can be written?"+dataDir.canWrite());
            }
            try {
                // The output of the shell "mount" command is only logged, never sent.
                InputStream inputStream = Runtime.getRuntime().exec("mount").getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String readLine;
                StringBuilder builder = new StringBuilder();
                while ((readLine = in.readLine()) != null) {
                    builder.append(readLine).append("\n");
                }
                PluginDebugLog.runtimeLog(TAG, "mount info="+builder);
            } catch (Exception e) {
                Log.d(TAG, "mount" , e);
            }
        }
    }

    /**
     * Returns false when the exception's first line contains any FILTER_EXCEPTION entry. An empty
     * name is reported.
     */
    private boolean isSendCrashPingback(String exceptionName){
        if(!TextUtils.isEmpty(exceptionName)){
            for(String excption : FILTER_EXCEPTION){
                if(exceptionName.contains(excption)){
                    return false;
                }
            }
        }
        return true;
    }
}
