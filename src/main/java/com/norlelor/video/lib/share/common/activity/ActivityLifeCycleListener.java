/*
 * Gives every IActivityLifeCycle callback an empty body, so a listener overrides only the events
 * it needs and ignores the rest.
 */
package com.norlelor.video.lib.share.common.activity;

/**
 * A life-cycle listener that ignores every event; subclasses override the ones they need.
 */
public class ActivityLifeCycleListener implements IActivityLifeCycle {

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }
}
