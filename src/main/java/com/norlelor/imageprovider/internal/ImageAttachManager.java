/*
 * Gathers listeners of detached views in one set and resets them all on a later main-looper turn,
 * which gives a view that reattaches in the meantime the chance to call removeListener. Adding to
 * an empty set posts the releaser once. The releaser snapshots and clears the set under the lock,
 * then calls reset outside it.
 */
package com.norlelor.imageprovider.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Resets image controllers a little after their views detach: a view that attaches again at
 * once (as in a list rebinding it) removes itself first and keeps its image.
 */
public class ImageAttachManager {
    /**
     * Told to drop its image once its view stayed detached.
     */
    public interface AttachListener {
        void reset();
    }

    private static final ImageAttachManager INSTANCE = new ImageAttachManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<AttachListener> pending = new LinkedHashSet<AttachListener>();
    private final Runnable releaser = new Runnable() {
        @Override
        public void run() {
            AttachListener[] listeners;
            // Because reset is called outside the lock, a listener may add or remove listeners
            // from inside reset without changing the array being walked. An add from there starts
            // a new batch.
            synchronized (pending) {
                listeners = pending.toArray(new AttachListener[pending.size()]);
                pending.clear();
            }
            for (AttachListener listener : listeners) {
                listener.reset();
            }
        }
    };

    private ImageAttachManager() {
    }

    public static ImageAttachManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AttachListener listener) {
        synchronized (pending) {
            // A post happens only when the set grows from empty to one, so one releaser is queued
            // per batch. A duplicate add returns false and posts nothing.
            if (pending.add(listener) && pending.size() == 1) {
                handler.post(releaser);
            }
        }
    }

    public void removeListener(AttachListener listener) {
        synchronized (pending) {
            pending.remove(listener);
        }
    }
}
