package com.norlelor.video.lib.share.common.activity;

import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A process-wide singleton that passes activity lifecycle events to registered listeners and
 * remembers the latest state.
 */
public class ActivityLifeCycleDispatcher {
    private String currentState = null;
    /**
     * Duplicate registrations are ignored. Iteration works on a snapshot, so listeners may add or
     * remove themselves during a dispatch.
     */
    private Set<IActivityLifeCycle> lifeCycles = new CopyOnWriteArraySet<>();

    private static class SingletonHolder {
        private static final ActivityLifeCycleDispatcher INSTANCE = new ActivityLifeCycleDispatcher();
    }

    public static ActivityLifeCycleDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void addLifeCycle(IActivityLifeCycle lifeCycle){
        lifeCycles.add(lifeCycle);
    }

    /**
     * This replays only the last recorded state, not the full sequence, so a listener added after
     * resume gets onActivityResume alone. After a destroy nothing is replayed.
     */
    public synchronized void addLifeCycleAndDispatchState(IActivityLifeCycle lifeCycle){
        lifeCycles.add(lifeCycle);
        if(currentState != null){
            if("start".equals(currentState)){
                lifeCycle.onActivityStart();
            }else if("resume".equals(currentState)){
                lifeCycle.onActivityResume();
            }else if("pause".equals(currentState)){
                lifeCycle.onActivityPause();
            }else if("stop".equals(currentState)){
                lifeCycle.onActivityStop();
            }
        }
    }

    public synchronized void removeLifeCycle(IActivityLifeCycle lifeCycle){
        lifeCycles.remove(lifeCycle);
    }

    public void dispatchStart(){
        // The state is recorded before the empty check, so listeners registered later still catch
        // up. The dispatch methods are not synchronized with registration.
        currentState = "start";
        if(lifeCycles == null || lifeCycles.size() ==0 ){
            return;
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityStart();
        }
    }

    public void dispatchResume() {
        currentState = "resume";
        if(lifeCycles == null || lifeCycles.size() ==0 ){
            return;
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityResume();
        }
    }

    public void dispatchPause(){
        currentState = "pause";
        if(lifeCycles == null || lifeCycles.size() ==0 ){
            return;
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityPause();
        }
    }

    public void dispatchStop(){
        currentState = "stop";
        if(lifeCycles == null || lifeCycles.size() ==0 ){
            return;
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityStop();
        }
    }

    public void dispatchDestroy(){
        currentState = null;
        if(lifeCycles == null || lifeCycles.size() ==0 ){
            return;
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityDestroy();
        }
    }

    /**
     * Only listeners that also implement ActivityResultListener receive results. The recorded
     * state is unchanged.
     */
    public void dispatchActivityResult(int requestCode,int resultCode,Intent data){
        if(lifeCycles == null || lifeCycles.size() ==0 ){
            return;
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            if(lifeCycle instanceof ActivityResultListener){
                ActivityResultListener resultListener = (ActivityResultListener) lifeCycle;
                resultListener.handleActivityResult(requestCode,resultCode,data);
            }
        }
    }
}
