package com.norlelor.video.apm.inner;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Watchdog tracer. A background thread posts a runnable that clears isAnr on the main looper, then
 * sleeps anrTimeoutMs. If isAnr is still set afterwards, the main thread was blocked that long and
 * the tracer looks for a trace file.
 */
public class AnrTracer21 extends com.norlelor.video.apm.trace.AnrTracer {
    private volatile String anrDir;
    private volatile boolean dirReady = false;

    private Context context;
    private Handler mainHandler;
    private TracePlugin.InitParam initParam;
    private IssueDetectListener issueListener;
    private volatile boolean isAnr = false;
    private WatchDogHandler watchDogHandler;

    // 默认5s
    private long anrTimeoutMs = 5000;
    /**
     * Only delays the first round. Later rounds are sent without delay, so each round lasts about
     * anrTimeoutMs.
     */
    private long watchIntervalMs = 5000;
    /**
     * When true, a missing trace file stops the tracer entirely instead of reporting from runtime
     * state.
     */
    private boolean ignoreMissingTrace = true;
    private static final int MSG_WATCH = 1;
    private static final int MSG_TRACE_FRESH = 2;

    /**
     * A fresh trace is awaited for at most MAX_RETRY checks, RETRY_DELAY_MS apart. That is 10
     * checks from 0.5 s to 5 s, after which watching resumes.
     */
    private static final long RETRY_DELAY_MS = 500;
    private static final int MAX_RETRY = 10;

