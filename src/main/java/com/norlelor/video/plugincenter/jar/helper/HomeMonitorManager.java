package com.norlelor.video.plugincenter.jar.helper;

import android.content.Context;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

/**
 * on home key pressed monitor manager.
 */
public class HomeMonitorManager {
    private static final String TAG = "HomeMonitorManager";
    private HomeMonitorHelper mHomeMonitor;

    private static class SingletonHandler {
        private static HomeMonitorManager sSingleton = new HomeMonitorManager();
    }

    public static HomeMonitorManager getInstance() {
        return SingletonHandler.sSingleton;
    }

    /**
     * The helper is built once with the first context. Later calls only update the start type.
     */
    public void start(Context context, String startType) {
        if (mHomeMonitor == null) {
            mHomeMonitor = new HomeMonitorHelper(mHomePressedListener, context);
        }
        mHomeMonitor.setStartType(startType);
    }

    /**
     * After end, the next start builds a fresh helper with the context passed then.
     */
    public void end() {
        if (mHomeMonitor != null) {
            mHomeMonitor.onDestroy();
            mHomeMonitor = null;
        }
    }

    /**
     * Each home press is reported to pingback with the start type current at that moment.
     */
    private HomeMonitorHelper.OnHomePressedListener mHomePressedListener = new HomeMonitorHelper.OnHomePressedListener() {
        @Override
        public void onHomePressed(String startType) {
            PluginDebugLog.runtimeLog(TAG, "onHomePressed");
            PluginPingbackSender.onHomeKeyPressed(startType);
        }
    };
}
