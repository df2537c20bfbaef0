/*
 * Gives the plugin runtime reflective access to the process's ActivityThread. getActivityThread
 * finds the thread object, and the other helpers read its private fields: the live activity
 * records, the records carried by handler messages, and the installContentProviders method.
 * readField walks the class hierarchy and answers null for a null object, a missing field or
 * denied access, so most helpers return null, false or an empty list instead of throwing. The
 * message checks compare info names with the host component lists in Constants.
 */
package com.norlelor.video.plugincenter.sdk.internal.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.Constants;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;
import com.norlelor.video.plugincenter.sdk.loader.PluginClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the plugin runtime: the ActivityThread and its messages, live activities, plugin
 * content providers and default themes.
 */
public class PluginUtil {
    private static final String TAG = "PluginUtil";

    /**
     * The application context of the given one; null stays null.
     */
    public static Context ensureCtx(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    @SuppressLint("PrivateApi")
    public static Object getActivityThread(Context context) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object thread = method.invoke(null);
            if (thread == null && context != null) {
                // The application object is used because Application declares mLoadedApk.
                Object loadedApk = readField(ensureCtx(context), "mLoadedApk");
                thread = readField(loadedApk, "mActivityThread");
            }
            return thread;
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "getActivityThread " + e);
            return null;
        }
    }

    /**
     * The activities alive in this process; with onlyPlugin only those loaded from a plugin.
     */
    public static List<Activity> getActivities(Application application, boolean onlyPlugin) {
        List<Activity> result = new ArrayList<>();
        // Each value of the thread's mActivities map is a record whose activity field holds the
        // instance; if the thread or the map cannot be read, the list stays empty.
        Object activities = readField(getActivityThread(application), "mActivities");
        if (activities instanceof Map) {
            for (Object record : ((Map<?, ?>) activities).values()) {
                Object activity = readField(record, "activity");
                if (activity instanceof Activity
                        && (!onlyPlugin || activity.getClass().getClassLoader() instanceof PluginClassLoader)) {
                    result.add((Activity) activity);
                }
            }
        }
        return result;
    }

    /**
     * Installs the content providers of the loaded plugins into the process.
     */
    public static void installContentProviders(Application application) {
        if (application == null) {
            return;
        }
        Collection<PluginLoadedApk> plugins = PluginManager.getInstance(application).getLoadedPlugins();
        List<ProviderInfo> providers = new ArrayList<>();
        for (PluginLoadedApk plugin : plugins) {
            if (plugin.getPackageInfo() != null && plugin.getPackageInfo().providers != null) {
                for (ProviderInfo info : plugin.getPackageInfo().providers) {
                    // The ProviderInfo objects of the plugin's package info are changed in place,
                    // not copied: their application package name becomes the host's.
                    info.applicationInfo.packageName = application.getPackageName();
                    providers.add(info);
                }
            }
        }
        // With nothing to install, the reflective call is skipped.
        if (providers.isEmpty()) {
            return;
        }
        try {
            Object thread = getActivityThread(application);
            // A null thread makes this throw, and the catch below logs that like any other
            // failure.
            Method install = thread.getClass().getDeclaredMethod("installContentProviders", Context.class, List.class);
            install.setAccessible(true);
            install.invoke(thread, application, providers);
            PluginDebugLog.runtimeLog(TAG, "installContentProviders " + providers.size());
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "installContentProviders " + e);
        }
    }

    public static Intent getIntent(Message msg) {
        // msg.obj is the platform's record for the message; a null obj or a missing field gives
        // null.
        Object intent = readField(msg.obj, "intent");
        return intent instanceof Intent ? (Intent) intent : null;
    }

    /**
     * The receiver's info of a RECEIVER message, the activity's of a LAUNCH_ACTIVITY message.
     */
    public static ActivityInfo getActivityInfo(Message msg) {
        // Code 100 is LAUNCH_ACTIVITY in ActivityThreadHandlerHelper, whose record keeps
        // activityInfo; other messages are read from an info field, as a RECEIVER record does.
        Object info = readField(msg.obj, msg.what == 100 ? "activityInfo" : "info");
        return info instanceof ActivityInfo ? (ActivityInfo) info : null;
    }

    public static IBinder getIBinder(Message msg) {
        Object token = readField(msg.obj, "token");
        return token instanceof IBinder ? (IBinder) token : null;
    }

    public static boolean isHostActivity(Message msg) {
        ActivityInfo info = getActivityInfo(msg);
        // Compared by class name with the host's declared list; a message without this info gives
        // false.
        return info != null && Arrays.asList(Constants.HOST_ACTIVITY).contains(info.name);
    }

    public static boolean isHostReceiver(Message msg) {
        ActivityInfo info = getActivityInfo(msg);
        return info != null && Arrays.asList(Constants.HOST_RECEIVER).contains(info.name);
    }

    public static boolean isHostService(Message msg) {
        Object info = readField(msg.obj, "info");
        // Service messages carry a ServiceInfo, so this reads the field directly: getActivityInfo
        // would return null, because a ServiceInfo is not an ActivityInfo.
        return info instanceof ServiceInfo && Arrays.asList(Constants.HOST_SERVICE).contains(((ServiceInfo) info).name);
    }

    /**
     * A theme of 0 becomes the platform default of the SDK level.
     */
    public static int selectDefaultTheme(int theme, int sdkInt) {
        // For example, theme 0 on SDK 20 gives Theme_DeviceDefault, and on SDK 24 gives
        // Theme_DeviceDefault_Light_DarkActionBar; a non-zero theme comes back unchanged.
        if (theme != 0) {
            return theme;
        }
        if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {
            return android.R.style.Theme;
        } else if (sdkInt < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return android.R.style.Theme_Holo;
        } else if (sdkInt < Build.VERSION_CODES.N) {
            return android.R.style.Theme_DeviceDefault;
        }
        return android.R.style.Theme_DeviceDefault_Light_DarkActionBar;
    }

    /**
     * Returns the first field of that name found from the runtime class upward; null when the
     * object is null, no class declares the field, or access is denied.
     */
    private static Object readField(Object object, String name) {
        if (object == null) {
            return null;
        }
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
