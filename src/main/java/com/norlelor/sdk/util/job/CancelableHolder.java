package com.norlelor.sdk.util.job;

public class CancelableHolder {
    /**
     * Fixed at construction and never replaced; null is not checked.
     */
    private final Cancelable cancelable;

    public CancelableHolder(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public Cancelable getCancelable() {
        return this.cancelable;
    }
}
