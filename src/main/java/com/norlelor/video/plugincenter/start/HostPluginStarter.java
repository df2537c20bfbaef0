package com.norlelor.video.plugincenter.start;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PerformanceUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;
import com.norlelor.video.module.plugincenter.event.LifecycleApplicationLaunchBefore;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.HostPluginLoadStarter;
import com.norlelor.video.plugincenter.InterfaceExternal.PluginProviderImpl;
import com.norlelor.video.plugincenter.InterfaceExternal.StartupInfoImpl;
import com.norlelor.video.plugincenter.PluginPersistenceManager;
import com.norlelor.video.plugincenter.crash.PluginTracker;
import com.norlelor.video.plugincenter.crash.StartUpCrashMonitor;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.sdk.internal.Constants;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;
import com.norlelor.video.plugincenter.util.ResourceUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 宿主插件守护
 */
public final class HostPluginStarter {
    /**
     * Ties the one-time host plugin load to its callers: the first call starts the load, calls
     * during loading are queued, and later calls complete at once.
     */
    private static final String TAG = "HostPluginStarter";
    /**
     * 调用入口，用于PingBack统计
     */
    private String from = null;
    private String extrPingback = "";

    /**
     * Listeners wait here until the load ends. The queue is concurrent because it is filled under
     * the lock but drained on other threads without it.
     */
    private ConcurrentLinkedQueue<PluginCallback> mPluginCallbacks = new ConcurrentLinkedQueue<PluginCallback>();
    // 1 = UNDEFINE, 2 = LOADING, 4 = COMPLETE
    private volatile int mPluginLoadStatus = 1;

    public static HostPluginStarter getInstance() {
        return HostPluginStarter.SingletonHandler.sSingleton;
    }

    /**
     * 判断插件加载完毕
     */
    public boolean loadPlugin(@NonNull Context context, PluginCallback callback, String from, String pagback) {
        // Only the first non-empty pagback is kept for pingbacks. Later values are ignored.
        if (TextUtils.isEmpty(extrPingback) && !TextUtils.isEmpty(pagback)) {
            extrPingback = pagback;
        }
        return loadPlugin(context, callback, from);
    }

    /**
     * Synchronized so that only one caller sees status 1 and starts the loader thread. Returns
     * true only when loading has already completed.
     */
    public synchronized boolean loadPlugin(@NonNull Context context, PluginCallback listener, String from) {
        boolean isLoadFinish = false;
        final boolean hasMainLoad = PluginPersistenceManager.hasMainProcessLoadFile(context);
        final String status = codeToString(mPluginLoadStatus);
        PluginDebugLog.log(TAG, "start load plugin, from -> " + from + ", plugin status -> " + status
                + ", process name -> " + ProcessHelper.getCurrentProcessName(context)
                + ", has main process load file -> " + hasMainLoad);

        PluginPingbackSender.trackCustomEvent(status, String.valueOf(hasMainLoad), from, extrPingback);
        // A non-host process that finds the main-process load file kills itself. Its listener is
        // never called.
        if (!ProcessHelper.isHostProcess(context) && hasMainLoad) {
            ProcessHelper.killMyself(context);
        } else {
            // The first caller's from is kept for all launch pingbacks.
            if (this.from == null) {
                this.from = from;
            }
            switch (mPluginLoadStatus) {
                case 1:
                    loadPluginAsync(context);
                    addCallback(listener);
                    break;
                case 2:
                    addCallback(listener);
                    break;
                // Already loaded: the listener runs right away on the caller's thread.
                case 4:
                    onSuccess(listener);
                    isLoadFinish = true;
                    break;
                default:
                    break;
            }
        }
        return isLoadFinish;
    }

    public int getStatus() {
        return mPluginLoadStatus;
    }

    public boolean isPluginLoadComplete() {
        return mPluginLoadStatus == 4;
    }

