package com.norlelor.imageprovider.internal;

/**
 * Callback added through RequestBinder.addListener to receive ChangeEvent notifications.
 */
public interface ChangeListener {
    
    public void onChange(ChangeEvent event);
}