    /*package*/ AnrTracer21(Context context, TracePlugin.InitParam initParam) {
        this.tag = "Apm/ANRTracer21";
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
    public void onStart() {
        // onStop quits the looper and clears this field, so each start after a stop gets a new
        // thread.
        if (watchDogHandler == null) {
            HandlerThread handlerThread = new HandlerThread(tag);
            handlerThread.start();
            watchDogHandler = new WatchDogHandler(handlerThread.getLooper());
        }
        // Clears queued rounds so a repeated start does not run two watch loops at once.
        watchDogHandler.removeCallbacksAndMessages(null);
        watchDogHandler.sendEmptyMessageDelayed(MSG_WATCH, watchIntervalMs);
    }

    @Override
    public void onStop() {
        if (watchDogHandler != null) {
            // Set before quitting. A round already sleeping checks it on waking and returns
            // without reporting.
            watchDogHandler.stopped = true;
            watchDogHandler.removeCallbacksAndMessages(null);
            watchDogHandler.getLooper().quit();
            watchDogHandler = null;
        }
    }

    /**
     * The trace file counts as fresh relative to the moment captured here, not the moment of each
     * retry. arg1 is the attempt number and starts at 1.
     */
    private void postFreshnessCheck(String traceFile) {
        if (watchDogHandler != null) {
            long timeMillis = System.currentTimeMillis();
            Pair<String, Long> pair = new Pair<>(traceFile, timeMillis);
            Message message = Message.obtain();
            message.what = MSG_TRACE_FRESH;
            message.obj = pair;
            message.arg1 = 1;
            watchDogHandler.sendMessageDelayed(message, RETRY_DELAY_MS);
        }
    }

    /**
     * Returns true when no retry is needed. A null path counts as fresh without reporting. On a
     * fresh file the tracer either reports or restarts the watch loop; otherwise the loop stays
     * paused while the caller retries.
     */
    private boolean isTraceFresh(String traceFile, long timeMillis) {
        if (traceFile == null) {
            return true;
        }
        boolean result = SystemInfoUtils.isFileNewerThan(new File(traceFile), timeMillis);
        if (result) {
            if (ANRTracerHelper.shouldReportAnr(context, initParam.checkPid, pid)) {
                collectAnrInfo(context.getPackageName());
            } else {
                scheduleWatchDog();
            }
        }
        return result;
    }

    private void collectAnrInfo(String processName) {
        try {
            if (Logger2.enabled) {
                Logger2.debug(tag, "collection anr info start");
            }
            String anrTime = SystemInfoUtils.formatTimeMillis(System.currentTimeMillis());
            JSONObject anrTrace = ANRTracerHelper.buildTraceJson(processName, context, getLastAnrPath());
            ANRTracerHelper.reportAnrIssue(issueListener, anrTime, processName, anrTrace, getLastAnrPath());
            if (Logger2.enabled) {
                Logger2.debug(tag, "collection anr info end");
            }
        } catch (Throwable t) {
            Logger2.error(tag, "collection anr info error", t);
        }
        // Runs even when reporting threw, so one failed report does not end watching.
        rescheduleWatchDog();
    }

    private void ensureAnrDir() {
        if (!dirReady) {
            anrDir = SystemInfoUtils.getCrashDirectory(context);
            dirReady = true;
        }
    }

    /** check whether the trace file exists and report the ANR or watch its freshness */
    private void checkTraceFile() {
        // When the trace file is missing and ignored, nothing reschedules the watch loop here.
        String processName = context.getPackageName();
        File traceFile = SystemInfoUtils.getTraceFile(processName);
        if (traceFile == null) {
            if (!ignoreMissingTrace) {
                Logger2.info(tag, "traceFile not exist, try to get it from runtime");
                if (ANRTracerHelper.shouldReportAnr(context, initParam.checkPid, pid)) {
                    collectAnrInfo(processName);
                } else {
                    scheduleWatchDog();
                }
            } else {
                Logger2.info(tag, "traceFile not exist and ignore");
            }
        } else {
            Logger2.info(tag, "traceFile exist, detect traceFile lastModified");
            postFreshnessCheck(traceFile.getAbsolutePath());
        }
    }

    /** restart the watchdog loop */
    private void rescheduleWatchDog() {
        scheduleWatchDog();
    }

    private void scheduleWatchDog() {
        if (watchDogHandler != null) {
            watchDogHandler.sendEmptyMessage(MSG_WATCH);
        }
    }

    private String getLastAnrPath() {
        return anrDir + File.separator + "anr_last";
    }

    private class WatchDogHandler extends Handler {

        volatile boolean stopped = false;

        private WatchDogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH:
                    if (stopped) {
                        return;
                    }
                    // 检测ANR
                    ensureAnrDir();
                    // Set on the watchdog thread and cleared only by the main thread, hence
                    // volatile.
                    isAnr = true;
                    if (Logger2.enabled) {
                        Logger2.info(tag, "sub thread: set isANR is true");
                    }
                    mainHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    isAnr = false;
                                    if (Logger2.enabled) {
                                        Logger2.info(tag, "main thread: set isANR is false");
                                    }
                                }
                            });

                    // Runs on the handler thread, so onStop quits this handler's own looper. The
                    // runnable posted above still runs on the main thread.
                    if (ignoreMissingTrace && SystemInfoUtils.getTraceFile(context.getPackageName()) == null) {
                        Logger2.info(tag, "trace file not exist and stopTraceInternal");
                        onStop();
                        return;
                    }

                    try {
                        // Blocks the handler thread. Freshness messages queued meanwhile wait
                        // until the sleep ends. An interrupt ends the loop without rescheduling.
                        Thread.sleep(anrTimeoutMs);
                    } catch (InterruptedException e) {
                        Logger2.error(tag, "WatchDogHandler handleMessage has been interrupted", e);
                        return;
                    }

                    if (stopped) {
                        return;
                    }
                    if (Logger2.enabled) {
                        Logger2.info(tag, "sub thread after sleep: isANR =" + isAnr);
                    }
                    // 5s 后还是ANR？
                    if (isAnr) {
                        // A debugger pausing the main thread would look like an ANR, so no report
                        // is made and the next round starts.
                        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                            Logger2.warn(tag, "ANR maybe happened but ignore: Debug.isDebuggerConnected");
                            scheduleWatchDog();
                        } else {
                            Logger2.warn(tag, "ANR maybe happened");
                            checkTraceFile();
                        }
                    } else {
                        scheduleWatchDog();
                    }

                    break;
                case MSG_TRACE_FRESH:
                    // obj is always the Pair built by postFreshnessCheck or by the retry below.
                    Pair<String, Long> pair = (Pair<String, Long>) msg.obj;
                    int retryCount = msg.arg1;
                    if (retryCount > MAX_RETRY) {
                        scheduleWatchDog();
                        break;
                    }
                    ensureAnrDir();
                    String traceFilePath = pair.first;
                    long timeMillis = pair.second;

                    boolean res = isTraceFresh(traceFilePath, timeMillis);
                    if (Logger2.enabled) {
                        Logger2.info(
                                tag,
                                "detectTraceFileFreshInternal, retry count="
                                        + retryCount
                                        + " isFresh="
                                        + res);
                    }
                    // Retries with the same path and start time and a higher attempt count. The
                    // watch loop stays paused until the file is fresh or retries run out.
                    if (!res) {
                        // maybe not frequent update, check later
                        Message newMessage = Message.obtain();
                        newMessage.what = MSG_TRACE_FRESH;
                        newMessage.obj = pair;
                        newMessage.arg1 = retryCount + 1;
                        sendMessageDelayed(newMessage, RETRY_DELAY_MS);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
