/*
 * Gives an activity a ViewModelProvider over the store that ViewModelStores keeps for it.
 */
package com.norlelor.video.lib.share.viewmodel;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * Entry point: the provider of the view models kept for an activity.
 */
public final class ViewModelProviders {

    private ViewModelProviders() {
    }

    @MainThread
    @NonNull
    public static ViewModelProvider of(@NonNull Activity activity) {
        // A new provider is made on each call; what carries the models between calls is the store
        // it wraps.
        return new ViewModelProvider(ViewModelStores.getStore(activity));
    }
}
