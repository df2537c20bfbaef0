// Stand-in (stubs/): Robolectric shadow for SdkConfig's native getters (the player SDK's native library).
package com.norlelor.data;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for SdkConfig's natives (the player SDK's native library can't be had): the library's
 * own configuration, which its stand-in doesn't keep, so every value is unknown: "" for text, no
 * login type, original ad seek off; the device finger is dropped.
 */
@Implements(value = SdkConfig.class, isInAndroidSdk = false)
public class ShadowSdkConfig {

    @Implementation
    protected String nativeEnableAutoUploadLog() {
        return "";
    }

    @Implementation
    protected String nativeGetDeviceIp() {
        return "";
    }

    @Implementation
    protected String nativeGetExtraInfo(String key) {
        return "";
    }

    @Implementation
    protected int nativeGetLoginType() {
        return 0;
    }

    @Implementation
    protected boolean nativeIsOriginalAdSeekEnabled() {
        return false;
    }

    @Implementation
    protected String nativeSdkConfigGetAgentType() {
        return "";
    }

    @Implementation
    protected String nativeSdkConfigGetDomainName() {
        return "";
    }

    @Implementation
    protected String nativeSdkConfigGetPlatformId() {
        return "";
    }

    @Implementation
    protected String nativeSdkConfigGetUUID() {
        return "";
    }

    @Implementation
    protected void nativeSetDeviceFinger(String finger) {
    }
}
