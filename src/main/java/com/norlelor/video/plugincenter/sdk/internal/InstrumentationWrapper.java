/*
 * Replaces the process's Instrumentation so that activity starts and activity creation pass
 * through it. execStartActivity has ComponentFinder rewrite the intent before the original
 * Instrumentation sends it. newActivity reads the target_package and target_class extras of the
 * arriving intent and builds that class with the plugin's class loader. callActivityOnCreate then
 * swaps in the plugin's resources and theme before onCreate runs. Calls with no plugin target
 * reach mBase unchanged.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.loader.PluginClassLoader;
import com.norlelor.video.plugincenter.sdk.utils.ComponentFinder;

import java.lang.reflect.Field;

/**
 * Stands in for the process's Instrumentation: an activity start from plugin code is pointed at
 * a proxy activity of the host, and when the proxy is created the plugin's real activity class is
 * instantiated instead, with the plugin's resources. Everything else goes to the original.
 */
public class InstrumentationWrapper extends Instrumentation {
    private static final String TAG = "InstrumentationWrapper";

    private final PluginManager mPluginManager;
    /**
     * The Instrumentation that was in place before; every call ends at it, so this wrapper only
     * changes arguments.
     */
    private final Instrumentation mBase;

    public InstrumentationWrapper(PluginManager pluginManager, Instrumentation base) {
        mPluginManager = pluginManager;
        mBase = base;
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        ClassLoader loader = who.getClassLoader();
        // Null when the starting context was not loaded by a PluginClassLoader, that is, when host
        // code starts the activity.
        String currentPlugin = loader instanceof PluginClassLoader ? ((PluginClassLoader) loader).getPackageName() : null;
        // Rewrites the intent in place before it leaves the process, since mBase receives the same
        // object.
        ComponentFinder.switchToActivityProxy(who, currentPlugin, intent, mPluginManager);
        return mBase.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        String targetPackage = intent == null ? null : intent.getStringExtra("target_package");
        String targetClass = intent == null ? null : intent.getStringExtra("target_class");
        // Both extras must be non-empty and the plugin must be loaded; otherwise the class the
        // system named is built as usual.
        if (!TextUtils.isEmpty(targetPackage) && !TextUtils.isEmpty(targetClass)) {
            PluginLoadedApk plugin = mPluginManager.getLoadedPlugin(targetPackage);
            if (plugin != null) {
                PluginDebugLog.runtimeLog(TAG, "newActivity " + targetClass + " of " + targetPackage);
                // Lets Parcelable extras whose classes live in the plugin be unparcelled from the
                // intent.
                intent.setExtrasClassLoader(plugin.getClassLoader());
                // className is ignored on this path: an intent whose extras name a loaded plugin
                // and one of its classes builds that class, whatever activity the system launched.
                return mBase.newActivity(plugin.getClassLoader(), targetClass, intent);
            }
        }
        return mBase.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        ClassLoader loader = activity.getClass().getClassLoader();
        // Only activities built from a plugin loader get their resources replaced, and this has to
        // happen before onCreate, where setContentView reads them.
        if (loader instanceof PluginClassLoader) {
            PluginLoadedApk plugin = mPluginManager.getLoadedPlugin(((PluginClassLoader) loader).getPackageName());
            if (plugin != null) {
                setResources(activity, plugin);
            }
        }
        mBase.callActivityOnCreate(activity, icicle);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return mBase.newApplication(cl, className, context);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        mBase.callApplicationOnCreate(app);
    }

    /**
     * Writes the plugin's Resources into ContextThemeWrapper's private mResources field so the
     * activity's getResources returns them, then applies the theme of the plugin's application
     * info. Any reflection failure is logged, and the activity keeps the resources it had.
     */
    private void setResources(Activity activity, PluginLoadedApk plugin) {
        try {
            Field resources = android.view.ContextThemeWrapper.class.getDeclaredField("mResources");
            resources.setAccessible(true);
            resources.set(activity, plugin.getResources());
            activity.setTheme(plugin.getPluginPackageInfo().getApplicationInfo().theme);
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "setResources " + e);
        }
    }
}
