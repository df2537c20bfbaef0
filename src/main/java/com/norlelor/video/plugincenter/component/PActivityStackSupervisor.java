/*
 * Tracks one plugin's live activities in a stack, newest first. A static map shared by all
 * instances holds, per plugin package, the intents whose activity was requested but not yet
 * pushed. dealLaunchMode records each start and handles clear-top by finishing the activities
 * above the target. pushActivityToStack drops the matching intent once the activity appears.
 */
package com.norlelor.video.plugincenter.component;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.sdk.internal.PluginLoadedApk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activity stack of one plugin. Activities launched by the plugin count as loading until they
 * are created; a clear-top start is carried out on the plugin's own stack, since the proxy
 * activities do not know the plugin's activities.
 */
public class PActivityStackSupervisor {
    private static final String TAG = "PActivityStackSupervisor";

    /**
     * Static, so every supervisor sees the pending intents of every plugin, keyed by package name.
     */
    private static final Map<String, List<Intent>> sLoadingIntents = new ConcurrentHashMap<>();

    private final PluginLoadedApk mLoadedApk;
    private final LinkedList<Activity> mActivityStack = new LinkedList<>();

    public PActivityStackSupervisor(PluginLoadedApk loadedApk) {
        mLoadedApk = loadedApk;
    }

    public synchronized void pushActivityToStack(Activity activity) {
        // addFirst keeps the newest activity at index 0, which dealLaunchMode treats as the top.
        mActivityStack.addFirst(activity);
        List<Intent> loading = sLoadingIntents.get(mLoadedApk.getPluginPackageName());
        if (loading != null) {
            for (Iterator<Intent> it = loading.iterator(); it.hasNext(); ) {
                // Only the first intent whose target_class equals the activity's class name is
                // removed, so two pending starts of one class need two pushes.
                if (TextUtils.equals(activity.getClass().getName(), it.next().getStringExtra("target_class"))) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public synchronized void popActivityFromStack(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * Finishes every activity of the plugin.
     */
    public void clearActivityStack() {
        List<Activity> activities;
        synchronized (this) {
            // The stack is copied and emptied under the lock, and finish runs on the copy outside
            // it.
            activities = new ArrayList<>(mActivityStack);
            mActivityStack.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Records the start as loading and, with FLAG_ACTIVITY_CLEAR_TOP and the target already on the
     * stack, finishes the activities above it.
     */
    public void dealLaunchMode(Intent intent) {
        String targetClass = intent.getStringExtra("target_class");
        // Without a target_class extra the intent is neither recorded nor checked for clear-top;
        // any intent with one is recorded, flag or not.
        if (TextUtils.isEmpty(targetClass)) {
            return;
        }
        String packageName = mLoadedApk.getPluginPackageName();
        List<Intent> loading = sLoadingIntents.get(packageName);
        if (loading == null) {
            loading = new ArrayList<>();
            sLoadingIntents.put(packageName, loading);
        }
        loading.add(intent);

        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return;
        }
        List<Activity> above = new ArrayList<>();
        synchronized (this) {
            int index = -1;
            for (int i = 0; i < mActivityStack.size(); i++) {
                if (mActivityStack.get(i).getClass().getName().equals(targetClass)) {
                    index = i;
                    break;
                }
            }
            // Example: stack [C, B, A] with C on top and target A gives index 2, so C and B are
            // finished. Index 0 means the target is already on top and -1 that it is absent; both
            // finish nothing.
            if (index > 0) {
                above.addAll(mActivityStack.subList(0, index));
                mActivityStack.removeAll(above);
            }
        }
        for (Activity activity : above) {
            PluginDebugLog.runtimeLog(TAG, "clear top, finish " + activity);
            activity.finish();
        }
    }

    /**
     * Empties the list but keeps the map entry; removeLoadingIntent drops the entry, so the next
     * start makes a new list.
     */
    public static void clearLoadingIntent(String packageName) {
        List<Intent> loading = sLoadingIntents.get(packageName);
        if (loading != null) {
            loading.clear();
        }
    }

    public static void removeLoadingIntent(String packageName) {
        sLoadingIntents.remove(packageName);
    }
}
