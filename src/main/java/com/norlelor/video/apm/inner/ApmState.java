/*
 * Tracks which activity is on screen and whether any activity is started, for the monitors to add
 * to their reports. Resume and pause set and clear the scene names; start and stop move a counter
 * under the instance lock.
 */
package com.norlelor.video.apm.inner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: the scene is the class name of the activity last resumed, visible
 * while it stays resumed; the app is in the foreground while any activity is started.
 */
public class ApmState implements Application.ActivityLifecycleCallbacks {
    private static final ApmState INSTANCE = new ApmState();

    private volatile String currentScene = "";
    private volatile String visibleScene = "";
    private int startedCount;

    public static ApmState getInstance() {
        return INSTANCE;
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public String getVisibleScene() {
        return visibleScene;
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentScene = activity.getClass().getName();
        // Both names take the resumed class; only visibleScene is cleared on pause.
        visibleScene = currentScene;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by class name, so pausing an activity other than the last resumed one leaves
        // the scene as it is.
        if (activity.getClass().getName().equals(visibleScene)) {
            visibleScene = "";
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Never goes below 0. On a move from A to B, B starts before A stops, so the count goes 1,
        // 2, 1 and the app stays in the foreground.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
