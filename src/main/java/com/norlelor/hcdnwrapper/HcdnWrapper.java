package com.norlelor.hcdnwrapper;

import android.content.Context;
import android.util.Log;

import com.norvabex.localserver.ILocalServerCallBack;
import com.norvabex.localserver.LocalServer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static facade over the native LocalServer. Every call except loading is a no-op, returning -1 or
 * "", until loadLocalServerSo has succeeded.
 */
public class HcdnWrapper {

    private static final String TAG = "HcdnWrapper";

    private static AtomicBoolean sLibLoaded =   new AtomicBoolean(false);
    private static String        sLibraryPath =   "";


    /**
     * Only the first successful call loads a library. Later calls, even with a different path,
     * only log. The flag is set after System.load returns, so a failed load leaves it false.
     */
    public static void loadLocalServerSo(String strLibraryPath) {
        try {
            if (!sLibLoaded.get()) {
                System.load(strLibraryPath);
                sLibraryPath = strLibraryPath;
                sLibLoaded.set(true);
                Log.i(TAG, "loadLocalServerSo: Load library finished: " + strLibraryPath);
            } else {
                Log.i(TAG, "loadLocalServerSo: Library has been loaded(" + strLibraryPath + ")");
            }
        } catch (Exception | UnsatisfiedLinkError exception) {
            Log.e(TAG, "loadLocalServerSo: Load LocalServer failed!");
        }
    }

    public static int startLocalServer(String params) {
        int ret = -1;
        if (!sLibLoaded.get()) {
            Log.e(TAG, "startLocalServer: library not loaded yet, path = " + sLibraryPath);
        } else {
            ret = LocalServer.startLocalServer(params);
            Log.i(TAG, "startLocalServer: ret=" + ret + " port=" + params);
        }
        return ret;
    }

    public static int stopLocalServer() {
        int ret = -1;
        if (!sLibLoaded.get()) {
            Log.e(TAG, "stopLocalServer: library not loaded yet, path = " + sLibraryPath);
        } else {
            ret = LocalServer.stopLocalServer();
            Log.i(TAG, "stopLocalServer: ret=" + ret);
        }
        return ret;
    }

    public static void setLocalServerEnv(String key, String value) {
        if (!sLibLoaded.get()) {
            Log.e(TAG, "setLocalServerEnv: library not loaded yet, path = " + sLibraryPath);
        } else {
            LocalServer.setLocalServerEnv(key, value);
        }
    }

    /**
     * Blocks until the native side reports the task's outcome. A nonzero native code is returned
     * unchanged. A zero code becomes 0 on callback success and -1 on error or interruption.
     */
    public static int startTask(String taskType, String strTvid, String strVid, String dataPath, String cachePath, String jsonParams, String privateDAtaPath, boolean isRam) {

        int returnCode = -1;

        if (!sLibLoaded.get()) {
            Log.e(TAG, "startTask: library not loaded yet, path = " + sLibraryPath);
        } else {

            // A fresh callback per call, so concurrent tasks never share a wait monitor.
            LocalServerCallBack callBack = new LocalServerCallBack(strTvid, strVid);

            // The monitor is held across the native call. A callback on another thread blocks
            // until wait() releases it, so its notifyAll cannot be lost.
            synchronized (callBack) {

                int ret = LocalServer.startTask(callBack, taskType, strTvid, strVid, dataPath, cachePath, jsonParams,
                        privateDAtaPath, isRam);

                if (ret == 0) {

                    boolean isSuccess;

                    // A callback fired on this thread during startTask reenters the monitor and
                    // sets the flag before we get here. Waiting then would never return.
                    if (callBack.isNotified()) {
                        isSuccess = callBack.isSuccess();
                    } else {
                        // Wait until the native callback reports success or error
                        try {
                            Log.i(TAG, callBack.getTaskTag() + "StartTask success, Waiting callback finish...... ");
                            callBack.wait();
                            isSuccess = callBack.isSuccess();
                            Log.i(TAG, callBack.getTaskTag() + "StartTask success, Callback finish, isCallbackSuccess=" + callBack.isSuccess());
                        } catch (final InterruptedException exception) {
                            // Interruption counts as failure. The task itself is not stopped here.
                            isSuccess = false;
                            Log.e(TAG, callBack.getTaskTag() + "StartTask occur exception");
                        }
                    }

                    returnCode = (isSuccess) ? 0 : -1;
                } else {
                    Log.e(TAG, callBack.getTaskTag() + "StartTask: failed, ret = " + ret);
                    returnCode = ret;
                }
            }
        }
        return returnCode;
    }

