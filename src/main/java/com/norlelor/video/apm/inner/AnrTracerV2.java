package com.norlelor.video.apm.inner;

import android.content.Context;

import com.norlelor.video.apm.anr.ANRMonitorNative;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.reporter.JobManager;
import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * Driven by the native monitor's callback instead of polling. The listener is registered in the
 * constructor, and onStart and onStop do nothing, so it stays registered for the life of this
 * object.
 */
public class AnrTracerV2 extends com.norlelor.video.apm.trace.AnrTracer {
    private volatile String anrDir;
    private volatile boolean dirReady = false;

    private Date startDate = null;

    private ANRMonitorNative.AnrListener nativeListener;

    private Context context;
    private TracePlugin.InitParam initParam;
    private IssueDetectListener issueListener;

    /*package*/ AnrTracerV2(Context context, TracePlugin.InitParam initParam) {
        this.tag = "Apm/ANRTracerV2";
        this.context = context;
        this.startDate = new Date();

        if (initParam != null) {
            this.initParam = initParam;
            this.issueListener = initParam.issueDetectListener;
        } else {
            this.initParam = new TracePlugin.InitParam();
            this.issueListener = null;
        }

        nativeListener =
                new ANRMonitorNative.AnrListener() {
                    @Override
                    public void onAnr() {
                        // Passes false for checkPid regardless of initParam.checkPid, unlike the
                        // other tracers.
                        if (ANRTracerHelper.shouldReportAnr(context, false, pid)) {
                            // Both files are created, and the immediate report sent, before the
                            // slower thread dump in saveAnrInfo starts.
                            String path = createMirrorFile();

                            String qmasPath = getQmasFilePath();
                            SystemInfoUtils.createFileIfNotExists(qmasPath);
                            if (Logger2.enabled) {
                                Logger2.debug(tag, "create qmas file end: file path=" + qmasPath);
                            }

                            ANRTracerHelper.reportImmediateIssue(issueListener, path);

                            saveAnrInfo(path, qmasPath);
                        }
                    }
                };

        ANRMonitorNative.getInstance().addListener(nativeListener);

        // Resolves the crash directory off the calling thread. Path getters call ensureAnrDir
        // themselves, so a callback arriving before this job runs still gets a directory.
        JobManager.getInstance()
                .submit(
                        new Runnable() {
                            @Override
                            public void run() {
                                ensureAnrDir();
                            }
                        });
    }

    // 保存ANR信息
    private void saveAnrInfo(String mirrorPath, String qmasPath) {
        try {
            if (Logger2.enabled) {
                Logger2.debug(tag, "collect anr info start");
            }

            // 收集调用栈
            String traceInfo = ANRTracerHelper.dumpMainThreadTrace(context.getPackageName());
            if (Logger2.enabled) {
                Logger2.debug(tag, "collect trace info end");
            }
            // 写入镜像
            ANRTracerHelper.saveAnrInfoToPath(traceInfo, mirrorPath);
            Logger2.debug(tag, "save to mirror file end: path=" + mirrorPath);
            // 写入qmas
            JSONObject root = new JSONObject();
            ANRTracerHelper.prepareReport(root, startDate, context);

            ANRTracerHelper.writeTombstone(qmasPath, root);
            Logger2.debug(tag, "save to qmas file [basic info] end: path=" + qmasPath);

            ANRTracerHelper.saveAnrInfo(traceInfo, qmasPath);
            Logger2.debug(tag, "save to qmas file end");

            // 上报
            JSONObject trace = new JSONObject();
            SystemInfoUtils.putSafely(trace, "traces", traceInfo);
            ANRTracerHelper.reportAnrIssueNoTrace(
                    issueListener, SystemInfoUtils.formatTimeMillis(System.currentTimeMillis()), trace, mirrorPath);
            if (Logger2.enabled) {
                Logger2.debug(tag, "collect anr info end");
            }
        } catch (Throwable t) {
            Logger2.error(tag, "collect anr info error", t);
        }
    }

    private String createMirrorFile() {
        // 创建镜像文件
        String mirrorPath = getMirrorFilePath();
        ANRTracerHelper.saveBasicInfoToMirrorFile(mirrorPath);
        if (Logger2.enabled) {
            Logger2.debug(tag, "create mirror file end: file path=" + mirrorPath);
        }
        return mirrorPath;
    }

    /**
     * anrDir is written before dirReady, so a thread seeing dirReady true also sees the directory.
     * Concurrent first calls may each resolve it.
     */
    private String ensureAnrDir() {
        if (dirReady) {
            return anrDir;
        } else {
            anrDir = SystemInfoUtils.getCrashDirectory(context);
            dirReady = true;
            return anrDir;
        }
    }

    private String getMirrorFilePath() {
        ensureAnrDir();
        return anrDir + File.separator + "anr_last";
    }

    private String getQmasFilePath() {
        ensureAnrDir();
        // Named by timestamp, so each ANR gets its own file, while the mirror path "anr_last" is
        // the same every time.
        return anrDir + File.separator + SystemInfoUtils.formatFileTimestamp() + ".anr.apm";
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
        // noop
    }
}
