package com.norlelor.video.lib.share.plugincentor.a;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.plugincenter.api.IPluginLoadCallback;
import com.norlelor.video.module.v2.ModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Coordinates plugin loads per package name. Concurrent requests share one load, a success is
 * remembered, and retries stop after 10 attempts.
 */
public class PluginCenterManager {
    /**
     * 插件加载监听器
     */
    public interface PluginLoadListener {
        void onLoaded();

        void onFailed();
    }

    /**
     * Guarded by PluginCenterManager.class. Listeners collected while status is 0 are notified
     * together and then cleared by notifyLoadResult.
     */
    private static class LoadState {
        /**
         * 0:加载中 1:已加载 2:加载失败
         */
        int status = 0;
        /**
         * Counts load attempts, not only failures. The first load sets it to 1 and each retry adds
         * 1, so with the limit of 10 a plugin gets at most 10 attempts.
         */
        int failCount = 0;
        List<PluginLoadListener> listeners = new ArrayList<>();
    }

    /**
     * Fires on the main thread after LOAD_TIMEOUT and reports the load as failed to the queued
     * listeners.
     */
    private static class LoadTimeoutTask implements Runnable {
        private String pluginName;

        public LoadTimeoutTask(String pluginName) {
            this.pluginName = pluginName;
        }

        @Override
        public void run() {
            LogUtils.e("PluginCenterHelper", "load Plugin ", pluginName, " timeout!");
            notifyLoadResult(pluginName, false);
        }
    }

    private static final boolean testPluginEnabled = SecretManager.getInstance().isEnabled("test_plugin_vcs");
    private static final long LOAD_TIMEOUT = TimeUnit.SECONDS.toMillis(180L);
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final HashMap<String, LoadState> loadStates = new HashMap<String, LoadState>();

