package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Told once a log upload (JNDMgr.SendLogInfo) is over.
 */
public interface JNDSendLogCallback {

    /** strErrorMsg is "" on success. */
    void onDone(String strErrorMsg, boolean bIsSuccess);
}
