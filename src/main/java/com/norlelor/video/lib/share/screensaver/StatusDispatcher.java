package com.norlelor.video.lib.share.screensaver;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;

import java.util.HashSet;
import java.util.Set;

/**
 * desc: 屏保状态分发类，用于确保在屏保显示出来与隐藏时，能分发事件出去
 */
public class StatusDispatcher implements IScreenSaverStatusDispatcher {
    /**
     * A set, so a listener registered twice is called once, and the call order is not fixed.
     */
    private Set<IStatusListener> listeners = new HashSet<>();

    @Override
    public void register(final IStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegister(final IStatusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void start() {
        // The set is iterated directly; registering or unregistering from inside onStart or onStop
        // throws ConcurrentModificationException.
        for (IStatusListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void stop() {
        for (IStatusListener listener : listeners) {
            listener.onStop();
        }
    }
}
