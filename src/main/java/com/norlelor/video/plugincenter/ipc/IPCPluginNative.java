/*
 * Routes a plugin start to the process chosen for the plugin's package. When that process is the
 * current one, the start runs right here; otherwise the matching IPCService is started with the
 * bean as its extra. The class also kills the two plugin processes by their fixed names.
 */
package com.norlelor.video.plugincenter.ipc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.ProcessHelper;

/**
 * Hands plugin starts to the process their plugin runs in, and ends the plugin processes.
 */
public class IPCPluginNative {
    private static final String TAG = "IPCPluginNative";

    public interface IPluginProcessExitListener {
        void onExitFinished();
    }

    private static class Holder {
        private static final IPCPluginNative INSTANCE = new IPCPluginNative();
    }

    public static IPCPluginNative getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Started here when this is the plugin's process, else through that process's IPCService.
     */
    public void launchPlugin(Context context, IPCBean bean) {
        // The answer is the class name of the service for the plugin's process; null means no
        // process was found, and the start is dropped with a log.
        String service = IpcServiceManager.dispatchProcessForPlugin(bean.pkgName);
        if (service == null) {
            PluginDebugLog.runtimeLog(TAG, "no process for " + bean.pkgName);
            return;
        }
        String current = ProcessHelper.getCurrentProcessName(context);
        // Equal names mean the plugin belongs to this process, so it is started directly with no
        // service round trip.
        if (TextUtils.equals(service, IpcServiceManager.getRunningIPCServiceNameByProcessName(current))) {
            IpcPlugin.getInstance().setPluginProcessName(current);
            IpcPlugin.getInstance().handleStartPlugin(context, bean);
            return;
        }
        // The service, a class in this app, reads the bean back from EXTRA_BEAN.
        Intent intent = new Intent().setClassName(context, service).putExtra(IPCService1.EXTRA_BEAN, bean);
        context.startService(intent);
    }

    /**
     * Ends the plugin processes, then tells the listener.
     */
    public void killPluginProcess(Context context, IPluginProcessExitListener listener) {
        String packageName = context.getPackageName();
        // Process names are the package name with a suffix, for example "a.b:plugin1". The
        // listener is called right after the kill requests are made.
        ProcessHelper.killProcess(context, packageName + ":plugin1");
        ProcessHelper.killProcess(context, packageName + ":plugin2");
        if (listener != null) {
            listener.onExitFinished();
        }
    }
}
