package com.norlelor.video.lib.share.helper;

import java.lang.ref.WeakReference;

/**
 * A Runnable that holds its target only weakly, so get() returns null once the target has been
 * collected.
 */
public abstract class WeakRunnable<T> extends WeakReference<T> implements Runnable {
    public WeakRunnable(T weakReferent) {
        super(weakReferent);
    }
}
