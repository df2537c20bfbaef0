/*
 * Keeps each plugin's activity stack in step with its activities. On creation and destruction, the
 * activity's class loader tells which plugin the activity came from. The plugin manager then gives
 * that plugin's loaded APK, and its stack supervisor gets the push or pop. Host activities and
 * activities of plugins no longer loaded are ignored, and the other callbacks do nothing.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norlelor.video.plugincenter.component.PActivityStackSupervisor;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.loader.PluginClassLoader;

/**
 * Registered on each plugin application: keeps the activity stack of the plugin an activity comes
 * from in step with its creation and destruction.
 */
public class ActivityLifecycleCallbacksProxy implements Application.ActivityLifecycleCallbacks {

    /**
     * Null for an activity whose class was not loaded by a PluginClassLoader, or whose plugin
     * package is not loaded now; the package name stored in the loader is the lookup key.
     */
    private PActivityStackSupervisor supervisorOf(Activity activity) {
        ClassLoader loader = activity.getClass().getClassLoader();
        if (!(loader instanceof PluginClassLoader)) {
            return null;
        }
        PluginLoadedApk plugin = PluginManager.getInstance(activity).getLoadedPlugin(((PluginClassLoader) loader).getPackageName());
        return plugin != null ? plugin.getActivityStackSupervisor() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PActivityStackSupervisor supervisor = supervisorOf(activity);
        if (supervisor != null) {
            // Pushed here and popped in onActivityDestroyed, so the stack holds the plugin's live
            // activities.
            supervisor.pushActivityToStack(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PActivityStackSupervisor supervisor = supervisorOf(activity);
        if (supervisor != null) {
            supervisor.popActivityFromStack(activity);
        }
    }
}
