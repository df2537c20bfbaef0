// Stand-in (stubs/): Robolectric shadow for the native galacpuandgpu library behind CpuAndGpuInfo.
package com.norlelor.video.app.epg.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native cpu/gpu library, which can't be had on this host: the device is
 * treated as one of CpuAndGpuInfo's own listed models, so the library is never loaded and the
 * cpu and gpu names read "N/A".
 */
@Implements(value = CpuAndGpuInfo.class, isInAndroidSdk = false)
public class ShadowCpuAndGpuInfo {
    @Implementation
    protected static boolean isForbid() {
        return true;
    }
}
