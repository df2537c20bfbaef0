package com.norlelor.video.plugincenter.sdk.delegate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;

public class RemotePluginService extends Service {

    private static final String TAG = "Gala_RemotePluginService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; clients always get a null binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * With a null target, falls back to the loaded plugin's launch intent. If the plugin is not
     * loaded either, nothing is started.
     */
    void launchActivity(Intent target, String pluginName) {
        if (target == null) {
            PluginLoadedApk pluginLoadedApk = PluginManager.getInstance(this).getLoadedPlugin(
                    pluginName);
            if (pluginLoadedApk != null) {
                target = pluginLoadedApk.getPluginPackageInfo().getLaunchIntent();
            }
        }

        if (target != null) {
            // Required because a Service context has no task of its own to start an Activity into.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(target);
        }
    }

}
