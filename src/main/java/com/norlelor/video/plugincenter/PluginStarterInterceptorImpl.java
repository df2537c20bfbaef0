package com.norlelor.video.plugincenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.api.StartPluginCallback;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.RelyOnPluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.state.DownloadFailedState;
import com.norlelor.video.module.plugincenter.bean.state.DownloadedState;
import com.norlelor.video.module.plugincenter.bean.state.DownloadingState;
import com.norlelor.video.module.plugincenter.bean.state.InstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.module.plugincenter.bean.state.InstallingState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.UninstalledState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallingState;
import com.norlelor.video.plugincenter.ipc.IPCBean;
import com.norlelor.video.plugincenter.observer.EmptyPluginObserver;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.util.PluginConfig;

import java.io.File;
import java.util.Map;

/**
 * Intercepts a plugin start in two phases: phase 1 (download and install) is reported through a
 * plugin observer, and phase 2 (boot) through broadcasts relayed by bootHandler.
 */
public class PluginStarterInterceptorImpl implements PluginStarter.Interceptor {
    private static final String TAG = "PluginStarterInterceptorImpl";

    public static final int ERROR_CODE_NULL = 0;
    public static final int ERROR_CODE_PLUGIN_INSTALL_FAILED = 1;
    public static final int ERROR_CODE_PLUGIN_NOT_EXIST = 2;
    public static final int ERROR_CODE_PLUGIN_LIST_FETCH_FAILED = 3;
    public static final int ERROR_CODE_PLUGIN_DOWNLOAD_FAILED = 4;
    public static final int ERROR_CODE_PLUGIN_UNINSTALLED = 5;

    public static final int UPDATE_INIT_STATE = 0;
    public static final int UPDATE_LIST_FETCHED = 1;
    public static final int UPDATE_STATE_CHANGED = 2;
    public static final int UPDATE_SERVICE_CHANGED = 3;

    private PluginBootHandler bootHandler = new PluginBootHandler();

