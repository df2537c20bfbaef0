/*
 * Keeps this process's loaded plugins in a concurrent map keyed by package name. loadPlugin builds
 * a PluginLoadedApk once per package under the object lock. loadPluginByPackage runs loads on a
 * lazily created load thread and reports to a listener, and launchPlugin builds on it to start a
 * plugin activity through a proxy intent. init, unless the host is one APK, installs the
 * ActivityThread message interceptor and the wrapped Instrumentation that the other methods hand
 * out. quit and doExitStuff remove plugins, and a plugin process that has none left ends itself.
 */
package com.norlelor.video.plugincenter.sdk;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.crash.PluginRuntimeException;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfoManager;
import com.norlelor.video.plugincenter.listener.IPluginElementLoadListener;
import com.norlelor.video.plugincenter.sdk.internal.HandlerCallbackInterceptor;
import com.norlelor.video.plugincenter.sdk.internal.HookHelper;
import com.norlelor.video.plugincenter.sdk.internal.InstrumentationWrapper;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;
import com.norlelor.video.plugincenter.sdk.utils.ComponentFinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads installed plugins into the process and keeps them; routes the process's component
 * messages and activity starts through the plugin runtime when the host runs with plugins (not as
 * one APK).
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    /**
     * Error type of a load that failed because the plugin is not installed or could not be loaded.
     */
    public static final int ERROR_NOT_INSTALLED = 1;
    /**
     * Reported when the package is installed but loading it threw a RuntimeException.
     */
    public static final int ERROR_LOAD_FAILED = 2;

    /**
     * volatile for double-checked locking; the first caller's context is kept.
     */
    private static volatile PluginManager sInstance;

    private final Context mContext;
    /**
     * Concurrent, so getLoadedPlugin and getLoadedPlugins can read without the lock while
     * loadPlugin writes under it.
     */
    private final Map<String, PluginLoadedApk> mLoadedPlugins = new ConcurrentHashMap<>();
    /**
     * Stays null until init runs with plugins; until then hookActivityInstrumentation does nothing
     * and getInstrumentation falls back.
     */
    private InstrumentationWrapper mInstrumentation;
    private Handler mLoadHandler;

    private PluginManager(Context context) {
        mContext = PluginUtil.ensureCtx(context);
    }

    public static PluginManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * With plugins, the ActivityThread's messages for plugin components wait until the host plugins
     * are loaded, and its Instrumentation is wrapped. As one APK every component is the host's own,
     * and nothing is changed.
     */
    public void init() {
        if (DynamicLoaderImpl.getInstance().isOneApk(mContext)) {
            PluginDebugLog.runtimeLog(TAG, "one apk, no plugin runtime");
            return;
        }
        HookHelper.hookActivityThreadMessageHandler(mContext,
                new HandlerCallbackInterceptor(mContext, this, HookHelper.hookActivityThreadHandler(mContext)));
        // The wrapper is kept so that activities and getInstrumentation hand out the same object.
        mInstrumentation = HookHelper.hookInstrumentation(mContext, this);
    }

    /**
     * An activity keeps the Instrumentation it was attached with; it gets the wrapper too.
     */
    public void hookActivityInstrumentation(Activity activity) {
        if (mInstrumentation == null) {
            return;
        }
        try {
            // Reflection on Activity's private field; any failure is only logged, and the activity
            // keeps its own Instrumentation.
            Field field = Activity.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(activity, mInstrumentation);
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "hookActivityInstrumentation " + e);
        }
    }

    /**
     * The Instrumentation that creates plugin applications.
     */
    public Instrumentation getInstrumentation() {
        if (mInstrumentation != null) {
            return mInstrumentation;
        }
        // Falls back to the ActivityThread's Instrumentation by reflection, and then to a new
        // plain Instrumentation. Any exception, even a null thread, ends in that last step, so the
        // method never returns null.
        Object thread = PluginUtil.getActivityThread(mContext);
        try {
            Instrumentation instrumentation = (Instrumentation) thread.getClass().getMethod("getInstrumentation").invoke(thread);
            if (instrumentation != null) {
                return instrumentation;
            }
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "getInstrumentation " + e);
        }
        return new Instrumentation();
    }

    public PluginLoadedApk getLoadedPlugin(String packageName) {
        // A null or empty name returns null before the map is touched, because
        // ConcurrentHashMap.get(null) throws.
        return TextUtils.isEmpty(packageName) ? null : mLoadedPlugins.get(packageName);
    }

    public Collection<PluginLoadedApk> getLoadedPlugins() {
        // A copy, so callers can iterate while plugins are added or removed.
        return new ArrayList<>(mLoadedPlugins.values());
    }

    /**
     * Loads an installed plugin (once) into this process.
     */
    public synchronized PluginLoadedApk loadPlugin(PluginLiteInfo info) {
        // The lock makes two threads loading the same package share one PluginLoadedApk: the
        // second thread gets the first one's result.
        PluginLoadedApk loaded = mLoadedPlugins.get(info.packageName);
        if (loaded != null) {
            return loaded;
        }
        try {
            loaded = new PluginLoadedApk(mContext, this, info, ProcessHelper.getCurrentProcessName(mContext));
        } catch (PluginRuntimeException e) {
            // The unchecked PluginRuntimeException passes through unchanged; any other exception
            // is wrapped with the package name, so callers catch a single type.
            throw e;
        } catch (Exception e) {
            throw new PluginRuntimeException("load " + info.packageName + " failed: " + e.getMessage(), e);
        }
        // Stored only after construction succeeds, so a failed load leaves nothing behind and the
        // next call tries again.
        mLoadedPlugins.put(info.packageName, loaded);
        PluginDebugLog.runtimeLog(TAG, "plugin loaded: " + info.packageName + " " + info.pluginVersion);
        return loaded;
    }

    /**
     * Loads the installed plugin of the package on the load thread and reports the result there.
     */
    public void loadPluginByPackage(final Context context, final String packageName,
                                    final IPluginElementLoadListener<Boolean> listener) {
        postLoad(new Runnable() {
            @Override
            public void run() {
                // Runs on the load thread, and every listener call below is made on that thread
                // too.
                if (getLoadedPlugin(packageName) != null) {
                    listener.onSuccess(true, packageName);
                    return;
                }
                PluginLiteInfo info = PluginPackageInfoManager.getInstance(context).getPackageInfo(packageName);
                if (info == null) {
                    listener.onFail(ERROR_NOT_INSTALLED, packageName);
                    return;
                }
                try {
                    loadPlugin(info);
                    listener.onSuccess(true, packageName);
                } catch (RuntimeException e) {
                    PluginDebugLog.error(TAG, "loadPluginByPackage " + e);
                    listener.onFail(ERROR_LOAD_FAILED, packageName);
                }
            }
        });
    }

    /**
     * Starts the intent's activity in this (plugin) process, loading its plugin first.
     */
    public void launchPlugin(final Context context, final Intent intent, final String processName) {
        // The package comes from the explicit component, or else from the intent's package.
        final String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        loadPluginByPackage(context, packageName, new IPluginElementLoadListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result, String element) {
                PluginLoadedApk plugin = getLoadedPlugin(element);
                // The launching flag is true only while the proxy intent is built and the activity
                // is started.
                plugin.changeLaunchingIntentStatus(true);
                Intent target = ComponentFinder.switchToActivityProxy(context, element, intent, PluginManager.this);
                // NEW_TASK is needed because the start is made from the load thread with a context
                // that may not be an activity.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(target);
                plugin.changeLaunchingIntentStatus(false);
            }

            @Override
            public void onFail(int errorType, String element) {
                PluginDebugLog.error(TAG, "launchPlugin " + element + " in " + processName + " failed, " + errorType);
            }
        });
    }

    /**
     * Quits every plugin running in the named process.
     */
    public void quit(Context context, String processName) {
        // Iterates over a copy, so quitApp can remove entries from the map during the loop.
        for (PluginLoadedApk plugin : getLoadedPlugins()) {
            if (TextUtils.equals(processName, plugin.getProcessName())) {
                plugin.quitApp(true);
            }
        }
    }

    /**
     * A quit plugin is forgotten; a plugin process with no plugin left ends itself.
     */
    public void doExitStuff(String packageName, boolean killSelf) {
        // When killSelf is false the plugin stays in the map.
        if (!killSelf) {
            return;
        }
        mLoadedPlugins.remove(packageName);
        // Only a non-main process ends itself: when the last plugin in ":plugin1" quits, that
        // process is killed, while the main process keeps running when empty.
        if (mLoadedPlugins.isEmpty() && ProcessHelper.isRemoteProcess(mContext)) {
            PluginDebugLog.runtimeLog(TAG, "no plugin left, kill process " + Process.myPid());
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * The lock ensures only one load thread is created; every queued load then runs on it in
     * order.
     */
    private synchronized void postLoad(Runnable runnable) {
        if (mLoadHandler == null) {
            HandlerThread thread = new HandlerThread("plugin-load");
            thread.start();
            mLoadHandler = new Handler(thread.getLooper());
        }
        mLoadHandler.post(runnable);
    }
}
