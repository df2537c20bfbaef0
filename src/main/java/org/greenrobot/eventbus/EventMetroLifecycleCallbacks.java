package org.greenrobot.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Turns activity callbacks into codes 1 to 6 for EventMetroManager.postLifecycleEvent. The codes
 * here must match its switch statements.
 */
public class EventMetroLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        dispatchLifecycleEvent(activity, (byte) 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatchLifecycleEvent(activity, (byte) 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchLifecycleEvent(activity, (byte) 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchLifecycleEvent(activity, (byte) 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatchLifecycleEvent(activity, (byte) 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatchLifecycleEvent(activity, (byte) 6);
    }

    // what: 1~6 依次对应 create/start/resume/pause/stop/destroy
    protected void dispatchLifecycleEvent(Activity activity, byte what) {
        // Both checks compare the exact fully qualified class name, so subclasses never match. If
        // neither name has been set, equals(null) is false and the activity is ignored.
        boolean isSplash = isSplashActivity(activity);
        boolean isPostSplash = isPostSplashActivity(activity);
        EventMetroManager.getInstance().postLifecycleEvent(activity, isSplash, isPostSplash, what);
    }

    protected boolean isSplashActivity(Activity activity) {
        return activity.getClass().getName().equals(EventMetroManager.getInstance().getSplashActivityName());
    }

    protected boolean isPostSplashActivity(Activity activity) {
        return activity.getClass().getName().equals(EventMetroManager.getInstance().getPostSplashActivityName());
    }
}
