// Stand-in (stubs/): Robolectric shadow for JNDBasicMgr's native methods (network diagnosis library), handing them to UniversalNdStandIn.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for JNDBasicMgr's native methods: a Robolectric shadow that hands them to
 * UniversalNdStandIn.
 */
@Implements(value = JNDBasicMgr.class, isInAndroidSdk = false)
public class ShadowJNDBasicMgr {

    @Implementation
    protected void nativeDnsLab(String name, JNDBasicResult result, long nativeOperationCallback,
                                JNDOperationCallback callback, long nativeMgr) {
        UniversalNdStandIn.dnsLab(name, result, nativeOperationCallback);
    }
}
