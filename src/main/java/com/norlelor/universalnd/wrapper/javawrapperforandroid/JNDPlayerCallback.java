/*
 * Has a single method that receives the play check's result.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Told once a play check is over, with its outcome.
 */
public interface JNDPlayerCallback {

    void onDone(JNDBaseResult result);
}
