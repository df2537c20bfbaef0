/*
 * Replaces the callback of the main thread's Handler by reflection, so that while sCaching is true
 * four message kinds are copied into a list and not handled. startComponentCache begins this and
 * postComponentCache ends it, replaying the copies through the same handler. Other messages, and
 * these four once holding has ended, make the callback return false and go on to the handler's own
 * handling. sCache is also the lock for sHandler and sCaching.
 */
package com.norlelor.video.hook.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * While the secondary dex files are still being installed, the receivers and services that reach
 * the process would need classes that are not loadable yet. Their messages to the main thread are
 * held here and handed back to the main thread once the install is done.
 */
public class ProcessCache {
    private static final String TAG = "ProcessCache";

    // ActivityThread.H codes of the components that are held back
    private static final int RECEIVER = 113;
    private static final int CREATE_SERVICE = 114;
    private static final int SERVICE_ARGS = 115;
    private static final int BIND_SERVICE = 121;

    /**
     * Copies of the held messages in arrival order, guarded by its own monitor.
     */
    private static final List<Message> sCache = new ArrayList<>();
    /**
     * The main thread's handler found by startComponentCache; postComponentCache sends through it.
     */
    private static Handler sHandler;
    private static boolean sCaching = false;

    /**
     * Installs the holding callback on the main thread's handler. A failure leaves the messages
     * flowing as before.
     */
    @SuppressLint("PrivateApi")
    public static void startComponentCache() {
        try {
            // Framework classes and fields are reached by reflection; if any lookup throws, the
            // catch only logs and no callback is installed.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            final Handler handler = (Handler) mHField.get(activityThread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            // The fields are set before the callback goes in, so a message caught at once already
            // finds caching on.
            synchronized (sCache) {
                sHandler = handler;
                sCaching = true;
            }
            // Any callback the handler already had is replaced by this one.
            callbackField.set(handler, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return cache(msg);
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "startComponentCache", e);
        }
    }

    private static boolean cache(Message msg) {
        switch (msg.what) {
            case RECEIVER:
            case CREATE_SERVICE:
            case SERVICE_ARGS:
            case BIND_SERVICE:
                synchronized (sCache) {
                    if (sCaching) {
                        Log.d(TAG, "cache component message " + msg.what);
                        // Message.obtain(msg) makes a copy, since the original is recycled once
                        // dispatch ends; returning true keeps the handler's own handleMessage from
                        // running.
                        sCache.add(Message.obtain(msg));
                        return true;
                    }
                }
                // Once postComponentCache has run, these codes go through to the handler again.
                return false;
            default:
                return false;
        }
    }

    /**
     * Ends the holding and sends the held messages in their order of arrival.
     */
    public static void postComponentCache() {
        List<Message> messages;
        Handler handler;
        synchronized (sCache) {
            // Caching stops and the list is emptied under the lock, so each message was either
            // copied already or goes straight through.
            sCaching = false;
            messages = new ArrayList<>(sCache);
            sCache.clear();
            handler = sHandler;
        }
        Log.d(TAG, "post component cache, size -> " + messages.size());
        for (Message msg : messages) {
            // The copies go to the back of the queue, after messages already waiting. If
            // startComponentCache failed, nothing was ever cached, so the list is empty and the
            // loop does not run.
            handler.sendMessage(msg);
        }
    }
}
