package com.norlelor.video.lib.share.livedata;

import android.app.Activity;
import android.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment forwarding lifecycle events to observers. State codes: 0 attached, 1 started, 2 paused
 * or stopped, 3 detached.
 */
public class LifecycleFragment extends Fragment {

    /**
     * Copy-on-write lets observers be added while a dispatch loop is running.
     */
    private List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private int state = 0;

    public void addObserver(LifecycleObserver observer) {
        // Duplicates are ignored so each observer gets one callback per event.
        if(!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        state = 0;
        for(LifecycleObserver observer : observers) {
            observer.onAttach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        state = 3;
        for(LifecycleObserver observer : observers) {
            observer.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and stop both map to 2, so a paused screen counts as not visible.
        state = 2;
        for(LifecycleObserver observer : observers) {
            observer.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        state = 2;
        for(LifecycleObserver observer : observers) {
            observer.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        state = 1;
        for(LifecycleObserver observer : observers) {
            observer.onStart();
        }
    }

    public int getState() {
        return state;
    }
}