    public static int stopTask(String strTvid, String strVid) {
        int ret = -1;
        if (!sLibLoaded.get()) {
            Log.e(TAG, "stopTask: library not loaded yet, path = " + sLibraryPath);
        } else {
            Log.i(TAG, "stopTask, tvid=" + strTvid + " vid=" + strVid);
            ret = LocalServer.stopTask(strTvid, strVid);
        }
        return ret;
    }

    public static int setParam(String taskType, String key, String value, String taskKey) {
        int ret = -1;
        if (!sLibLoaded.get()) {
            Log.e(TAG, "setParam: library not loaded yet, path = " + sLibraryPath);
        } else {
            ret = LocalServer.setParam(taskType, key, value, taskKey);
        }
        return ret;
    }

    public static String getParam(String taskType, String key, String taskKey) {
        String ret = "";
        if (!sLibLoaded.get()) {
            Log.e(TAG, "getParam: library not loaded yet, path = " + sLibraryPath);
        } else {
            ret = LocalServer.getParam(taskType, key, taskKey);
        }
        return ret;
    }

    public static String getVersion() {
        String ret = "";
        if (!sLibLoaded.get()) {
            Log.e(TAG, "getVersion: library not loaded yet, path = " + sLibraryPath);
        } else {
            ret = LocalServer.getVersion();
        }
        return ret;
    }

    public static void setContext(Context context) {
        if (!sLibLoaded.get()) {
            Log.e(TAG, "setContext: library not loaded yet, path = " + sLibraryPath);
        } else {
            LocalServer.setContext(context);
        }
    }



    /**
     * Records the first success or error for startTask. OnNotifyMessage only logs and never wakes
     * the waiter.
     */
    private static class LocalServerCallBack implements ILocalServerCallBack{

        private String  mTvid;
        private String  mVid;
        private String  mTaskTag;

        private boolean mIsNotified =   false;
        private boolean mIsSuccess =    false;

        public LocalServerCallBack(String tvid, String vid) {
            mTvid = tvid;
            mVid = vid;
            // The hash suffix tells apart two tasks with the same tvid and vid in the logs.
            mTaskTag = "HcdnTask[" + mTvid + "," + mVid + "]@" + Integer.toHexString(this.hashCode()) + " ";
        }

        public synchronized boolean isNotified() {
            return mIsNotified;
        }

        public synchronized boolean isSuccess() {
            return mIsSuccess;
        }

        public String getTaskTag() {
            return  mTaskTag;
        }

        @Override
        public void OnStartTaskSuccess(String tvid, String vid) {
            Log.i(TAG, mTaskTag + "Start hcdn task callback success!");
            // The flags are set before notifyAll, so the waiter and the isNotified check both see
            // the outcome.
            synchronized (this) {
                mIsSuccess = true;
                mIsNotified = true;
                notifyAll();
            }
        }

        @Override
        public void OnError(String tvid, String vid, int errorCode, String errorMessage) {
            Log.e(TAG, mTaskTag + "Start hcdn task error: s=" + tvid + " s1=" + vid + " i=" + errorCode + " s2=" + errorMessage);
            synchronized (this) {
                mIsSuccess = false;
                mIsNotified = true;
                notifyAll();
            }
        }

        @Override
        public void OnNotifyMessage(String tvid, String vid, String msgType, String msg) {
            Log.i(TAG, mTaskTag + "Notofy message: s=" + tvid + " s1=" + vid + " s2=" + msgType + " s3=" + msg);
        }
    }
}
