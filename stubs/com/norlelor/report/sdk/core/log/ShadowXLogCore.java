// Stand-in (stubs/): Robolectric shadow that skips XLogCore's loading of the native xlog library.
package com.norlelor.report.sdk.core.log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native xlog library can't be had; its JNI methods are served by the Java shadow
 * com.norlelor.video.log.ShadowXLog, so XLogCore's static block has nothing to load and the
 * logger stays enabled. Everything else in XLogCore runs as written.
 */
@Implements(value = XLogCore.class, isInAndroidSdk = false)
public class ShadowXLogCore {
    /**
     * Robolectric runs this empty method in place of any static initializer XLogCore has, so none
     * of that initializer's code runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
