package com.norlelor.video.apm.reporter;

import android.content.Context;

import com.norlelor.video.apm.util.Logger2;

/**
 * Process-wide singleton. The context passed to setContext is held for as long as the process
 * lives.
 */
public class ApmReporter {
    private static final String TAG = "Apm/ApmReporter";

    private static final ApmReporter INSTANCE = new ApmReporter();
    private Context appContext;



    /**
     * 获取单例实例
     * 
     * @return 单例实例
     */
    public static ApmReporter getInstance() {
        return INSTANCE;
    }

    private ApmReporter() {
    }

    /**
     * Exceptions are logged here rather than passed on to the job runner.
     */
    private void reportStartupInternal() {
        try {
            String params = DeliverUtils.buildQosRequestUrl(appContext);
            DeliverUtils.sendStartUpGet(params);
        } catch (Exception e) {
            Logger2.error(TAG, "reportStarpUp error", e);
        }
    }

    /**
     * 设置上下文
     * @param appContext app context
     */
    public void setContext(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * startup
     */
    public void reportStartup() {
        // The context is checked when the job is submitted. If setContext was not called first,
        // only a warning is logged and nothing is sent.
        if (appContext != null) {
            JobManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    reportStartupInternal();
                }
            });
        } else {
            Logger2.warn(TAG, "sendStartup warn: mContext is null");
        }
    }
}
