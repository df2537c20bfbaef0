/*
 * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the application context when
 * constructed, and calls the listener with the last start type set when the reason extra is
 * "homekey". onDestroy unregisters the receiver and must be called exactly once per instance.
 */
package com.norlelor.video.plugincenter.jar.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports presses of the home key (the system closing its dialogs for reason "homekey") with the
 * start type current then.
 */
public class HomeMonitorHelper {

    public interface OnHomePressedListener {
        void onHomePressed(String startType);
    }

    private final OnHomePressedListener mListener;
    private final Context mContext;
    /**
     * volatile because it is set by callers and read in onReceive; it is null until setStartType
     * is called.
     */
    private volatile String mStartType;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("homekey".equals(intent.getStringExtra("reason")) && mListener != null) {
                mListener.onHomePressed(mStartType);
            }
        }
    };

    public HomeMonitorHelper(OnHomePressedListener listener, Context context) {
        mListener = listener;
        mContext = context.getApplicationContext();
        // Registering here ties one registration to each instance; a second onDestroy would make
        // unregisterReceiver throw IllegalArgumentException.
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void setStartType(String startType) {
        mStartType = startType;
    }

    public void onDestroy() {
        mContext.unregisterReceiver(mReceiver);
    }
}