    @Override
    public void handleException(final Context context, final Intent intent, final String packageName, final IPCBean ipcBean, final StartPluginCallback callback) {
        final PluginConfigurationInstance pciInstance = PluginController.getInstance().getPluginInstance(packageName);

        // A known instance is downloaded at once, with its dependencies. Otherwise the plugin list
        // is fetched, and the observer below continues from onPluginListFetched.
        if (pciInstance != null) {
            downloadSpecifiedPlugin(pciInstance, "background download");
        } else {
            PluginController.getInstance().fetchCommonPluginList(packageName);
        }

        // The observer stays registered through the ongoing states and removes itself on every
        // terminal outcome or on a disposed callback.
        PluginController.getInstance().addPluginObserver(new EmptyPluginObserver() {
            @Override
            public void onPluginStateChanged(@NonNull PluginConfigurationInstance pluginInfo) {
                processPhases1Callback(this, pluginInfo, UPDATE_STATE_CHANGED, ipcBean, callback);
            }

            @Override
            public boolean careAboutStateChange(@NonNull PluginConfigurationInstance checkPlugin) {
                // Only the requested package counts. When an instance was known up front, an event
                // also has to compareTo 0 against it; otherwise any instance of the package is
                // accepted.
                return !TextUtils.isEmpty(checkPlugin.packageName) &&
                        TextUtils.equals(checkPlugin.packageName, packageName) &&
                        (pciInstance == null || pciInstance.compareTo(checkPlugin) == 0);
            }

            @Override
            public void onPluginListFetched(boolean fromCache, boolean isSuccess,
                                            Map<String, CertainPlugin> updatedPluginList) {
                // Cached list results are ignored; only a fresh fetch decides the outcome.
                if (fromCache) {
                    return;
                }
                // List events only matter when no instance was known up front; otherwise progress
                // arrives through onPluginStateChanged.
                if (pciInstance == null) {
                    // A disposed caller stops waiting here and cancels the "fetch" pingback rather
                    // than the "download" one.
                    if (callback != null && callback.isDisposed()) {
                        PluginController.getInstance().removePluginObserver(this);
                        PluginPingbackSender.cancel(packageName, "fetch");
                        return;
                    }

                    if (isSuccess) {
                        // The fetched list is keyed by package name. A missing entry, or one
                        // without a displayed instance, ends phase 1 with
                        // ERROR_CODE_PLUGIN_NOT_EXIST.
                        CertainPlugin certainPlugin = updatedPluginList.get(packageName);
                        if (certainPlugin != null) {
                            PluginConfigurationInstance pluginInfo = certainPlugin.getDisplayedPluginConfigurationInstance();
                            if (pluginInfo == null) {
                                if (callback != null) {
                                    callback.onPhases1Error(ERROR_CODE_PLUGIN_NOT_EXIST);
                                }
                                PluginController.getInstance().removePluginObserver(this);
                            } else {
                                // Download or install is started before the current state is
                                // reported, so a later state change can move phase 1 on.
                                handleAutoDownloadPlugin();
                                processPhases1Callback(this, pluginInfo, UPDATE_LIST_FETCHED, ipcBean, callback);
                            }
                        } else {
                            if (callback != null) {
                                callback.onPhases1Error(ERROR_CODE_PLUGIN_NOT_EXIST);
                            }
                            PluginController.getInstance().removePluginObserver(this);
                        }
                    } else {
                        if (callback != null) {
                            callback.onPhases1Error(ERROR_CODE_PLUGIN_LIST_FETCH_FAILED);
                        }
                        PluginController.getInstance().removePluginObserver(this);
                    }
                }
            }

            // Maps a plugin state to a phase 1 callback. Downloading, downloaded and installing
            // keep the observer. Installed, failed and uninstall states remove it. States not
            // listed here produce no callback.
            private void processPhases1Callback(IPluginObserver listener, PluginConfigurationInstance pluginInfo, int updateStage, IPCBean ipcBean, StartPluginCallback callback) {
                if (callback != null && callback.isDisposed()) {
                    PluginController.getInstance().removePluginObserver(listener);
                    PluginPingbackSender.cancel(packageName, "download");
                    return;
                }
                if (pluginInfo == null) {
                    if (callback != null) {
                        callback.onPhases1Error(ERROR_CODE_PLUGIN_NOT_EXIST);
                    }
                    return;
                }
                if (pluginInfo.pluginState instanceof DownloadingState) {
                    if (callback != null) {
                        callback.onPhases1Ongoing();
                    }
                    return;
                }

                if (pluginInfo.pluginState instanceof DownloadedState) {
                    if (callback != null) {
                        callback.onPhases1Ongoing();
                    }
                    return;
                }
                if (pluginInfo.pluginState instanceof InstallingState) {
                    if (callback != null) {
                        callback.onPhases1Ongoing();
                    }
                    return;
                }
                if (pluginInfo.pluginState instanceof InstalledState) {
                    if (callback != null) {
                        callback.onPhases1Complete();
                    }
                    // The observer is removed before invokePlugin, so a repeated installed
                    // notification cannot start the plugin a second time.
                    PluginController.getInstance().removePluginObserver(listener);
                    PluginStarter.invokePlugin(context, intent, ipcBean, callback);
                    PluginDebugLog.log(TAG, "onPluginStateChanged:InstalledState");
                    return;
                }
                if (pluginInfo.pluginState instanceof InstallFailedState) {
                    if (callback != null) {
                        callback.onPhases1Error(ERROR_CODE_PLUGIN_INSTALL_FAILED);
                    }
                    PluginController.getInstance().removePluginObserver(listener);
                    return;
                }

                if (pluginInfo.pluginState instanceof DownloadFailedState) {
                    if (callback != null) {
                        callback.onPhases1Error(ERROR_CODE_PLUGIN_DOWNLOAD_FAILED);
                    }
                    PluginController.getInstance().removePluginObserver(listener);
                    return;
                }
                if (pluginInfo.pluginState instanceof UninstallingState || pluginInfo.pluginState instanceof UninstallFailedState || pluginInfo.pluginState instanceof UninstalledState) {
                    if (callback != null) {
                        callback.onPhases1Error(ERROR_CODE_PLUGIN_UNINSTALLED);
                    }
                    PluginController.getInstance().removePluginObserver(listener);
                    return;
                }
            }

            // A downloaded plugin is installed if allowed. After a failed install, it is retried
            // if possible; otherwise the saved file is deleted and the plugin is downloaded again.
            // Any other state goes straight to download, which forceDownloadPlugin gates on
            // canDownload.
            private void handleAutoDownloadPlugin() {
                PluginDebugLog.runtimeFormatLog(TAG, "handleAutoDownloadPlugin pluginInfo %s", packageName);
                PluginController.getInstance().addPluginObserver(this);
                PluginConfigurationInstance specifiedPlugin =
                        PluginController.getInstance().getPluginInstance(packageName);
                if (specifiedPlugin == null) {
                    PluginDebugLog.runtimeFormatLog(TAG, "handleAutoDownloadPlugin pluginInfo %s is null", packageName);
                } else {
                    if (specifiedPlugin.pluginState instanceof DownloadedState) {
                        if (specifiedPlugin.pluginState.canInstall()) {
                            PluginController.getInstance().installPlugin(specifiedPlugin);
                        }
                    } else if (specifiedPlugin.pluginState instanceof InstallFailedState) {
                        if (specifiedPlugin.pluginState.canInstall()) {
                            PluginController.getInstance().installPlugin(specifiedPlugin);
                        } else {
                            deleteDownloadApk(specifiedPlugin.packageName, specifiedPlugin.pluginVer);
                            downloadPlugin(specifiedPlugin);
                        }
                    } else {
                        downloadPlugin(specifiedPlugin);
                    }
                }
            }

            private void deleteDownloadApk(String pluginName, String pluginVer) {
                // The path is built from the captured packageName and the given version. A missing
                // file is left alone.
                File savedFile = new File(PluginConfig.getFullSavePluginPath(packageName, pluginVer));
                if (savedFile.exists()) {
                    savedFile.delete();
                }
            }

            // Dependencies are queued before the plugin itself.
            private void downloadPlugin(PluginConfigurationInstance pluginInfo) {
                if (pluginInfo instanceof RelyOnPluginConfigurationInstance) {
                    PluginDebugLog.downloadLog(TAG, "This is a RelyOnInstance");
                    Map<String, CertainPlugin> reliedPlugins = ((RelyOnPluginConfigurationInstance) pluginInfo).reliedPlugins;
                    for (Map.Entry<String, CertainPlugin> entry : reliedPlugins.entrySet()) {
                        forceDownloadPlugin(entry.getValue().getDisplayedPluginConfigurationInstance(), "manually download");
                    }
                }
                forceDownloadPlugin(pluginInfo, "manually download");
            }
        });
    }

