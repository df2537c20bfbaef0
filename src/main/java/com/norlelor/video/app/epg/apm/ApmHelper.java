package com.norlelor.video.app.epg.apm;

import android.content.Context;

import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.apm.memory.MemoryPlugin;
import com.norlelor.video.apm.reporter.ApmReportParams;
import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.domain.DomainPrefixImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

/**
 * The apm helper.
 */
public class ApmHelper {

    private static final String TAG = "Apm/ApmHelper";
    /**
     * Read without the lock by isAnrEnabled. It is set to true even when every switch is off, so
     * later init calls return early and isAnrEnabled does not throw.
     */
    private static volatile boolean inited = false;
    private static boolean anrEnabled = false;
    private static boolean frameEnabled = false;
    private static boolean frameFrozenEnabled = false;
    private static boolean memoryEnabled = false;

    /**
     * Init the apm component.
     *
     * @param ctx context
     */
    public static synchronized void init(Context ctx) {
        // Runs at most once per process; any later call only logs.
        if (inited) {
            LogUtils.i(TAG, "apm module is aready inited!");
            return;
        }

        // 检测是否上次退出是anr
        ApmReporter.sendPendingAnr();
        
        // 获取apm开关
        if (Project.getInstance().getBuild().isApkTest()) {
            // Test builds always trace ANR, whatever the dynamic switch says.
            anrEnabled = true;
        } else {
            anrEnabled = GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().isEnableANRMonitor();
        }
        frameEnabled = GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().isEnableFpsMonitor();
        frameFrozenEnabled = GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().isEnableFrameFrozenMonitor();
        memoryEnabled = GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().isEnableMemoryMonitor();

        // With every switch off, Apm is never built or started and no init status is reported.
        if (!anrEnabled && !frameEnabled && !frameFrozenEnabled && !memoryEnabled) {
            LogUtils.i(TAG, "apm module is invalid!");
            inited = true;
            return;
        }

        // 构建问题分发器
        IssueDispatcher issuePublisher = new IssueDispatcher();

        // 构建apm
        Apm.Builder apmBuilder = new Apm.Builder(ctx);
        ApmReportParams reportParams = new ApmReportParams.Builder()
                .setPf("3").setP("31").setP1("312")
                .setAppId("YOUR_APM_APP_ID")
                .setV(AppClientUtils.getClientVersion())
                .setU(DeviceUtils.getDeviceId())
                .setMkey(Project.getInstance().getBuild().getVrsUUID())
                .build();
        apmBuilder.reportParams(reportParams);

        // 构建trace（卡顿，卡帧）插件
        if (anrEnabled || frameEnabled || frameFrozenEnabled) {
            // The frame tracer runs if either frame switch is on. Simple mode is used only when
            // frozen-frame detection is on without full frame tracing. The time slice is 60 * 10 *
            // 1000 = 600000 ms, which is ten minutes.
            TracePlugin.InitParam insightPluginParams = new TracePlugin.InitParam()
                    .setEnableANRTracer(anrEnabled)
                    .setEnableFrameTracer(frameEnabled || frameFrozenEnabled)
                    .setFrameSimpleMode(!frameEnabled && frameFrozenEnabled)
                    .setFrameFrozenTimeMsThreshold(500)
                    .setFrameTimeSliceMs(60 * 10 * 1000)
                    .setIssueDetectListener(issuePublisher);

            TracePlugin tracePlugin = new TracePlugin(insightPluginParams);
            apmBuilder.plugin(tracePlugin);
        }

        // 构建内存插件
        if (memoryEnabled) {
            // Shares the same dispatcher as the trace plugin, so every issue type arrives in one
            // onDetectIssue.
            MemoryPlugin.InitParam memoryPluginParams = new MemoryPlugin.InitParam()
                    .setIssueDetectListener(issuePublisher)
                    .setReportRation(0.9f);
            MemoryPlugin mMemoryPlugin = new MemoryPlugin(memoryPluginParams);
            apmBuilder.plugin(mMemoryPlugin);
        }

        // init和start apm
        Apm.enableDebugLog(false);
        Apm.setDomainPrefix(DomainPrefixImpl.getInstance());
        Apm.init(apmBuilder.build());
        Apm.start();
        // Set only after Apm.start, so isAnrEnabled throws while an enabled init is still running.
        inited = true;

        // Both reports go out after Apm has started.
        ApmReporter.reportInitStatus(anrEnabled, frameEnabled, frameFrozenEnabled, memoryEnabled);
        ApmReporter.reportStartup();

        LogUtils.i(TAG, "apm module is inited!");
    }

    /**
     * @return anr plugin is enable or not.
     */
    public static boolean isAnrEnabled() {
        // Callers must run init first, or this throws.
        if (!inited) {
            throw new IllegalStateException("apm module is not inited!");
        }
        return anrEnabled;
    }

    public static String getAnrFileName() {
        return Apm.getAnrFileName();
    }
}
