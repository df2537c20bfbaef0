package com.norlelor.video.apm.inner;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Watches /data/anr/ for files closed after writing and treats any name containing "trace" as an
 * ANR dump. It reports at most once per DEBOUNCE_MS window, so a burst of writes to one dump
 * yields one report.
 */
public class AnrTracer extends com.norlelor.video.apm.trace.AnrTracer {
    private static final long DEBOUNCE_MS = 10 * 1000;

    private static final String ANR_DIR = "/data/anr/";

    private FileObserver anrObserver;

    private Context context;

    private Handler mainHandler;

    private TracePlugin.InitParam initParam;

    private IssueDetectListener issueListener;

    private volatile String anrDir;
    private volatile boolean dirReady = false;

    /*package*/ AnrTracer(Context context, TracePlugin.InitParam initParam) {
        this.tag = "Apm/ANRTracer";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        if (initParam != null) {
            this.initParam = initParam;
            this.issueListener = initParam.issueDetectListener;
        } else {
            this.initParam = new TracePlugin.InitParam();
            this.issueListener = null;
        }
    }

    @Override
    protected void onStart() {
        // Stops any earlier observer first so a repeated start never leaves two observers firing,
        // and drops a pending debounce reset.
        onStop();
        anrObserver = new FileObserver(ANR_DIR, FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                // A null path or a file whose name lacks "trace" is not an ANR dump and is skipped
                // before the debounce flag is touched.
                if ((path == null) || !path.contains("trace")) {
                    if (Logger2.enabled) {
                        Logger2.info(tag, "onEvent: not anr file: path=" + path);
                    }
                    return;
                }
                // The crash directory is resolved lazily on the observer thread, before
                // getLastAnrPath needs it.
                ensureAnrDir();
                if (Logger2.enabled) {
                    Logger2.info(tag, "onEvent: event=" + event + " path=" + path);
                }
                if (handled) {
                    Logger2.info(tag, "onEvent: ignore because has handled");
                    return;
                }
                // The flag is set before collecting so that later writes during the same dump are
                // dropped. It is cleared only by the runnable posted to the main looper, so while
                // the main thread stays blocked the flag stays set.
                handled = true;
                if (ANRTracerHelper.shouldReportAnr(context, initParam.checkPid, pid)) {
                    collectAnrInfo();
                }
                mainHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                handled = false;
                            }
                        },
                        DEBOUNCE_MS);
            }

            // 防抖标记，延时后复位
            volatile boolean handled = false;
        };
        try {
            if (anrObserver != null) {
                anrObserver.startWatching();
            }
        } catch (Throwable t) {
            Logger2.error(tag, "start watching error", t);
        }
    }

    private void collectAnrInfo() {
        try {
            if (Logger2.enabled) {
                Logger2.debug(tag, "collection anr info start");
            }
            String anrTime = SystemInfoUtils.formatTimeMillis(System.currentTimeMillis());
            String processName = context.getPackageName();
            JSONObject anrTrace;
            File anrFile = SystemInfoUtils.getTraceFile(processName, 6000L);
            // With no usable trace file, the report is built from the runtime state instead.
            if ((anrFile == null) || !anrFile.exists()) {
                Logger2.debug(tag, "collection anr info: trace file not exist, try to get it from runtime");
                anrTrace = ANRTracerHelper.buildTraceJson(processName, context, getLastAnrPath());
            } else {
                Logger2.debug(tag, "collection anr info: trace file=" + anrFile.getAbsolutePath() + " packageName="
                        + processName);
                anrTrace = ANRTracerHelper.parseTraceFile(anrFile, processName, context, getLastAnrPath());
            }
            ANRTracerHelper.reportAnrIssue(issueListener, anrTime, processName, anrTrace, getLastAnrPath());
            if (Logger2.enabled) {
                Logger2.debug(tag, "collection anr info end");
            }
        } catch (Throwable t) {
            Logger2.error(tag, "collection anr info error", t);
        }
    }

    @Override
    protected void onStop() {
        if (anrObserver != null) {
            try {
                anrObserver.stopWatching();
            } catch (Throwable t) {
                Logger2.error(tag, "stop watching error", t);
            }
            anrObserver = null;
        }
        // Also removes a queued debounce reset; that flag belonged to the discarded observer
        // anyway.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void ensureAnrDir() {
        if (!dirReady) {
            anrDir = SystemInfoUtils.getCrashDirectory(context);
            dirReady = true;
        }
    }

    private String getLastAnrPath() {
        return anrDir + File.separator + "anr_last";
    }
}
