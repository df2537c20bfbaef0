package com.norlelor.video.module.v2;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MMConfigHolder {

    /**
     * Copied from the builder by MMInitializer.init before any other setup.
     */
    public static int sInitCapacity = 16;
    public static boolean sFailFast = false;
    static volatile boolean sMMInited = false;
    public static volatile boolean sEventInited = false;

}
