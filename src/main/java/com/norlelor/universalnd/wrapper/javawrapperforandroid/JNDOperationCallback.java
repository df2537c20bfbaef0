package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Java side of a native operation callback. onStep and onDownloadProcess do nothing here and are
 * meant to be overridden.
 */
public class JNDOperationCallback {
    private long nativeOperationCallback;

    private native long natvieCreateOperationCallback();
    private native void nativeDeleteOperationCallback(long nativeOperationCallback);
    private native void nativeSetCancelCallback(long nativeOperationCallback);

    public JNDOperationCallback() {
        nativeOperationCallback = natvieCreateOperationCallback();
    }

    public long getNativeOperationCallback() {
        return nativeOperationCallback;
    }

    /**
     * The native callback is freed only on collection, so keep this object referenced while its
     * operation runs.
     */
    protected void finalize() {
        nativeDeleteOperationCallback(nativeOperationCallback);
    }
    
    public void cancel() {
        nativeSetCancelCallback(nativeOperationCallback);
    }

    public void onStep(String dataSourceName, JNDPlayerStep step, String message) {}

    public void onDownloadProcess(String dataSourceName, double size, double total, double speed, double time) {}
}
