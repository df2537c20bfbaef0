/*
 * Plugin context for plugins that run in the host's process. It takes every plugin part from
 * PluginContext, and getApplicationContext always returns the host application's context, so code
 * that stores the application context keeps the host's.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.content.Context;

/**
 * Plugin context in the host process: the application context stays the host's application.
 */
public class HostPluginContext extends PluginContext {

    public HostPluginContext(PluginLoadedApk loadedApk) {
        super(loadedApk);
    }

    public HostPluginContext(PluginLoadedApk loadedApk, Context base) {
        super(loadedApk, base);
    }

    @Override
    public Context getApplicationContext() {
        return mLoadedApk.getHostContext().getApplicationContext();
    }
}
