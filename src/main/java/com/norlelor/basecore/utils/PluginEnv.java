package com.norlelor.basecore.utils;

import android.app.Application;
import android.content.Context;

/**
 * Static holder for the Application passed to init.
 */
public class PluginEnv {
    private static Application mContext;

    public static void init(Application context) {
        mContext = context;
    }

    public static Application getApplication() {
        return mContext;
    }

    /**
     * Throws NullPointerException if init has not been called.
     */
    public static Context getApplicationContext() {
        return mContext.getApplicationContext();
    }
}
