/*
 * Stand-in for the TV voice assistant SDK's intent dispatcher (outside code, not served by any
 * registry). The assistant would deliver recognised commands to the registered handler; here
 * they arrive as broadcasts of ACTION_EXECUTE to the app and are handed to the handler.
 */
package com.app.intent.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class IntentDispatcher {
    public static final String ACTION_EXECUTE = "com.app.intent.action.EXECUTE";
    private final Context context;
    private BroadcastReceiver receiver;

    public IntentDispatcher(Context context) {
        this.context = context;
    }

    public void register(final IntentHandler handler) {
        unregister();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                handler.handleIntent(intent);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION_EXECUTE));
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
