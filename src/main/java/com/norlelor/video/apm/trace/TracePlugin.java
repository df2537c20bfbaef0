/*
 * Runs two optional tracers chosen by InitParam. init builds them, start and stop switch them
 * together with the base flag, and the frame tracer joins UIThreadMonitor as a listener whose
 * doFrame does the counting. Frozen frames and fps results become Issues for the listener in
 * InitParam; with no listener they are dropped.
 */
package com.norlelor.video.apm.trace;

import android.content.Context;

import com.norlelor.video.apm.base.IInitParam;
import com.norlelor.video.apm.base.Plugin;
import com.norlelor.video.apm.base.PluginListener;
import com.norlelor.video.apm.inner.ANRTracerHelper;
import com.norlelor.video.apm.inner.FrameListener;
import com.norlelor.video.apm.inner.UIThreadMonitor;
import com.norlelor.video.apm.report.Issue;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.util.Logger2;

/**
 * Traces the main thread: ANRs through the tracer ANRTracerHelper picks, and frames through
 * UIThreadMonitor. A frame that takes the frozen threshold or longer is sent as a frozen frame;
 * unless in simple mode, the frame rate is sent once per time slice and on reportFrameInfo.
 */
public class TracePlugin extends Plugin {
    private static final String TAG = "Apm/TracePlugin";

    private final InitParam initParam;
    private AnrTracer anrTracer;
    private FrameTracer frameTracer;

    public TracePlugin(InitParam initParam) {
        // A null param becomes the defaults, where both tracers are off, so the plugin then only
        // flips its flag.
        this.initParam = initParam != null ? initParam : new InitParam();
    }

    @Override
    public String getTag() {
        return "Trace";
    }

    @Override
    public void init(Context context, PluginListener pluginListener) {
        super.init(context, pluginListener);
        if (initParam.enableANRTracer) {
            // A null result from the factory leaves ANR tracing off, since start and stop check
            // for it.
            anrTracer = ANRTracerHelper.createTracer(context, initParam);
        }
        if (initParam.enableFrameTracer) {
            // The monitor is a shared instance, so it is configured here and only started and
            // stopped later.
            UIThreadMonitor.getInstance().init(initParam);
            frameTracer = new FrameTracer();
        }
    }

