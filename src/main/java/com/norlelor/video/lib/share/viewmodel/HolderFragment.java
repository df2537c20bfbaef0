/*
 * Keeps a ViewModelStore for an activity inside a headless fragment. Because the fragment is
 * retained, it survives the activity's configuration rebuilds, and its onDestroy runs only when
 * the activity goes for good, which clears the store. holderFragmentFor finds the activity's
 * holder by tag. Otherwise it adds one and remembers it in PENDING until the add transaction has
 * run. This way, calls made before that moment get the same holder and not a second one.
 */
package com.norlelor.video.lib.share.viewmodel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * A headless retained fragment added to an activity to keep its {@link ViewModelStore}: being
 * retained, it outlives the activity's rebuilds, and its onDestroy (when the activity finishes)
 * clears the store.
 */
public class HolderFragment extends Fragment {
    /**
     * The tag under which the holder is added and found again in the activity's fragment manager.
     */
    static final String HOLDER_TAG = "com.norlelor.video.lib.share.viewmodel.HolderFragment";

    /** Holders added but not yet found by tag (fragment transactions run later). */
    private static final WeakHashMap<Activity, HolderFragment> PENDING = new WeakHashMap<>();

    private final ViewModelStore viewModelStore = new ViewModelStore();

    public HolderFragment() {
        // Retaining is what carries the store across a rebuild; without it, onDestroy would clear
        // the models on every rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PENDING) {
            // Once the fragment is created, the fragment manager finds it by tag, so the pending
            // entry is no longer needed. It is removed by value because the holder's activity is
            // not known here.
            PENDING.values().remove(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // For a retained fragment this runs only when the activity is finished, not on a rebuild,
        // so models are cleared exactly then.
        viewModelStore.clear();
    }

    @NonNull
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** The activity's holder, added now when it has none. */
    @MainThread
    @NonNull
    public static HolderFragment holderFragmentFor(@NonNull Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment found = fm.findFragmentByTag(HOLDER_TAG);
        // After a rebuild the retained holder is found here, with its store and models intact.
        if (found instanceof HolderFragment) {
            return (HolderFragment) found;
        }
        synchronized (PENDING) {
            // A holder added earlier in the same main-thread pass is not yet visible to
            // findFragmentByTag, so it is taken from here.
            HolderFragment holder = PENDING.get(activity);
            if (holder != null) {
                return holder;
            }
            holder = new HolderFragment();
            // The add is committed and runs later. commitAllowingStateLoss lets it go through even
            // after the activity's state has been saved.
            fm.beginTransaction().add(holder, HOLDER_TAG).commitAllowingStateLoss();
            PENDING.put(activity, holder);
            return holder;
        }
    }
}
