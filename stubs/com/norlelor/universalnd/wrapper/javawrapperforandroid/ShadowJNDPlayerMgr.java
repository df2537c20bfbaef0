// Stand-in (stubs/): Robolectric shadow for JNDPlayerMgr's native methods (network diagnosis library), handing them to UniversalNdStandIn.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for JNDPlayerMgr's native methods: a Robolectric shadow that hands them to
 * UniversalNdStandIn.
 */
@Implements(value = JNDPlayerMgr.class, isInAndroidSdk = false)
public class ShadowJNDPlayerMgr {

    @Implementation
    protected void nativeCheckVod(JNDVodConfig config, long nativeOperationCallback,
                                  JNDOperationCallback operationCallback, JNDPlayerCallback callback, long nativeMgr) {
        UniversalNdStandIn.checkVod(config, nativeOperationCallback, operationCallback, callback);
    }

    @Implementation
    protected void nativeCheckLive(JNDLiveConfig config, long nativeOperationCallback,
                                   JNDOperationCallback operationCallback, JNDPlayerCallback callback, long nativeMgr) {
        UniversalNdStandIn.checkLive(config, nativeOperationCallback, operationCallback, callback);
    }

    @Implementation
    protected void nativeCheckDefVod(String customFields, long nativeOperationCallback,
                                     JNDOperationCallback operationCallback, JNDPlayerCallback callback, long nativeMgr) {
        UniversalNdStandIn.checkDefVod(customFields, nativeOperationCallback, operationCallback, callback);
    }
}
