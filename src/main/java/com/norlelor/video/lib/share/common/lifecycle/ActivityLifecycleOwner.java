/*
 * Wraps a plain activity as an ILifecycleOwner by giving it a LifecycleRegistry built on the
 * activity's framework fragment manager.
 */
package com.norlelor.video.lib.share.common.lifecycle;

import android.app.Activity;

/**
 * An activity seen as an {@link ILifecycleOwner}: observers added to it follow the activity's
 * lifecycle (through a headless fragment, see {@link LifecycleRegistry}). For activities that
 * can't implement ILifecycleOwner themselves (support activities already have a getLifecycle()).
 */
public final class ActivityLifecycleOwner implements ILifecycleOwner {
    private final LifecycleRegistry registry;

    private ActivityLifecycleOwner(Activity activity) {
        // Uses getFragmentManager, which every Activity has, not the support manager.
        this.registry = new LifecycleRegistry(activity.getFragmentManager());
    }

    /** The activity's owner; the activity itself when it is one; null for null. */
    public static ILifecycleOwner of(Activity activity) {
        if (activity == null) {
            return null;
        }
        // An activity that is already an owner is returned as it is, so no second registry is made
        // for it.
        if (activity instanceof ILifecycleOwner) {
            return (ILifecycleOwner) activity;
        }
        // Each call makes a new owner with its own registry, so a caller that wants one registry
        // keeps the returned object.
        return new ActivityLifecycleOwner(activity);
    }

    @Override
    public LifecycleHost getLifecycle() {
        return registry;
    }
}
