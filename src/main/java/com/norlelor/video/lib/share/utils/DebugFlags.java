package com.norlelor.video.lib.share.utils;

import android.util.Log;

import com.norlelor.video.lib.framework.core.secret.SecretManager;

public class DebugFlags {
    /**
     * Read once when the class loads.
     */
    public static final boolean DEBUG_LOG_ENABLED = Log.isLoggable("DEBUG_LOG", Log.DEBUG);

    /**
     * Not final, so it can be reassigned after load.
     */
    public static boolean GIFT_DEBUG = SecretManager.getInstance().isEnabled("GiftDebug");
}
