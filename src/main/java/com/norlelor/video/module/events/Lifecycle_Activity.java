package com.norlelor.video.module.events;

import android.app.Activity;
import android.support.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class Lifecycle_Activity {

    /**
     * Held weakly so this event does not keep the activity alive. getActivity returns null before
     * setActivity or after the activity is collected.
     */
    private WeakReference<Activity> mActivityRef;


    public Lifecycle_Activity setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        return this;
    }

    public Activity getActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }
}
