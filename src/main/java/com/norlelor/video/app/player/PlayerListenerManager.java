package com.norlelor.video.app.player;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.app.player.common.FinishListener;

import java.lang.ref.WeakReference;

/**
 * Process-wide registry of FinishListeners held weakly, so registering does not keep a listener
 * alive.
 */
public class PlayerListenerManager {
    private static PlayerListenerManager instance = new PlayerListenerManager();

    private static class ListenerList extends ListenerRegistry<WeakReference<FinishListener>> implements FinishListener {
        private ListenerList() {
        }

        @Override
        public void onFinish() {
            // Cleared references are pruned while notifying. Live listeners are called in registry
            // order.
            for (WeakReference<FinishListener> ref : getListeners()) {
                FinishListener listener = ref.get();
                if (listener != null) {
                    listener.onFinish();
                } else {
                    removeListener(ref);
                }
            }
        }
    }

    private final ListenerList listeners;

    public static PlayerListenerManager getInstance() {
        return instance;
    }

    private PlayerListenerManager() {
        this.listeners = new ListenerList();
    }


    public void addListener(FinishListener listener) {
        if (listener != null) {
            // Each call wraps the listener in a new WeakReference, so removal has to match by
            // referent, as removeListener2 does.
            this.listeners.addListener(new WeakReference(listener));
        }
    }

    public void removeListener2(FinishListener listener) {
        if (listener != null) {
            for (WeakReference<FinishListener> ref : this.listeners.getListeners()) {
                // Compares by identity and removes only the first match.
                if (ref.get() == listener) {
                    this.listeners.removeListener(ref);
                    return;
                }
            }
        }
    }

    public void notifyListeners() {
        this.listeners.onFinish();
    }
}
