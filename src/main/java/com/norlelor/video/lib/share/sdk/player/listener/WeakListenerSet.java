package com.norlelor.video.lib.share.sdk.player.listener;

import com.norlelor.sdk.util.ListenerRegistry;

import java.lang.ref.WeakReference;

/**
 * Set of weak references. An entry drops out once its listener has been garbage collected.
 */
public class WeakListenerSet<T> {
    private final ListenerRegistry<WeakReference<T>> listeners = new ListenerRegistry<>();

    /**
     * Null, or an instance already present (compared by ==, not equals), is rejected with false.
     */
    public boolean add(T listener) {
        if (listener == null) {
            return false;
        }
        for (WeakReference<T> ref : listeners.getListeners()) {
            if (ref.get() == listener) {
                return false;
            }
        }
        return listeners.addListener(new WeakReference(listener));
    }

    public boolean remove(T listener) {
        if (listener == null) {
            return false;
        }

        for(WeakReference<T> ref : listeners.getListeners()) {
            if (listener == ref.get()) {
                return listeners.removeListener(ref);
            }
        }

        return false;
    }

    /**
     * Dead references are removed during the loop. The consumer must be non-null whenever a live
     * listener exists.
     */
    public void forEach(Consumer2<T> consumer) {
        for (WeakReference<T> ref : listeners.getListeners()) {
            T l = ref.get();
            if (l != null) {
                consumer.accept(l);
            } else {
                listeners.removeListener(ref);
            }
        }
    }

    public void clear() {
        listeners.clear();
    }
}
