/*
 * Polls memory on its own HandlerThread: start creates the thread and posts checkTask, which runs
 * check and reposts itself every minute while alive; stop drops pending tasks and quits the
 * thread. check compares heap and device memory with the ratio from MemoryPlugin.InitParam, and
 * report builds the Issue with the visible scene and the start time.
 */
package com.norlelor.video.apm.inner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.norlelor.video.apm.base.Plugin;
import com.norlelor.video.apm.memory.MemoryPlugin;
import com.norlelor.video.apm.report.Issue;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.util.Logger2;

/**
 * Checks the Java heap and the system memory once a minute while started. When the used share
 * of either reaches the report ratio, a memory issue is sent (sizes in KB); it is sent again only
 * after the usage has dropped below the ratio.
 */
public class MemoryMonitor implements LifecycleMonitor {
    private static final String TAG = "Apm/MemoryMonitor";
    private static final long CHECK_INTERVAL_MS = 60 * 1000;

    private final Plugin plugin;
    private final MemoryPlugin.InitParam initParam;
    private HandlerThread thread;
    private Handler handler;
    private volatile boolean alive;
    /**
     * Read and written only by check on the monitor thread; each one records whether the last
     * check was over the ratio.
     */
    private boolean javaReported;
    private boolean systemReported;
    private long startTime;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            check();
            // Checked after the run, so a stop that comes during check ends the chain.
            if (alive) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public MemoryMonitor(Plugin plugin, MemoryPlugin.InitParam initParam) {
        this.plugin = plugin;
        this.initParam = initParam;
    }

    @Override
    public synchronized void start() {
        if (alive) {
            return;
        }
        alive = true;
        startTime = System.currentTimeMillis();
        // A new thread on every start, since stop quits the old one.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        // The first check runs at once, not a minute after start.
        handler.post(checkTask);
    }

    @Override
    public synchronized void stop() {
        if (!alive) {
            return;
        }
        alive = false;
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    private void check() {
        Runtime runtime = Runtime.getRuntime();
        long javaMax = runtime.maxMemory() / 1024;
        long javaUsed = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        // Example: a 262144 KB heap limit with a ratio of 0.8 gives a threshold of 209715.2 KB, so
        // 210000 KB used is over it.
        boolean javaOver = javaUsed >= javaMax * initParam.reportRation;
        if (javaOver && !javaReported) {
            report(Issue.VALUE_MEMORY_TYPE_JAVA, Issue.ISSUE_REPORT_MEMORY_APP_MEM, javaMax,
                    Issue.ISSUE_REPORT_MEMORY_APP_MEM_USED, javaUsed);
        }
        // Because of this flag, a report goes out only on the check that crosses the ratio;
        // staying over sends nothing more until a check falls below it.
        javaReported = javaOver;

        Context context = plugin.getContext();
        // With no context yet, as before init, the system check is skipped.
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            long total = info.totalMem / 1024;
            long used = (info.totalMem - info.availMem) / 1024;
            // The system's lowMemory flag counts as over even below the ratio; a total of 0 never
            // counts.
            boolean systemOver = total > 0 && (used >= total * initParam.reportRation || info.lowMemory);
            if (systemOver && !systemReported) {
                report(Issue.VALUE_MEMORY_TYPE_SYSTEM, Issue.ISSUE_REPORT_MEMORY_SYSTEM_MEMORY, total,
                        Issue.ISSUE_REPORT_MEMORY_SYSTEM_MEM_USED, used);
            }
            systemReported = systemOver;
        }
    }

    private void report(String type, String totalKey, long total, String usedKey, long used) {
        Logger2.info(TAG, "memory over ratio: type=" + type + " total=" + total + " used=" + used);
        IssueDetectListener listener = initParam.issueDetectListener;
        // Without a listener the crossing is only logged, yet the flags still treat it as
        // reported.
        if (listener == null) {
            return;
        }
        Issue issue = new Issue(Issue.TYPE_MEMORY);
        issue.getContent().put(Issue.ISSUE_REPORT_MEMORY_TYPE, type);
        issue.getContent().put(totalKey, String.valueOf(total));
        issue.getContent().put(usedKey, String.valueOf(used));
        issue.getContent().put(Issue.ISSUE_REPORT_MEMORY_RATIO, String.valueOf(initParam.reportRation));
        issue.getContent().put(Issue.ISSUE_REPORT_MEMORY_STARTED_TIME, String.valueOf(startTime));
        issue.getContent().put(Issue.ISSUE_REPORT_VISIBLE_SCENE, ApmState.getInstance().getVisibleScene());
        listener.onDetectIssue(issue);
    }
}
