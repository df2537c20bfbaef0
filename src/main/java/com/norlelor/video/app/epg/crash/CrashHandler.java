package com.norlelor.video.app.epg.crash;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String tag = CrashHandler.class.getSimpleName();
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    
    public CrashHandler() {
        // Captures the default handler in place when this object is built; every crash not ignored
        // below is passed on to that handler.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.i(tag, "uncaughtException, mDefaultUncaughtExceptionHandler = ", mDefaultUncaughtExceptionHandler);
        
        // A TimeoutException from the finalizer watchdog thread is swallowed, so it never reaches
        // the default handler.
        if (thread != null && TextUtils.equals(thread.getName(), "FinalizerWatchdogDaemon")
        && ex instanceof TimeoutException) {
            LogUtils.i(tag, "uncaughtException, ignore FinalizerWatchdogDaemon TimeoutException");
            return;
        }
        
        // Only on OutOfMemoryError in APK test runs, this logs every live thread's name and id.
        // Any failure while listing is dropped, so forwarding below still happens.
        if (ex instanceof OutOfMemoryError && AppRuntimeEnv.get().isApkTest()) {
            try {
                Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
                int index = 0;
                for (Iterator<Thread> it = threadSet.iterator(); it.hasNext();) {
                    Thread t = it.next();
                    LogUtils.d(tag, "---- print thread ", index, ", name : ", t.getName(), " , id : ", t.getId(), "  ----");
                    index++;
                }
            } catch (Exception x) {
            }
        }
        
        // With no earlier handler, the exception ends here.
        if (mDefaultUncaughtExceptionHandler != null) {
            mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
