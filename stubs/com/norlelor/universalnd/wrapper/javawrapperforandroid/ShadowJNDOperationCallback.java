// Stand-in (stubs/): Robolectric shadow for JNDOperationCallback's native methods (network diagnosis library).
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for JNDOperationCallback's native methods: a Robolectric shadow that keeps the
 * callback's cancel flag in UniversalNdStandIn.
 */
@Implements(value = JNDOperationCallback.class, isInAndroidSdk = false)
public class ShadowJNDOperationCallback {

    @Implementation
    protected long natvieCreateOperationCallback() {
        return UniversalNdStandIn.createOperationCallback();
    }

    @Implementation
    protected void nativeDeleteOperationCallback(long nativeOperationCallback) {
        UniversalNdStandIn.deleteOperationCallback(nativeOperationCallback);
    }

    @Implementation
    protected void nativeSetCancelCallback(long nativeOperationCallback) {
        UniversalNdStandIn.cancel(nativeOperationCallback);
    }
}
