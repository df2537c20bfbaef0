package com.norlelor.video.plugincenter.sdk.internal;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.reflect.Reflector;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;

public class HookHelper {

    public static final String TAG = "HookHelper";

    /**
     * Swaps ActivityThread.mInstrumentation for a wrapper that delegates to the current instance.
     * Any exception is logged and yields null, so callers must handle null.
     */
    public static InstrumentationWrapper hookInstrumentation(Context context, PluginManager pluginManager) {
        InstrumentationWrapper instrumentationWrapper = null;
        try {

            ActivityThread activityThread = (ActivityThread) PluginUtil.getActivityThread(context);

            Instrumentation baseInstrumentation = activityThread.getInstrumentation();

            instrumentationWrapper = new InstrumentationWrapper(pluginManager, baseInstrumentation);

            Reflector.with(activityThread).field( "mInstrumentation").set(instrumentationWrapper);

            PluginDebugLog.runtimeLog(TAG, "inject my Instrumentation success!!");

        } catch (Exception e) {
            PluginDebugLog.error(TAG, "inject my Instrumentation failed!! e = " + e.getMessage());
            instrumentationWrapper = null;
        }

        return instrumentationWrapper;
    }

    /**
     * Setting mCallback offers every ActivityThread message to the interceptor first. It
     * overwrites any callback already set. Failure is only logged.
     */
    public static void hookActivityThreadMessageHandler(Context context, HandlerCallbackInterceptor pluginActivityThreadHandlerCallback) {
        try {
            ActivityThread activityThread = (ActivityThread) PluginUtil.getActivityThread(context);
            Handler handler = (Handler) Reflector.with(activityThread).method("getHandler").call();

            Reflector.with(handler).field( "mCallback").set(pluginActivityThreadHandlerCallback);
            PluginDebugLog.runtimeLog(TAG, "inject PluginActivityThreadHandlerCallback success!!");

        } catch (Exception e) {
            PluginDebugLog.error(TAG, "inject PluginActivityThreadHandlerCallback failed!! e = " + e.getMessage());
        }
    }

    /**
     * Only fetches the ActivityThread handler and changes nothing on it. Returns null on failure.
     * This is the handler the interceptor re-sends cached messages to.
     */
    public static Handler hookActivityThreadHandler(Context context) {
        Handler handler = null;
        try {
            ActivityThread activityThread = (ActivityThread) PluginUtil.getActivityThread(context);
            handler = (Handler) Reflector.with(activityThread).method("getHandler").call();

            PluginDebugLog.runtimeLog(TAG, "inject PluginActivityThreadHandler success!!");

        } catch (Exception e) {
            PluginDebugLog.error(TAG, "inject PluginActivityThreadHandler failed!! e = " + e.getMessage());
            handler = null;
        }

        return handler;
    }

}
