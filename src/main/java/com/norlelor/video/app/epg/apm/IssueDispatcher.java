package com.norlelor.video.app.epg.apm;

import android.util.Pair;

import com.norlelor.video.apm.report.Issue;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.report.IssueHelper;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.logrecord.store.LogRecordStore;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.Map;

/**
 * The issue publisher of apm module.
 */
public class IssueDispatcher implements IssueDetectListener {

    private static final String TAG = "IssueDispatcher";

    /**
     * Apm回调接口，监听从apm上报的信息。
     * @param issue 信息对象
     */
    @Override
    public void onDetectIssue(Issue issue) {
        // A null issue is dropped without logging.
        if (issue == null) {
            return;
        }

        // Any exception from reporting is caught and logged here, so it never leaves the APM
        // callback.
        try {
            LogUtils.i(TAG, "onDetectIssue, issue type = ", issue.getType());
            // Makes sure pingback is initialised before any branch below posts. Unknown issue
            // types fall through and post nothing.
            LazyInitHelper.get().initPingback();
            // on anr immediately!
            if ("anr_immediately".equals(issue.getType())) {
                reportAnrImmediately(issue);
                
                // on anr
            } else if ("anr".equals(issue.getType())) {
                reportAnr(issue);

                // on frame rate
            } else if ("fps".equals(issue.getType())) {
                reportFrameRate(issue);

                // on frozen frame
            } else if ("fps_frozen".equals(issue.getType())) {
                reportFrozenFrame(issue);

                // on memory issue
            } else if ("memory".equals(issue.getType())) {
                reportMemory(issue);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onDetectIssue error", e);
        }
    }

    private void reportMemory(Issue issue) {
        Map<String, String> content = issue.getContent();
        if (content == null) {
            return;
        }
        // If no memory usage can be derived, nothing is posted. first is sent as total and second
        // as used.
        Pair<String, String> memory = IssueHelper.getMemoryUsage(issue);

        if (memory != null) {
            PingBackParams params = new PingBackParams();
            params.add("t", "11")
                    .add("ct", "190918_app_memory")
                    .add("activity", content.get("visible_scene"))
                    .add("apm_type", content.get("type"))
                    .add("apm_total", memory.first)
                    .add("apm_used", memory.second);
            PingBack.getInstance().postPingBackToLongYuan(params.build());
            LogUtils.i(TAG, "trigger memory threshold, memory usage  = ", memory.toString());
        }
    }

    private void reportFrozenFrame(Issue issue) {
        Map<String, String> content = issue.getContent();
        if (content == null) {
            return;
        }

        PingBackParams params = new PingBackParams();
        params.add("t", "11")
                .add("ct", "190918_app_frame_frozen")
                .add("activity", content.get("visible_scene"))
                .add("apm_time", content.get("frame_method_time_consuming"));
        PingBack.getInstance().postPingBackToLongYuan(params.build());
        LogUtils.i(TAG, "Freeze frame, content = ", content.toString());
    }

    private void reportFrameRate(Issue issue) {
        Map<String, String> content = issue.getContent();
        if (content == null) {
            return;
        }
        // A missing or unparsable frame_fps becomes -1. Zero or negative rates are not reported.
        float fps = StringUtils.parseFloat(content.get("frame_fps"), -1);
        if (fps <= 0) {
            return;
        }

        PingBackParams params = new PingBackParams();
        params.add("t", "11")
                .add("ct", "190918_app_frame")
                .add("activity", content.get("visible_scene"))
                .add("apm_fps", (int) fps + "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
        LogUtils.i(TAG, "frame rate, content = ", content.toString());
    }

    private void reportAnr(Issue issue) {
        Map<String, String> content = issue.getContent();
        if (content == null) {
            return;
        }
        String message = content.get("extra_info");
        // extra_info is cut to its first 200 characters; a 350-character message keeps 200. A null
        // message is stored as "".
        if (!StringUtils.isEmpty(message) && message.length() >= 200) {
            message = message.substring(0, 200);
        }
        LogRecordStore.saveExtraInfo(AppRuntimeEnv.get().getApplicationContext(),
                message == null ? "" : message);
        LogRecordStore.saveModeTag(AppRuntimeEnv.get().getApplicationContext(), FunctionModeTool.getModeTag());
        LogRecordStore.saveMemoryInfo(AppRuntimeEnv.get().getApplicationContext(), DeviceUtils.getMemoryPrint());

        LogUtils.e(TAG, "anr, content = ", content.toString());
    }

    /**
     * Marks the ANR at once. The event id saved in ApmPreference is what sendPendingAnr finds at
     * the next init. The crash record is then filled and committed.
     */
    private void reportAnrImmediately(Issue issue) {
        Map<String, String> content = issue.getContent();
        if (content == null) {
            return;
        }
        String eventId = PingBackUtils.createEventId();
        String scene = content.get("visible_scene");
        String anrFileName = content.get("report_file_path");
        // ApmReporter posts only the first ANR event per process. The id is still saved and
        // recorded every time.
        ApmReporter.reportAnrEvent(eventId, scene);
        ApmPreference.getInstance(AppRuntimeEnv.get().getApplicationContext()).save("anr_event_id", eventId);
        LogRecordStore.saveCrashType(AppRuntimeEnv.get().getApplicationContext(), "ANR");
        LogRecordStore.saveActivity(AppRuntimeEnv.get().getApplicationContext(), scene);
        LogRecordStore.saveEventId(AppRuntimeEnv.get().getApplicationContext(), eventId);
        LogRecordStore.saveReportFilePath(AppRuntimeEnv.get().getApplicationContext(), anrFileName);

        // Extra info and memory info are stored as empty here; only reportAnr fills them with
        // content.
        LogRecordStore.saveExtraInfo(AppRuntimeEnv.get().getApplicationContext(), "");
        LogRecordStore.saveModeTag(AppRuntimeEnv.get().getApplicationContext(), FunctionModeTool.getModeTag());

        LogRecordStore
                .saveMemoryInfo(AppRuntimeEnv.get().getApplicationContext(), "");
        GetInterfaceTools.getILogRecordProvider().uploadLog();

        LogUtils.i(TAG, "anr immediately, eventID=" , eventId , ", content = " + content.toString());
    }
}
