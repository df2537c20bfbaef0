package com.norlelor.video.apm.memory;

import android.content.Context;

import com.norlelor.video.apm.base.IInitParam;
import com.norlelor.video.apm.base.Plugin;
import com.norlelor.video.apm.base.PluginListener;
import com.norlelor.video.apm.inner.MemoryMonitor;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.util.Logger2;

/**
 * Owns one MemoryMonitor. It is created in init and driven by start and stop.
 */
public class MemoryPlugin extends Plugin {

    private static final String TAG = "APM/MemoryPlugin";

    private InitParam initParam;
    private MemoryMonitor memoryMonitor;

    public MemoryPlugin(InitParam initParam) {
        // A null argument is replaced with defaults: reportRation 0.9 and no listener.
        if (initParam == null) {
            initParam = new InitParam();
        }
        this.initParam = initParam;
    }

    @Override
    public void destroy() {
        super.destroy();
        Logger2.info(TAG, "destroy!");
    }

    @Override
    public String getTag() {
        return "Memory";
    }

    @Override
    public void init(Context context, PluginListener pluginListener) {
        super.init(context, pluginListener);
        Logger2.info(TAG, "init!");
        memoryMonitor = new MemoryMonitor(this, initParam);
    }

    @Override
    public void start() {
        super.start();
        Logger2.info(TAG, "start!");
        // Before init, memoryMonitor is null, so start and stop only update the base Plugin.
        if (memoryMonitor != null) {
            memoryMonitor.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        Logger2.info(TAG, "stop!");
        if (memoryMonitor != null) {
            memoryMonitor.stop();
        }
    }

    public static class InitParam implements IInitParam {

        public float reportRation;

        public IssueDetectListener issueDetectListener;


        public InitParam() {
            // Default ratio used when no value is set.
            reportRation = 0.9f;
        }

        /**
         * The setters return this so calls can be chained.
         */
        public InitParam setIssueDetectListener(IssueDetectListener issueDetectListener) {
            this.issueDetectListener = issueDetectListener;
            return this;
        }

        public InitParam setReportRation(float reportRation) {
            Logger2.debug(TAG, "setReportRation(" + reportRation + ")");
            this.reportRation = reportRation;
            return this;
        }

    }

}
