package com.norlelor.video.plugincenter.ipc;

import android.content.Context;

import com.norlelor.video.plugincenter.sdk.PluginManager;

public class IpcPlugin {
    private String currentPluginProcessName;

    private static class IpcPluginHolder {
        private final static IpcPlugin instance = new IpcPlugin();
    }

    private IpcPlugin() {
    }

    public void setPluginProcessName(String name) {
        currentPluginProcessName = name;
    }

    public void quitProcess(Context context, String processName) {
        PluginManager.getInstance(context).quit(context, processName);
    }

    public static IpcPlugin getInstance() {
        return IpcPluginHolder.instance;
    }

    /**
     * Does nothing when the bean has no intent. The target process is whatever
     * setPluginProcessName stored last, and null if it was never set.
     */
    @SuppressWarnings("WeakerAccess")
    public void handleStartPlugin(Context context, IPCBean bean) {
        if (bean.intent == null) {
            return;
        }

        // Extras are unparceled with this class's loader so Parcelable types unknown to the system
        // loader can be read.
        bean.intent.setExtrasClassLoader(IpcPlugin.class.getClassLoader());
        PluginManager.getInstance(context).launchPlugin(context, bean.intent, currentPluginProcessName);
    }
}
