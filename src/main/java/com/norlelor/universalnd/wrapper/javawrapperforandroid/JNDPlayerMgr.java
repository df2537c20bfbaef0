/*
 * Starts play checks in native code and returns immediately. Each call sends the config, the
 * manager handle fixed at construction, both callbacks, and the native handle of the operation
 * callback. Instances come from JNDMgr through the nested JNdMgr_Friend, because the constructor
 * is protected.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import android.content.Context;

/**
 * Play checks of a {@link JNDMgr}: each asks for a video's play information, downloads its
 * stream for a while and reports the steps (JNDOperationCallback.onStep), the download
 * (onDownloadProcess) and the outcome (JNDPlayerCallback.onDone). The checks run on a thread of
 * their own; the methods return at once.
 */
public class JNDPlayerMgr {
    private final long nativeMgr;

    private native void nativeCheckVod(JNDVodConfig config, long nativeOperationCallback,
                                       JNDOperationCallback operationCallback, JNDPlayerCallback callback, long nativeMgr);

    private native void nativeCheckLive(JNDLiveConfig config, long nativeOperationCallback,
                                        JNDOperationCallback operationCallback, JNDPlayerCallback callback, long nativeMgr);

    private native void nativeCheckDefVod(String customFields, long nativeOperationCallback,
                                          JNDOperationCallback operationCallback, JNDPlayerCallback callback, long nativeMgr);

    /**
     * Keeps the native manager handle for every later check; the Java side never changes it.
     */
    protected JNDPlayerMgr(long nativeMgr) {
        this.nativeMgr = nativeMgr;
    }

    public void checkVodAsync(JNDVodConfig config, Context context, JNDOperationCallback operationCallback,
                              JNDPlayerCallback callback) {
        // The Java callback objects go to native code, which reports steps and the outcome through
        // them.
        nativeCheckVod(config, handle(operationCallback), operationCallback, callback, nativeMgr);
    }

    public void checkLiveAsync(JNDLiveConfig config, Context context, JNDOperationCallback operationCallback,
                               JNDPlayerCallback callback) {
        nativeCheckLive(config, handle(operationCallback), operationCallback, callback, nativeMgr);
    }

    /** Checks the platform's default video. */
    public void checkDefVodAsync(String customFields, JNDOperationCallback operationCallback, JNDPlayerCallback callback) {
        // Uses a string of custom fields instead of a config object; otherwise this works like the
        // other checks.
        nativeCheckDefVod(customFields, handle(operationCallback), operationCallback, callback, nativeMgr);
    }

    private static long handle(JNDOperationCallback cb) {
        // Without an operation callback the native side receives 0, so it gets no handle for steps
        // or cancelling.
        return cb != null ? cb.getNativeOperationCallback() : 0L;
    }

    /**
     * Lets JNDMgr make player managers without a public constructor.
     */
    public static class JNdMgr_Friend {
        /**
         * Protected, so only a subclass of this nested class or code in this package can create
         * managers.
         */
        protected JNDPlayerMgr CreateJNDPlayerMgr(long nativeMgr) {
            return new JNDPlayerMgr(nativeMgr);
        }
    }
}
