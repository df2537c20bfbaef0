package com.norlelor.video.lib.share.common.keyevent;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public class KeyEventDispatcher {
    /**
     * A copy-on-write set lets listeners add or remove themselves during dispatch: the loop sees a
     * snapshot. The same listener is held only once.
     */
    private CopyOnWriteArraySet<KeyListener> listeners = new CopyOnWriteArraySet();

    public static KeyEventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final KeyEventDispatcher instance = new KeyEventDispatcher();
    }

    public synchronized void addListener(KeyListener listener) {
        this.listeners.add(listener);
    }

    public synchronized void removeListener(KeyListener listener) {
        this.listeners.remove(listener);
    }

    public boolean hasListener(KeyListener listener) {
        return this.listeners.contains(listener);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result = false;
        if (this.listeners == null || this.listeners.size() <= 0) {
            return false;
        }
        // Every listener receives the event even after one returns true. The result is true if any
        // consumed it.
        for (KeyListener listener : this.listeners) {
            result |= listener.onKey(keyEvent);
            LogUtils.d("home/KeyEventDispatcher", new Object[]{"onKeyDown dispatcher result : ", Boolean.valueOf(result)});
        }
        return result;
    }
}
