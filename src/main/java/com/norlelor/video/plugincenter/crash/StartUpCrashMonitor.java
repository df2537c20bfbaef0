package com.norlelor.video.plugincenter.crash;

import android.content.Context;
import android.util.Log;

public class StartUpCrashMonitor {
    private static final String TAG = "StartUpCrashMonitor";
    private StartUpCrashHandler mCrashHandler;

    private static class SingletonHolder {
        static StartUpCrashMonitor instance = new StartUpCrashMonitor();
    }

    public static StartUpCrashMonitor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A second start keeps the first handler and ignores the new context.
     */
    public void start(Context context) {
        Log.d(TAG, "host crash monitor start");
        if (mCrashHandler == null) {
            mCrashHandler = new StartUpCrashHandler(context);
        }
    }

    /**
     * After end, start installs a fresh handler that chains to whatever default is current at that
     * moment.
     */
    public void end() {
        Log.d(TAG, "host crash monitor end");
        if (mCrashHandler != null) {
            mCrashHandler.destroy();
            mCrashHandler = null;
        }
    }
}