    private void loadPluginAsync(final Context context) {
        // Set before the thread starts, while the lock is still held, so later callers queue
        // instead of starting a second load.
        mPluginLoadStatus = 2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(context);
            }
        }).start();
    }

    public void addCallback(PluginCallback cl) {
        mPluginCallbacks.add(cl);
    }

    /**
     * Runs on the loader thread. The success work is posted to the main thread, but failure
     * handling runs on the callback's thread.
     */
    private void load(final Context context) {
        PerformanceUtils.start();
        final long startTime = SystemClock.elapsedRealtime();
        StartupInfoImpl.getInstance().setStartTime(startTime);
        PluginPingbackSender.hostLaunchStart(from);
        HostPluginLoadStarter.loadHost(context, new CommonCallback<Boolean>() {
            @Override
            public void onCallback(Boolean loaded) {
                // Application creation time is left out. For example, 3000 ms elapsed minus 800 ms
                // for the application gives 2200 ms.
                final long time = SystemClock.elapsedRealtime() - startTime - getApplicationCostTime();
                PluginDebugLog.log(TAG, "pluginManager load plugin:" + loaded + ", ProcessName -> "
                        + ProcessHelper.getCurrentProcessName(context));
                // Only the host process removes the marker file, on both success and failure.
                if (ProcessHelper.isHostProcess(context)) {
                    PluginPersistenceManager.deleteMainProcessLoadFile(context);
                }
                if (loaded) {
                    PerformanceUtils.end("all plugin load cost time");
                    PluginDebugLog.runtimeLog(TAG, "PerformanceUtils: all plugin load cost time(exclude application) " + time + "ms.");
                    StartupInfoImpl.getInstance().setPluginLoadInterval(time);
                    StartUpCrashMonitor.getInstance().end();
                    PluginPingbackSender.hostLaunchSuccess(from);
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Read before saveAppVersion, so LAST_APP_VERSION holds the version
                            // stored on the previous run.
                            PluginConstance.LAST_APP_VERSION = PluginPersistenceManager.getAppVersion(context);
                            PluginUtil.installContentProviders(PluginEnv.getApplication());
                            String version = PluginProviderImpl.getInstance().getAppVersion();
                            PluginPersistenceManager.saveAppVersion(context, version);
                            // Set on the main thread before the queue is drained. Callers arriving
                            // after this point are answered directly instead of being queued.
                            mPluginLoadStatus = 4;
                            final Context ctx = context;
                            ResourceUtils.updateActivityResources(ctx);
                            LifecycleApplicationLaunchBefore event = new LifecycleApplicationLaunchBefore();
                            event.application = PluginEnv.getApplication();
                            event.processName = ProcessHelper.getCurrentProcessName(PluginEnv.getApplication());
                            ModuleManager.postEvent(event);
                            postSuccess();
                        }
                    });
                } else {
                    clearPluginConfig(context);
                    synchronized (HostPluginStarter.this) {
                        postFailure();
                        mPluginLoadStatus = 1;
                    }
                    PluginPingbackSender.hostLaunchFailed(from);
                    PluginTracker.sendHostPluginsLoadErrorLog();
                }
            }
        });
    }

    /**
     * Only the host process marks the load error and resets the install state.
     */
    private void clearPluginConfig(Context context) {
        if (ProcessHelper.isHostProcess(context)) {
            PluginPersistenceManager.setHostLoadError(context, true);
            PluginPersistenceManager.setHostAllInInstalled(context, PluginConstance.HOST_NOT_INSTALLED);
            PluginPersistenceManager.deleteMainProcessLoadFile(context);
        }
    }

    private void runMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void postSuccess() {
        // Polls until the queue is empty, so listeners added while draining are also served. Null
        // listeners are skipped.
        while (!mPluginCallbacks.isEmpty()) {
            onSuccess(mPluginCallbacks.poll());
        }
    }

    private void postFailure() {
        while (!mPluginCallbacks.isEmpty()) {
            onFailure(mPluginCallbacks.poll());
        }
    }

    private void onSuccess(PluginCallback cl) {
        if (cl != null) {
            cl.onPluginLoadSuccess();
        }
    }

    private void onFailure(PluginCallback cl) {
        if (cl != null) {
            cl.onPluginLoadFailure();
        }
    }

    /**
     * Any code other than 1, 2 or 4 maps to an empty string.
     */
    private String codeToString(int code) {
        String status = "";
        switch (code) {
            case 1:
                status = "UNDEFINE";
                break;
            case 2:
                status = "LOADING";
                break;
            case 4:
                status = "COMPLETE";
                break;
        }
        return status;
    }

    /**
     * The application make time recorded for the EPG package. It is subtracted from the plugin
     * load interval.
     */
    public static long getApplicationCostTime() {
        long epgAppCostTime = StartupInfoImpl.getInstance().getMakeApplicationTime(Constants.EPG_PKG_NAME);
        PluginDebugLog.runtimeLog(TAG, "epgAppCostTime -> " + epgAppCostTime);
        return epgAppCostTime;
    }


    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class SingletonHandler {
        private static HostPluginStarter sSingleton = new HostPluginStarter();
    }

}
