package com.norlelor.video.lib.share.uikit2;

import java.lang.ref.WeakReference;

/**
 * Holds only a weak reference, so getRef returns null once the referent has been collected.
 */
public class WeakHolder<T> {
    private WeakReference<T> ref;

    public WeakHolder(T t) {
        setReference(t);
    }

    public void setReference(T t) {
        ref = new WeakReference<>(t);
    }

    public T getRef() {
        return null != ref ? ref.get() : null;
    }
}
