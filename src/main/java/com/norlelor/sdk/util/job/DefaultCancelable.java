package com.norlelor.sdk.util.job;

/**
 * The default cancelable
 */
public class DefaultCancelable implements Cancelable {
    /**
     * Once set there is no reset, so a cancelled instance stays cancelled.
     */
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

}
