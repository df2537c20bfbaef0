/*
 * Tracks whether the app is in use from two inputs, the count of started activities and the screen
 * on/off broadcast, and tells registered callbacks when the combined state flips. dispatch must be
 * called once to start tracking: it hooks the activity lifecycle and the screen receiver, and both
 * of these feed update, which in turn feeds setActive. setActive is the only place callbacks are
 * called, and only on a real change.
 */
package com.norlelor.video.lib.share.ifimpl.activestatepolicy;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Callback2;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's active state: active while one of its screens is started and the display is on.
 * Registered callbacks hear each change (onStart: became active, onStop: became inactive); the
 * player uses it to pause its background work while the app is not in use.
 */
public class ActiveStateImpl extends Registry.RegistryStub {
    private static final String TAG = "ActiveStateImpl";
    private static final ActiveStateImpl sInstance = new ActiveStateImpl();

    private final List<Callback2> mCallbacks = new CopyOnWriteArrayList<Callback2>();
    private int mStartedActivities;
    private boolean mScreenOn = true;
    /**
     * Starts true, so the first change heard is a switch to inactive, and a repeated value is
     * never sent again.
     */
    private boolean mActive = true;
    private boolean mDispatching;

    static ActiveStateImpl getInstance() {
        return sInstance;
    }

    @Override
    public void register(Callback2 callback) {
        // Ignores null, this instance itself and any callback already present, so each callback
        // hears a change only once.
        if (callback != null && callback != this && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterAll() {
        mCallbacks.clear();
    }

    @Override
    public synchronized void dispatch() {
        // Guards against registering the watcher and receiver twice; the flag is never cleared, so
        // tracking starts only once. A call made before a context exists returns without setting
        // it, so a later call can still start tracking.
        if (mDispatching) {
            return;
        }
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            LogUtils.w(TAG, "dispatch: no application context");
            return;
        }
        mDispatching = true;
        // The caller (the home) is already started when it asks.
        mStartedActivities = 1;
        Context app = context.getApplicationContext();
        // The watcher only hears starts and stops after this point, which is why the count was
        // seeded with the caller's own start; e.g. the home stays started while a second screen
        // starts (count 2), then the home stops (count 1), so the app is still active.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new LifecycleWatcher());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Any action other than screen off counts as on, so ACTION_SCREEN_ON sets the
                    // flag back to true.
                    mScreenOn = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
                    update();
                }
            }, filter);
        } catch (RuntimeException e) {
            // A failed registration leaves the screen treated as on, so the state then follows the
            // activity count alone.
            LogUtils.w(TAG, "screen receiver not registered ", e);
        }
        LogUtils.i(TAG, "dispatching active state");
    }

    /** Active as a whole: tells the callbacks onStart. */
    @Override
    public void onStart() {
        // Sets the state directly, ignoring the count and the screen; the next lifecycle or screen
        // event recomputes it through update.
        setActive(true);
    }

    /** Inactive as a whole: tells the callbacks onStop. */
    @Override
    public void onStop() {
        setActive(false);
    }

    private void update() {
        // Active only when the screen is on and at least one activity is started.
        setActive(mScreenOn && mStartedActivities > 0);
    }

    private void setActive(boolean active) {
        // Only the compare-and-set is locked; the callbacks run after the lock is released, so no
        // callback is called while this object's monitor is held.
        synchronized (this) {
            if (mActive == active) {
                return;
            }
            mActive = active;
        }
        LogUtils.d(TAG, "active state -> ", active);
        // The copy-on-write list is iterated over a snapshot, so callbacks may register or
        // unregister during the loop; a failing callback is logged and the rest still hear the
        // change.
        for (Callback2 callback : mCallbacks) {
            try {
                if (active) {
                    callback.onStart();
                } else {
                    callback.onStop();
                }
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "callback failed ", e);
            }
        }
    }

    private final class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
            update();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Kept from going below zero, since stops of activities started before dispatch are
            // also heard.
            if (mStartedActivities > 0) {
                mStartedActivities--;
            }
            update();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
