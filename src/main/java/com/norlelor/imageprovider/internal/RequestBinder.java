package com.norlelor.imageprovider.internal;

/**
 * Holds ChangeListeners. NoOpListenerRegistry implements it by ignoring every add and remove.
 */
public interface RequestBinder {
    
    public void addListener(ChangeListener listener);
    
    public void removeListener(ChangeListener listener);
}
