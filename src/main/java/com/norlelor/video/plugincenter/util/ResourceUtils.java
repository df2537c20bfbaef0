/*
 * Points the resources of the application's base context and of every running activity at the
 * loaded host plugin's resources by writing their private mResources fields through reflection. It
 * does nothing until that plugin is loaded with resources, so it has to be called again after
 * loading to take effect.
 */
package com.norlelor.video.plugincenter.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.Constants;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;

import java.lang.reflect.Field;

/**
 * Once the host plugin (epg) is loaded, the application and the activities already running use
 * its combined resources, so they find the plugin's resources too.
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    public static void updateActivityResources(Context context) {
        PluginLoadedApk host = PluginManager.getInstance(context).getLoadedPlugin(Constants.EPG_PKG_NAME);
        // Without a loaded host plugin there is nothing to switch to, and the current resources
        // are kept.
        if (host == null || host.getResources() == null) {
            return;
        }
        Resources resources = host.getResources();
        Application application = (Application) context.getApplicationContext();
        // One try covers every write, so the first failure logs and leaves the remaining
        // activities unchanged.
        try {
            Context base = application.getBaseContext();
            set(base.getClass(), "mResources", base, resources);
            // Each activity caches resources in two places, the ContextThemeWrapper it extends and
            // its base context, and both are replaced so that either path returns the plugin's
            // resources.
            for (Activity activity : PluginUtil.getActivities(application, false)) {
                set(ContextThemeWrapper.class, "mResources", activity, resources);
                Context activityBase = ((ContextWrapper) activity).getBaseContext();
                set(activityBase.getClass(), "mResources", activityBase, resources);
            }
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "updateActivityResources " + e);
        }
    }

    /**
     * getDeclaredField looks only at the given class and not its superclasses, so the field must
     * be declared by exactly that class or this throws.
     */
    private static void set(Class<?> type, String name, Object target, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
