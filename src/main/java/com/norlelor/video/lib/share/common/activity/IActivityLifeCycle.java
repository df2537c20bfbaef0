/*
 * Declares the five activity life-cycle callbacks, from start to destroy, that a registered
 * listener receives.
 */
package com.norlelor.video.lib.share.common.activity;

/**
 * Hears the life cycle of the activity it is registered with.
 */
public interface IActivityLifeCycle {

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
