/*
 * Logs the process name, then initialises PluginController only when ProcessHelper reports the
 * host process; in any other process the call only logs. processName serves only the log line,
 * while the check reads the Application.
 */
package com.norlelor.video.plugincenter;

import android.app.Application;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.ProcessHelper;

/**
 * Starts the plugin centre when the application launches: in the host process the plugin
 * controller restores and merges its plugin lists.
 */
public class PluginCenterInitializer {
    private static final String TAG = "PluginCenterInitializer";

    public void initPluginCenter(Application application, String processName) {
        PluginDebugLog.runtimeLog(TAG, "initPluginCenter, process -> " + processName);
        if (ProcessHelper.isHostProcess(application)) {
            PluginController.getInstance().init(application);
        }
    }
}
