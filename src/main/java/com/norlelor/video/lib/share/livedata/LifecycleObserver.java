package com.norlelor.video.lib.share.livedata;

/**
 * Lifecycle callbacks forwarded by LifecycleFragment after its own super call.
 */
public interface LifecycleObserver {

    void onStart();

    void onStop();

    void onPause();

    void onAttach();

    void onDetach();
}
