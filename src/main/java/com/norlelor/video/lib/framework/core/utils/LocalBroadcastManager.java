/*
 * Wraps the support library's LocalBroadcastManager in a lazily built singleton of the same simple
 * name and forwards registerReceiver, unregisterReceiver and sendBroadcast unchanged. The wrapped
 * manager is created once, from the application context.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Broadcasts inside the app only, through the support library's local broadcast manager.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;
    /**
     * Fully qualified because this class has the same simple name as the support class it wraps.
     */
    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is passed on, so an Activity given by the first caller
            // is never stored; later calls ignore their context argument.
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}