    /**
     * Same ordering as downloadPlugin: relied plugins first, then the plugin. A null map, null
     * entries and null values are skipped.
     */
    private static void downloadSpecifiedPlugin(PluginConfigurationInstance pluginConfigurationInstance, String reason) {
        if (pluginConfigurationInstance instanceof RelyOnPluginConfigurationInstance &&
                ((RelyOnPluginConfigurationInstance) pluginConfigurationInstance).reliedPlugins != null) {
            Map<String, CertainPlugin> reliedPlugins = ((RelyOnPluginConfigurationInstance) pluginConfigurationInstance).reliedPlugins;
            for (Map.Entry<String, CertainPlugin> entry : reliedPlugins.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    forceDownloadPlugin(entry.getValue().getDisplayedPluginConfigurationInstance(), reason);
                }
            }
        }
        forceDownloadPlugin(pluginConfigurationInstance, reason);
    }

    private static void forceDownloadPlugin(PluginConfigurationInstance pluginConfigurationInstance, String reason) {
        // Null instances or states are ignored, so callers may pass a dependency without a
        // displayed instance.
        if (pluginConfigurationInstance == null || pluginConfigurationInstance.pluginState == null) {
            return;
        }

        PluginDebugLog.downloadFormatLog(TAG, "forceDownload plugin: %s", pluginConfigurationInstance);
        // The download is requested only when the state allows it, so repeated calls for a plugin
        // already downloading or installed do nothing.
        if (pluginConfigurationInstance.pluginState.canDownload()) {
            PluginController.getInstance().downloadPlugin(pluginConfigurationInstance, reason);
        }
    }

    @Override
    public boolean interceptorStart(Context context, Intent intent, StartPluginCallback callback) {
        handlePluginBootProgress(context, intent, callback);
        // This always returns false, after the boot progress has been set up.
        return false;
    }


    private void handlePluginBootProgress(Context context, Intent intent, StartPluginCallback callback) {
        // The receiver is registered on the application context so it can outlive the starting
        // component. It unregisters itself on the first matching broadcast.
        CancelLoadingReceiver portalPluginShowUiReceiver = new CancelLoadingReceiver(bootHandler);
        context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.gala.pluginapp.ACTION_PLUGIN_LOADED");
        filter.addAction("org.gala.pluginapp.ACTION_START_PLUGIN_ERROR");
        context.registerReceiver(portalPluginShowUiReceiver, filter);
        // bootHandler is shared by every start through this interceptor, so a second start
        // replaces the callback that pending messages will reach.
        bootHandler.setCallback(callback);
        // Message 0 is PHASE2_ONGOING. If the plugin loads or fails within 300 ms, the receiver
        // removes it, and onPhases2Ongoing never fires.
        bootHandler.sendEmptyMessageDelayed(PluginBootHandler.PHASE2_ONGOING, PluginBootHandler.BEGAN_SHOW_PROGRESS_STEP);
        // The flag is passed as the string "true", not as a boolean extra.
        intent.putExtra("plugin_show_loading", "true");
    }


    private static class PluginBootHandler extends Handler {
        static final int PHASE2_ONGOING = 0;
        static final int PHASE2_ERROR = 1;
        static final int PHASE2_OVER = 2;

        static final int BEGAN_SHOW_PROGRESS_STEP = 300;
        static final int DISMISS_PROGRESS_STEP = 3000;
        private StartPluginCallback callback;

        public void setCallback(StartPluginCallback callback) {
            this.callback = callback;
        }

        public PluginBootHandler() {
            // Bound to the main looper, so phase 2 callbacks run on the main thread whichever
            // thread sends the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // With no callback set, phase 2 messages are dropped.
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case PHASE2_ONGOING:
                    callback.onPhases2Ongoing();
                    break;
                case PHASE2_ERROR:
                    // An error without a non-empty message produces no callback. The receiver
                    // leaves obj null when the "message" extra is empty.
                    if (msg.obj instanceof String && !TextUtils.isEmpty(((String) msg.obj))) {
                        callback.onPhases2Error((String) msg.obj);
                    }
                    break;
                case PHASE2_OVER:
                    callback.onPhases2Over();
                    break;
                default:
                    break;
            }
        }
    }

    private static class CancelLoadingReceiver extends BroadcastReceiver {
        private Handler mHandler;

        public CancelLoadingReceiver(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PluginDebugLog.log(TAG, "receive show_loading_flag");
            // A failure to unregister, for example when the receiver is already unregistered, is
            // only printed, and the broadcast is still handled.
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A pending ongoing message is cancelled so it cannot arrive after the final result.
            if (mHandler.hasMessages(PluginBootHandler.PHASE2_ONGOING)) {
                mHandler.removeMessages(PluginBootHandler.PHASE2_ONGOING);
            }
            if (TextUtils.equals(action, "org.gala.pluginapp.ACTION_PLUGIN_LOADED")) {
                mHandler.sendEmptyMessage(PluginBootHandler.PHASE2_OVER);
            } else if (TextUtils.equals(action, "org.gala.pluginapp.ACTION_START_PLUGIN_ERROR")) {
                Message msg = Message.obtain();
                msg.what = PluginBootHandler.PHASE2_ERROR;
                String errorMsg = intent.getStringExtra("message");
                if (!TextUtils.isEmpty(errorMsg)) {
                    msg.obj = errorMsg;
                }
                mHandler.sendMessage(msg);
            }
        }
    }
}
