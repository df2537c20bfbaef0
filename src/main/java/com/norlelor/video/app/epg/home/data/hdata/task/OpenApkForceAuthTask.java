package com.norlelor.video.app.epg.home.data.hdata.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.IOperatorFeatureCenter;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 强制鉴权任务
 * startForceAuth(AuthCallback callback);
 */
public class OpenApkForceAuthTask extends HomeDataTask {

    @Override
    public void doWork() {
        LogUtils.i("OpenApkForceAuthTask", "invoke: ");
        // Starts forced auth with a new callback on each run; doWork returns without waiting for
        // the auth result.
        GetInterfaceTools.getOperatorFeatureCenter().startForceAuth(new ForceAuthCallback());
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        LogUtils.d("OpenApkForceAuthTask", "doAfterJob: ");
    }

    private static class ForceAuthCallback implements IOperatorFeatureCenter.AuthCallback {

        /**
         * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
         * the callback arrives on.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ReentrantLock lock = new ReentrantLock();
        private final Condition condition = lock.newCondition();
        private volatile boolean authResult = false;
        private volatile boolean authFinished = false;
        /**
         * Read once per callback; true only when the "iptvAuthTest" log tag is loggable at DEBUG.
         */
        private final boolean isTestMode = Log.isLoggable("iptvAuthTest", Log.DEBUG);

        ForceAuthCallback() {
            LogUtils.i("OpenApkForceAuthTask", "ForceAuthCallback: mIsTest=" + isTestMode);
        }
    }
}
