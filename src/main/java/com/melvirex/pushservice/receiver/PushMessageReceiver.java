/*
 * Dispatches each broadcast, by its action, to one of four abstract callbacks that the subclass
 * implements. onReceive reads the shared error code and data extras once, then reads the extras
 * that action needs, and calls the matching callback directly on the same thread.
 */
package com.melvirex.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives what the push service reports to the app and hands it to the subclass: the result of
 * a bind or unbind, a pushed message, and the result of a message sent.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * Each action is matched with equals, so it must be identical to the action of the sent
     * intent; any other action reaches no callback.
     */
    public static final String ACTION_BIND = "com.melvirex.pushservice.action.BIND";
    public static final String ACTION_UNBIND = "com.melvirex.pushservice.action.UNBIND";
    public static final String ACTION_MESSAGE = "com.melvirex.pushservice.action.MESSAGE";
    public static final String ACTION_CALLBACK = "com.melvirex.pushservice.action.CALLBACK";

    /**
     * These are the keys of the extras the intents carry; a missing int or long extra reads as 0,
     * and a missing data extra reads as null.
     */
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_REQUEST_ID = "requestId";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_DATA = "data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String data = intent.getStringExtra(EXTRA_DATA);
        // The constant comes first in each equals call, so a null action falls through every
        // branch instead of throwing.
        if (ACTION_BIND.equals(action)) {
            onBind(context, errorCode, intent.getIntExtra(EXTRA_REQUEST_ID, 0), data);
        } else if (ACTION_UNBIND.equals(action)) {
            onUnBind(context, errorCode, intent.getIntExtra(EXTRA_REQUEST_ID, 0), data);
        } else if (ACTION_MESSAGE.equals(action)) {
            // errorCode and data reach onMessage as its code and message parameters.
            onMessage(context, errorCode, data, intent.getLongExtra(EXTRA_MSG_ID, 0));
        } else if (ACTION_CALLBACK.equals(action)) {
            onMessageCallBack(context, errorCode, intent.getIntExtra(EXTRA_TYPE, 0), intent.getLongExtra(EXTRA_MSG_ID, 0), data);
        }
    }

    public abstract void onBind(Context context, int errorCode, int requestId, String data);

    public abstract void onUnBind(Context context, int errorCode, int requestId, String data);

    public abstract void onMessage(Context context, int code, String message, long msgId);

    public abstract void onMessageCallBack(Context context, int errorCode, int type, long msgId, String data);
}
