/*
 * A thin wrapper that forwards each check to native code together with the manager handle it was
 * built with. Its constructor is package-private, so instances come from within this package.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Basic network checks of a {@link JNDMgr} (made by it, sharing its native manager).
 */
public class JNDBasicMgr {
    private final long nativeMgr;

    private native void nativeDnsLab(String name, JNDBasicResult result, long nativeOperationCallback,
                                     JNDOperationCallback callback, long nativeMgr);

    JNDBasicMgr(long nativeMgr) {
        this.nativeMgr = nativeMgr;
    }

    /**
     * Resolves the platform's domains and puts the outcome into result as JSON; returns when
     * done (or cancelled through callback).
     */
    public void dnsLab(String name, JNDBasicResult result, JNDOperationCallback callback) {
        // A missing callback sends 0 as the native handle, so the check runs and cannot be
        // cancelled.
        nativeDnsLab(name, result, callback != null ? callback.getNativeOperationCallback() : 0L, callback, nativeMgr);
    }
}
