package com.norlelor.video.plugincenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.api.IPluginLoadCallback;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.RelyOnPluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.state.BasePluginState;
import com.norlelor.video.module.plugincenter.bean.state.DownloadFailedState;
import com.norlelor.video.module.plugincenter.bean.state.InstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.UninstalledState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallingState;
import com.norlelor.video.plugincenter.crash.PluginTracker;
import com.norlelor.video.plugincenter.listener.IPluginElementLoadListener;
import com.norlelor.video.plugincenter.observer.EmptyPluginObserver;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.sdk.PluginManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 业务插件加载入口
 */
public class BizPluginLoadStarter {
    /**
     * Tag shared by every log line in this class, including those written from the observers.
     */
    private static final String TAG = "BizPluginLoadStarter";

    /**
     * Entry point for business plugins. A null or empty package name does nothing: no pingback is
     * sent and the callback is never called.
     */
    public static void loadPluginByPackageName(Context context, final String packageName, final IPluginLoadCallback callback) {
        PluginDebugLog.runtimeLog(TAG, "invokePluginWithPackage packageName -> " + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            PluginPingbackSender.startPlugin(packageName);
            invokePluginWithPackage(context, packageName, callback);
        }
    }


    /**
     * If the controller is not ready, a one-shot receiver is registered before init() starts, so
     * an init-over broadcast sent during init is still caught. Each call registers its own
     * receiver.
     */
    private static void invokePluginWithPackage(final Context context, final String packageName, final IPluginLoadCallback loadCallback) {
        if (PluginController.getInstance().hasInitialized()) {
            invokePluginInternalWithPackageName(context, packageName, loadCallback);
        } else {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("plugin_center_module_init_over");
            context.registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // Unregister first so this receiver runs at most once, even if the broadcast
                    // is sent again.
                    receiverContext.unregisterReceiver(this);
                    invokePluginInternalWithPackageName(receiverContext, packageName, loadCallback);
                }
            }, filter);
            PluginController.getInstance().init(context);
        }
    }


    private static void invokePluginInternalWithPackageName(final Context context, final String packageName, final IPluginLoadCallback callback) {
        // A missing config and an unsupported minimum version both go to handleException, which
        // starts a download or list fetch and does not fail at once.
        PluginConfigurationInstance pluginConfigurationInstance = PluginController.getInstance().getPluginConfigurationInstance(packageName);
        PluginDebugLog.runtimeLog(TAG, "invokePluginInternalWithPackageName: pci -> " + pluginConfigurationInstance);
        if (pluginConfigurationInstance == null) {
            PluginDebugLog.runtimeFormatLog(TAG, "launch plugin but plugin not in list");
            handleException(context, packageName, callback);
        } else if (!pluginConfigurationInstance.isSupportMinVersion()) {
            PluginDebugLog.runtimeFormatLog(TAG, "Plugin %s is not support min version", packageName);
            handleException(context, packageName, callback);
        } else {
            PluginPingbackSender.cBizInvokePlugin(pluginConfigurationInstance.pluginVer, pluginConfigurationInstance.pluginState.stateLevel);
            // The order matters. A launchable state is loaded directly, an installable one is
            // installed first, and only then is the raw state level checked.
            if (pluginConfigurationInstance.pluginState.canLaunch()) {
                PluginDebugLog.runtimeFormatLog(TAG, "plugin can launch");
                loadPlugin(context, packageName, callback);
            } else if (pluginConfigurationInstance.pluginState.canInstall()) {
                PluginDebugLog.runtimeFormatLog(TAG, "plugin can install");
                installPlugin(context, packageName, pluginConfigurationInstance, callback);
            } else if (pluginConfigurationInstance.pluginState.stateLevel == BasePluginState.STATE_LEVEL_UNINSTALLING) {
                PluginDebugLog.runtimeFormatLog(TAG, "plugin uninstalling");
                PluginController.getInstance().addPluginObserver(new UninstallObserver(context, packageName, callback, pluginConfigurationInstance));
            } else {
                PluginDebugLog.runtimeFormatLog(TAG, "launch plugin %s, but not install", packageName);
                handleException(context, packageName, callback);
            }
        }
    }

    /**
     * Waits for an uninstall to finish, then downloads or installs. The context is held weakly;
     * once it is collected, the next state change only deregisters this observer. States that are
     * neither downloadable nor installable leave it registered.
     */
    private static class UninstallObserver extends EmptyPluginObserver {

        private final WeakReference<Context> ref;
        private final String packageName;
        private final IPluginLoadCallback loadCallback;
        private final PluginConfigurationInstance pci;

        public UninstallObserver(Context context, String packageName, IPluginLoadCallback loadCallback, PluginConfigurationInstance pci) {
            ref = new WeakReference<>(context);
            this.packageName = packageName;
            this.loadCallback = loadCallback;
            this.pci = pci;
        }

        @Override
        public void onPluginStateChanged(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
            Context context = ref.get();
            if (context == null) {
                PluginController.getInstance().removePluginObserver(this);
                return;
            }
            // A downloadable state is checked before an installable one. Each branch removes the
            // observer after acting, so it acts once.
            if (pluginConfigurationInstance.pluginState.canDownload()) {
                handleException(context, packageName, loadCallback);
                PluginController.getInstance().removePluginObserver(this);
            } else if (pluginConfigurationInstance.pluginState.canInstall()) {
                PluginDebugLog.runtimeFormatLog(TAG, "plugin uninstalling, install");
                BizPluginLoadStarter.installPlugin(context, packageName, pci, loadCallback);
                PluginController.getInstance().removePluginObserver(this);
            }
        }
    }

    /**
     * The observer is registered before installPlugin(pci) so a state change raised during the
     * install is not missed. It is removed only once the plugin can launch.
     */
    private static void installPlugin(Context context, final String packageName, PluginConfigurationInstance pci, final IPluginLoadCallback loadCallback) {
        PluginDebugLog.runtimeFormatLog(TAG, "installPlugin: Plugin install %s.", packageName);
        PluginPingbackSender.cBizInstallStart(pci.pluginVer, pci.pluginState.stateLevel);
        PluginController.getInstance().addPluginObserver(new EmptyPluginObserver() {

            @Override
            public void onPluginStateChanged(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
                if (pluginConfigurationInstance.pluginState.canLaunch()) {
                    PluginPingbackSender.cBizCanLaunch(pluginConfigurationInstance.pluginVer);
                    loadPlugin(context, packageName, loadCallback);
                    PluginController.getInstance().removePluginObserver(this);
                }
            }

            @Override
            public boolean careAboutStateChange(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
                // Reacts only to the same package with a config that compares equal to pci, so
                // changes to other versions are ignored.
                return pci.packageName.equals(pluginConfigurationInstance.packageName)
                        && pci.compareTo(pluginConfigurationInstance) == 0;
            }
        });
        PluginController.getInstance().installPlugin(pci);
    }


    /**
     * loadCallback must be non-null, because both outcomes call it. The result is reported under
     * the element name given by the listener.
     */
    private static void loadPlugin(Context context, final String packageName, final IPluginLoadCallback loadCallback) {
        PluginPingbackSender.launchStart(packageName);
        PluginManager.getInstance(context).loadPluginByPackage(context, packageName, new IPluginElementLoadListener<Boolean>() {

            @Override
            public void onFail(int errorType, String element) {
                PluginDebugLog.runtimeFormatLog(TAG, "%s loadPlugin fail errorType %s", element, errorType);
                loadCallback.onResult(element, false);
                PluginPingbackSender.launchFailed(element, String.valueOf(errorType));
                PluginTracker.sendPluginLoadErrorLog();
            }

            @Override
            public void onSuccess(Boolean result, String element) {
                PluginDebugLog.runtimeFormatLog(TAG, "%s loadPlugin success ", element);
                loadCallback.onResult(element, true);
                PluginPingbackSender.launchSuccess(element);
            }
        });
    }

    /**
     * Recovery path. A known instance is downloaded together with the plugins it relies on; an
     * unknown one triggers a list fetch for this package. The observer then restarts the whole
     * load once the plugin is installed.
     */
    private static void handleException(final Context context, final String packageName, final IPluginLoadCallback loadCallback) {
        PluginConfigurationInstance pciInstance = PluginController.getInstance().getPluginInstance(packageName);
        PluginDebugLog.runtimeFormatLog(TAG, "pciInstance : %s", pciInstance);
        if (pciInstance != null) {
            PluginPingbackSender.cBizDownloadPlugin(pciInstance.pluginVer, pciInstance.pluginState.stateLevel);
            downloadPlugin(pciInstance);
        } else {
            PluginPingbackSender.cBizDownloadPlugin("", 0);
            PluginController.getInstance().fetchCommonPluginList(packageName);
        }

        PluginController.getInstance().addPluginObserver(new EmptyPluginObserver() {

            @Override
            public void onPluginStateChanged(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
                // The observer is removed before invokePluginWithPackage runs again, so this
                // observer cannot fire a second time for the same load.
                if (pluginConfigurationInstance.pluginState instanceof InstalledState) {
                    PluginController.getInstance().removePluginObserver(this);
                    PluginDebugLog.log(TAG, "onPluginStateChanged:InstalledState: " + pluginConfigurationInstance.pluginState
                            + ", PluginObserver = " + this + ", pkg = " + pluginConfigurationInstance.packageName);
                    PluginPingbackSender.cBizDownloadInstallPlugin(pluginConfigurationInstance.pluginVer, pluginConfigurationInstance.pluginState.stateLevel);
                    BizPluginLoadStarter.invokePluginWithPackage(context, packageName, loadCallback);
                } else if (pluginConfigurationInstance.pluginState instanceof UninstallingState || pluginConfigurationInstance.pluginState instanceof UninstallFailedState || pluginConfigurationInstance.pluginState instanceof UninstalledState) {
                    PluginDebugLog.log(TAG, "onPluginStateChanged:State: " + pluginConfigurationInstance.pluginState
                            + ", PluginObserver = " + this + ", pkg = " + pluginConfigurationInstance.packageName);
                } else if (pluginConfigurationInstance.pluginState instanceof InstallFailedState || pluginConfigurationInstance.pluginState instanceof DownloadFailedState) {
                    PluginController.getInstance().removePluginObserver(this);
                    PluginDebugLog.log(TAG, "onPluginStateChanged:State: " + pluginConfigurationInstance.pluginState
                            + ", PluginObserver = " + this + ", pkg = " + pluginConfigurationInstance.packageName);
                    if (loadCallback != null) {
                        loadCallback.onResult(packageName, false);
                    }
                }
            }

            @Override
            public void onPluginListFetched(boolean interrupt, boolean result, Map<String, CertainPlugin> plugins) {
                super.onPluginListFetched(interrupt, result, plugins);
                // Interrupted fetches are ignored. A fetch that fails, or that succeeds without
                // this package, ends the wait with a false result.
                if (!interrupt) {
                    PluginDebugLog.log(TAG, "onPluginListFetched: result: " + result + ", pluginMap = " + plugins);
                    if (result) {
                        CertainPlugin plugin = plugins.get(packageName);
                        // ensure plugin is server available
                        if (plugin == null) {
                            PluginController.getInstance().removePluginObserver(this);
                            if (loadCallback != null) {
                                loadCallback.onResult(packageName, false);
                            }
                        }
                    } else {
                        PluginController.getInstance().removePluginObserver(this);
                        if (loadCallback != null) {
                            loadCallback.onResult(packageName, false);
                        }
                    }
                }
            }

            @Override
            public boolean careAboutStateChange(@NonNull PluginConfigurationInstance pluginConfigurationInstance) {
                // Matches a non-empty name equal to packageName. When a known instance exists, the
                // config must also compare equal to it; without one, any version of the package
                // matches.
                return !TextUtils.isEmpty(pluginConfigurationInstance.packageName)
                        && TextUtils.equals(pluginConfigurationInstance.packageName, packageName)
                        && (pciInstance == null || pciInstance.compareTo(pluginConfigurationInstance) == 0);
            }
        });

    }


    /**
     * Relied-on plugins are queued before the plugin itself. A null map, null entries and null
     * values are skipped.
     */
    private static void downloadPlugin(PluginConfigurationInstance pci) {
        if (pci instanceof RelyOnPluginConfigurationInstance) {
            RelyOnPluginConfigurationInstance reliedPci = (RelyOnPluginConfigurationInstance) pci;
            if (reliedPci.reliedPlugins != null) {
                for (Map.Entry<String, CertainPlugin> entry : reliedPci.reliedPlugins.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        forceDownloadPlugin(entry.getValue().getDisplayedPluginConfigurationInstance());
                    }
                }
            }
        }
        forceDownloadPlugin(pci);
    }

    /**
     * A null config or state is skipped, and a download is requested only when the state allows
     * it.
     */
    private static void forceDownloadPlugin(PluginConfigurationInstance pci) {
        if (pci == null || pci.pluginState == null) {
            return;
        }
        PluginDebugLog.downloadFormatLog(TAG, "forceDownload plugin: %s", pci);
        if (pci.pluginState.canDownload()) {
            PluginController.getInstance().downloadPlugin(pci, "background download");
        }
    }

}
