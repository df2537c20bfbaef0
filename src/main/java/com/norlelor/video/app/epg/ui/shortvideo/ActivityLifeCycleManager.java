package com.norlelor.video.app.epg.ui.shortvideo;

import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide singleton, created on first getInstance through the holder class.
 */
public class ActivityLifeCycleManager {

    /**
     * Holds the last dispatched state. It is null before the first start and after destroy.
     */
    private String currentState = null;
    /**
     * A copy-on-write set lets listeners add or remove themselves during a dispatch without
     * breaking the loop, and ignores duplicate registrations.
     */
    private Set<IActivityLifeCycle> lifeCycles = new CopyOnWriteArraySet<>();

    private static class InstanceHolder{
        private static final ActivityLifeCycleManager instance =new ActivityLifeCycleManager();
    }

    public static ActivityLifeCycleManager getInstance() {
        return ActivityLifeCycleManager.InstanceHolder.instance;
    }

    synchronized public void addLifeCycle(IActivityLifeCycle lifeCycle) {
        lifeCycles.add(lifeCycle);
    }

    synchronized public void removeLifeCycle(IActivityLifeCycle lifeCycle) {
        lifeCycles.remove(lifeCycle);
    }


    /**
     * Not synchronized. Each loop iterates a snapshot, so listeners added meanwhile miss this
     * dispatch.
     */
    public void dispatchStart() {
        currentState = "start";
        if (lifeCycles == null || lifeCycles.size() == 0)
            return;
        for (IActivityLifeCycle lifeCycle: lifeCycles) {
            lifeCycle.onActivityStart();
        }
    }

    public void dispatchResume() {
        currentState = "resume";
        if (lifeCycles == null || lifeCycles.size() == 0)
            return;
        for (IActivityLifeCycle lifeCycle: lifeCycles) {
            lifeCycle.onActivityResume();
        }
    }

    public void dispatchPause() {
        currentState = "pause";
        if (lifeCycles == null || lifeCycles.size() == 0)
            return;
        for (IActivityLifeCycle lifeCycle: lifeCycles) {
            lifeCycle.onActivityPause();
        }
    }

    public void dispatchStop() {
        currentState = "stop";
        if (lifeCycles == null || lifeCycles.size() == 0)
            return;
        for (IActivityLifeCycle lifeCycle: lifeCycles) {
            lifeCycle.onActivityStop();
        }
    }

    public void dispatchDestroy() {
        currentState = null;
        if (lifeCycles == null || lifeCycles.size() == 0)
            return;
        for (IActivityLifeCycle lifeCycle: lifeCycles) {
            lifeCycle.onActivityDestroy();
        }
    }
}
