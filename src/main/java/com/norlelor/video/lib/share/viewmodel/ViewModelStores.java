package com.norlelor.video.lib.share.viewmodel;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public class ViewModelStores {

    @MainThread
    @NonNull
    public static synchronized ViewModelStore getStore(@NonNull Activity activity) {
        // The store is taken from the activity's HolderFragment; this class holds no store of its
        // own.
        return HolderFragment.holderFragmentFor(activity).getViewModelStore();
    }
}
