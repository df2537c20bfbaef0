package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.sdk.util.ListenerRegistry;

@Deprecated
public class PlayerStateHolder {
    /**
     * Volatile, so readers on other threads see the latest value without locking. The initial
     * value is 0.
     */
    private volatile int state;

    private final StateListenerBroadcaster listeners = new StateListenerBroadcaster();

    public void setState(int state) {
        // Listeners are notified synchronously on the caller's thread, and only when the value
        // actually changes.
        if (this.state != state) {
            this.state = state;
            listeners.onValueChanged(state);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isState1001() {
        return state == 1001;
    }

    public boolean isState1004() {
        return state == 1004;
    }

    private static class StateListenerBroadcaster extends ListenerRegistry<IntValueListener> implements IntValueListener {
        @Override
        public void onValueChanged(int data) {
            for (IntValueListener listener : getListeners()) {
                listener.onValueChanged(data);
            }
        }
    }

}
