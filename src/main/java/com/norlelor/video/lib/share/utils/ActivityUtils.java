/*
 * Replaces a container's fragment in one transaction.
 */
package com.norlelor.video.lib.share.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment helpers of activities.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Shows fragment in the container, replacing what it held (state loss allowed). */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // A null manager or fragment makes this a no-op.
        if (manager == null || fragment == null) {
            return;
        }
        // Allows the commit after the activity has saved its state, at the cost that the change
        // can be lost if that state is restored.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
