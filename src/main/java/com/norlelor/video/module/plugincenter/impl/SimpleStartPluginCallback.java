package com.norlelor.video.module.plugincenter.impl;

import com.norlelor.video.module.plugincenter.api.StartPluginCallback;

/**
 * No-op base callback; subclasses override only the phases they care about.
 */
public class SimpleStartPluginCallback implements StartPluginCallback {

    /**
     * Volatile so a dispose() on one thread is seen by isDisposed() on another. Nothing here ever
     * clears it.
     */
    private volatile boolean mIsDisposed = false;

    @Override
    public void onPhases1Ongoing() {

    }

    @Override
    public void onPhases1Complete() {

    }

    @Override
    public void onPhases1Error(int errCode) {

    }

    @Override
    public void onPhases2Ongoing() {

    }

    @Override
    public void onPhases2Over() {

    }

    @Override
    public void onPhases2Error(String errMsg) {

    }

    @Override
    public boolean isDisposed(){
        return mIsDisposed;
    }

    @Override
    public void dispose() {
        mIsDisposed = true;
    }
}
