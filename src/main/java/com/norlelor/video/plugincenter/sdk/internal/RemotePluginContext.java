/*
 * Plugin context for plugins that run in their own process: getApplicationContext returns the
 * plugin's Application once it has been created, and the host application's context before that,
 * so early callers still get an application context.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.content.Context;

/**
 * Plugin context in a plugin process: the plugin's own application is the application context
 * once it exists.
 */
public class RemotePluginContext extends PluginContext {

    public RemotePluginContext(PluginLoadedApk loadedApk) {
        super(loadedApk);
    }

    public RemotePluginContext(PluginLoadedApk loadedApk, Context base) {
        super(loadedApk, base);
    }

    @Override
    public Context getApplicationContext() {
        Context application = mLoadedApk.getApplication();
        return application != null ? application : mLoadedApk.getHostContext().getApplicationContext();
    }
}
