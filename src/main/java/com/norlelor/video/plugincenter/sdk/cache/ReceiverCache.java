package com.norlelor.video.plugincenter.sdk.cache;

import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ReceiverCache {

    private static final String TAG = "ComponentCache";

    private static final String SYSTEM_RECEIVER_PREFIX = "android.";
    private static final String PROXY_RECEIVER_SUFFIX = ".PROXY";

    /**
     * Holds the broadcasts intercepted while a plugin loads, until they are sent again. It is
     * static, so there is one queue per process.
     */
    protected static ConcurrentLinkedQueue<Intent> mQueue = new ConcurrentLinkedQueue<Intent>();

    public static void postReceiverCache() {
        PluginDebugLog.runtimeLog(TAG, "postReceiverCache, receiver cache size is " + mQueue.size());
        // Drains until empty, so intents added during the drain are sent in this same pass.
        while (!mQueue.isEmpty()) {
            Intent intent = mQueue.poll();
            PluginDebugLog.runtimeLog(TAG, "intent = " + intent);
            if (intent != null) {
                String action = intent.getAction();
                // For example, "android.foo" becomes "android.foo.PROXY". Actions that already end
                // in ".PROXY" are left alone, so the suffix is never added twice.
                if (needProxy(action)) {
                    intent.setAction(action + PROXY_RECEIVER_SUFFIX);
                }

                PluginEnv.getApplication().sendBroadcast(intent);
            }
        }
    }

    public static void add(Intent msg) {
        if (isNeedAdd(msg)) {
            PluginDebugLog.runtimeLog(TAG, "add object = " + msg);
            mQueue.add(msg);
        }
    }

    private static boolean isNeedAdd(Intent msg) {
        // contains relies on Intent.equals, which Intent does not override, so only the very same
        // object counts as a duplicate.
        boolean flag = !mQueue.contains(msg);
        PluginDebugLog.runtimeLog(TAG, "is need add flag = " + flag);
        return flag;
    }

    private static boolean needProxy(String action) {
        return !TextUtils.isEmpty(action)
                && action.startsWith(SYSTEM_RECEIVER_PREFIX)
                && !action.endsWith(PROXY_RECEIVER_SUFFIX);
    }

}
