/*
 * Provides the automatic subscriber registration entry point, which registers nothing.
 */
package com.norlelor.video.module;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Counterpart of GlobalModuleAutoRegister for event subscribers. No module of this build
 * declares subscribers for automatic registration, so there is nothing to register.
 */
@Keep
public class GlobalSubscriberAutoRegister {

    /**
     * The body is empty, so calling it for any context or process has no effect.
     */
    public static void registerSubscribers(Context context, String currentProcessName) {

    }
}
