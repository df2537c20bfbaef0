/*
 * Reads the system property on every call, so each call while it is set returns a new Exception
 * whose message is the property's text.
 */
package com.norlelor.video.app.albumdetail.utils.debug;

/**
 * Debug aid of the detail data loader: an exception to fail the detail request with, named by the
 * debug.detail.fakeException system property (normally unset, so null).
 */
public class DebugFlags {
    public static Exception getFakeException() {
        String message = System.getProperty("debug.detail.fakeException");
        return message == null ? null : new Exception(message);
    }
}
