package com.norlelor.imageprovider.internal;

/**
 * Listeners passed in are never kept, so none is ever notified.
 */
public class NoOpListenerRegistry implements RequestBinder {
    private static NoOpListenerRegistry INSTANCE = null;

    /**
     * Lazily created singleton, guarded by the class lock.
     */
    public synchronized static NoOpListenerRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NoOpListenerRegistry();
        }
        return INSTANCE;
    }

    @Override
    public void addListener(final ChangeListener event) {
    }

    @Override
    public void removeListener(final ChangeListener listener) {
    }
}
