package com.norlelor.video.lib.share.pingback;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * The weak reference keeps this holder from retaining the activity. getActivity returns null
 * before the first set or once the activity is collected.
 */
public class ActivityHolder {

    private static ActivityHolder instance;

    private WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void setActivity(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