    /**
     * 异步加载插件
     *
     * @param pluginName 插件包名
     * @param listener   监听器（加载完成后可以执行的下一步操作）
     */
    public static void loadPlugin(@NonNull String pluginName, PluginLoadListener listener) {
        int oldState;
        int failTimes = 0;

        synchronized (PluginCenterManager.class) {
            // Status is read and changed under the class lock, so one caller starts a load while
            // the others queue behind it.
            LoadState state = loadStates.get(pluginName);
            if (state == null) {
                state = new LoadState();
                state.status = 0;
                state.failCount++;
                oldState = state.status;
                state.listeners.add(listener);

                loadStates.put(pluginName, state);
            } else {
                oldState = state.status;
                // A load is already in flight. The listener waits for that result, and no second
                // load starts.
                if (state.status == 0) {
                    LogUtils.i("PluginCenterHelper", "Plugin ", pluginName, " is loading, add callback to the listener queue!");
                    if (listener != null) {
                        state.listeners.add(listener);
                    }
                    return;
                } else if (state.status == 2) {
                    // After a failure with fewer than 10 attempts, this call becomes the new
                    // loader and replaces any old listeners. At 10 the status stays 2 and the call
                    // is rejected below.
                    failTimes = state.failCount;
                    if (state.failCount < 10) {
                        LogUtils.i("PluginCenterHelper", "try to load Plugin ", pluginName, " , add callback to the listener queue!");
                        state.status = 0;
                        state.failCount++;
                        if (listener != null) {
                            state.listeners.clear();
                            state.listeners.add(listener);
                        }
                    }
                }
            }
        }

        // Listeners below are called outside the lock, so callbacks never run while it is held.
        if (oldState == 1) {
            LogUtils.i("PluginCenterHelper", "Plugin ", pluginName, " is loaded!");
            if (listener != null) {
                // Already loaded: called synchronously on the caller's thread, not posted to the
                // main thread.
                listener.onLoaded();
            }
        } else if (oldState == 2 && failTimes >= 10) {
            LogUtils.e("PluginCenterHelper", "Plugin ", pluginName, " is aready load failed more than ", failTimes, " times,No longer load this plugin!");
            if (listener != null) {
                listener.onFailed();
            }
        } else {
            // Reached for a first load or for a retry after a failure.
            final IPluginCenterApi pluginCenter = ModuleManager.getModule("plugincenter", IPluginCenterApi.class);
            if (pluginCenter == null) {
                // Without the plugin center the load fails at once, and the queued listeners are
                // told right away.
                notifyLoadResult(pluginName, false);
                LogUtils.e("PluginCenterHelper", "Plugin ", pluginName, " load failed,The 'PluginCenter' module is null.");
                return;
            }
            final LoadTimeoutTask timeoutTask = new LoadTimeoutTask(pluginName);
            // The timeout is armed before the load starts. If it fires first, a late result finds
            // the queue drained, unless a retry has queued new listeners.
            mainHandler.postDelayed(timeoutTask, LOAD_TIMEOUT);

            LogUtils.i("PluginCenterHelper", "start loading Plugin ", pluginName);
            pluginCenter.loadPluginByPackageName(AppRuntimeEnv.get().getApplicationContext(), pluginName, new IPluginLoadCallback() {
                @Override
                public void onResult(String packageName, boolean result) {
                    // Results for other packages are ignored; only a matching package cancels the
                    // timeout.
                    if (pluginName.equals(packageName)) {
                        mainHandler.removeCallbacks(timeoutTask);
                        notifyLoadResult(packageName, result);

                        // The toast appears only when the "test_plugin_vcs" secret flag is
                        // enabled, and only on success; 3500 is passed as its duration.
                        if (testPluginEnabled) {
                            //弹Toast提示插件加载成功及版本
                            if (result) {
                                String pluginVer = pluginCenter.getPluginVersion(pluginName);
                                QToast toast = QToast.makeText(AppRuntimeEnv.get().getApplicationContext(), "插件加载成功：" + pluginName + "_" + pluginVer, 3500);
                                toast.show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets status to 1 or 2 and drains the queue under the lock, then calls the listeners outside
     * it, on the calling thread.
     */
    private static void notifyLoadResult(String pluginName, boolean result) {
        Object[] listeners;
        synchronized (PluginCenterManager.class) {
            LoadState loadState = loadStates.get(pluginName);
            if (loadState == null || ListUtils.isEmpty(loadState.listeners)) {
                if (loadState != null) {
                    loadState.status = result ? 1 : 2;
                }
                LogUtils.w("PluginCenterHelper", "Plugin ", pluginName, " load success, but there is no listener!");
                return;
            }
            loadState.status = result ? 1 : 2;
            // Copied to an array so the list can be cleared before the callbacks run; null entries
            // are skipped below.
            listeners = loadState.listeners.toArray();
            loadState.listeners.clear();
        }
        if (result) {
            LogUtils.i("PluginCenterHelper", "Plugin ", pluginName, " load success!");
            for (Object obj : listeners) {
                if (obj != null) {
                    ((PluginLoadListener) obj).onLoaded();
                }
            }
        } else {
            LogUtils.e("PluginCenterHelper", "Plugin ", pluginName, " load failed!");
            for (Object obj : listeners) {
                if (obj != null) {
                    ((PluginLoadListener) obj).onFailed();
                }
            }
        }
    }

    /**
     * Asks the plugin center directly and ignores the cached load state. Returns false when the
     * module is absent.
     */
    public static boolean isPluginLoaded(@NonNull String pluginName) {
        IPluginCenterApi pluginCenter = ModuleManager.getModule("plugincenter", IPluginCenterApi.class);
        if (pluginCenter == null) {
            LogUtils.e("PluginCenterHelper", "The 'PluginCenter' module is null.");
            return false;
        }
        return pluginCenter.isPluginLoaded(AppRuntimeEnv.get().getApplicationContext(), pluginName);
    }

    /**
     * Returns false when the module is absent, without using the callback.
     */
    public static boolean isPluginInstalled(@NonNull String pluginName, IPluginInstallCallback callback) {
        IPluginCenterApi pluginCenter = ModuleManager.getModule("plugincenter", IPluginCenterApi.class);
        if (pluginCenter == null) {
            LogUtils.e("PluginCenterHelper", "The 'PluginCenter' module is null.");
            return false;
        }
        return pluginCenter.isPluginInstalled(pluginName, callback);
    }

    public static boolean isLoadAllowed(String pluginName) {
        return true;
    }
}