    @Override
    public void start() {
        super.start();
        if (anrTracer != null) {
            anrTracer.start();
        }
        if (frameTracer != null) {
            UIThreadMonitor.getInstance().start();
            // stop drops the monitor's listeners, so they are added on each start
            UIThreadMonitor.getInstance().addListener(frameTracer);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (anrTracer != null) {
            anrTracer.stop();
        }
        if (frameTracer != null) {
            // Removed before the monitor stops, the reverse of the order in start.
            UIThreadMonitor.getInstance().removeListener(frameTracer);
            UIThreadMonitor.getInstance().stop();
        }
    }

    /**
     * Sends the frame rate of the frames seen since the last report.
     */
    public void reportFrameInfo() {
        if (frameTracer != null) {
            frameTracer.reportFps();
        }
    }

    private void sendIssue(Issue issue) {
        IssueDetectListener listener = initParam.issueDetectListener;
        if (listener != null) {
            listener.onDetectIssue(issue);
        }
    }

    private class FrameTracer extends FrameListener {
        /**
         * 0 means the current slice has no frame yet; the first frame's start time opens the
         * slice.
         */
        private long sliceStartMs = 0;
        /**
         * These counters and lastScene are guarded by the FrameTracer lock, because reportFps can
         * also run from reportFrameInfo on another thread.
         */
        private long frameCount;
        private long frameTimeMs;
        private String lastScene = "";

        @Override
        public void doFrame(String scene, long startMs, long endMs, long frameCostMs, long inputCostNs,
                            long animationCostNs, long traversalCostNs) {
            // With the 500 ms default, a 600 ms frame is sent as frozen and, outside simple mode,
            // is still counted in the rate.
            if (frameCostMs >= initParam.frameFrozenTimeMsThreshold) {
                Issue issue = new Issue(Issue.TYPE_FPS_FROZEN);
                issue.getContent().put(Issue.ISSUE_REPORT_VISIBLE_SCENE, scene);
                issue.getContent().put(Issue.ISSUE_REPORT_FRAME_METHOD_TIME_CONSUMING, String.valueOf(frameCostMs));
                sendIssue(issue);
            }
            if (initParam.frameSimpleMode) {
                return;
            }
            // The refresh interval in whole ms, at least 1; an interval of 16666666 ns gives 16.
            long intervalMs = Math.max(1, UIThreadMonitor.getInstance().getFrameIntervalNanos() / 1000000L);
            synchronized (this) {
                if (sliceStartMs == 0) {
                    sliceStartMs = startMs;
                }
                frameCount++;
                // a frame holds the display for at least one refresh interval
                frameTimeMs += Math.max(frameCostMs, intervalMs);
                lastScene = scene;
            }
            // Checked against the frame's end: with the default 60000 ms slice, a frame ending
            // 60000 ms after the slice opened sends the rate and starts a new slice.
            if (endMs - sliceStartMs >= initParam.frameTimeSliceMs) {
                reportFps();
            }
        }

        void reportFps() {
            long count;
            long time;
            String scene;
            synchronized (this) {
                // Copied and reset in one locked step, so frames that arrive meanwhile go into the
                // next slice; the Issue is built outside the lock.
                count = frameCount;
                time = frameTimeMs;
                scene = lastScene;
                frameCount = 0;
                frameTimeMs = 0;
                sliceStartMs = 0;
            }
            // With no frames since the last report, nothing is sent.
            if (count == 0 || time == 0) {
                return;
            }
            // Frames per second over the summed frame time: 3 frames costing 5, 20 and 40 ms with
            // a 16 ms interval count 16 + 20 + 40 = 76 ms, giving 3000 / 76 ≈ 39.5.
            float fps = count * 1000f / time;
            Logger2.info(TAG, "fps=" + fps + " frames=" + count);
            Issue issue = new Issue(Issue.TYPE_FPS);
            issue.getContent().put(Issue.ISSUE_REPORT_VISIBLE_SCENE, scene);
            issue.getContent().put(Issue.ISSUE_REPORT_FRAME_FPS, String.valueOf(fps));
            sendIssue(issue);
        }
    }

    public static class InitParam implements IInitParam {
        public boolean enableANRTracer;
        /** On API 21 and above the ANR tracer rests on the native monitor and must be asked for. */
        public boolean enableANRTracerGreater21;
        /** Whether an ANR counts only once the system lists this process as not responding. */
        public boolean checkPid = true;
        public boolean enableFrameTracer;
        /**
         * Sends frozen frames only and skips the frame-rate counting.
         */
        public boolean frameSimpleMode;
        /**
         * Frames of at least this many ms count as frozen.
         */
        public long frameFrozenTimeMsThreshold = 500;
        /**
         * Length of one fps slice in ms, one minute by default.
         */
        public long frameTimeSliceMs = 60 * 1000;
        public IssueDetectListener issueDetectListener;

        /**
         * Setters return this so they chain; the API 21 and checkPid fields have no setter and are
         * set directly.
         */
        public InitParam setEnableANRTracer(boolean enable) {
            this.enableANRTracer = enable;
            return this;
        }

        public InitParam setEnableFrameTracer(boolean enable) {
            this.enableFrameTracer = enable;
            return this;
        }

        public InitParam setFrameSimpleMode(boolean simpleMode) {
            this.frameSimpleMode = simpleMode;
            return this;
        }

        public InitParam setFrameFrozenTimeMsThreshold(long thresholdMs) {
            this.frameFrozenTimeMsThreshold = thresholdMs;
            return this;
        }

        public InitParam setFrameTimeSliceMs(long sliceMs) {
            this.frameTimeSliceMs = sliceMs;
            return this;
        }

        public InitParam setIssueDetectListener(IssueDetectListener listener) {
            this.issueDetectListener = listener;
            return this;
        }
    }
}
