package com.norlelor.video.module.plugincenter.impl;

import com.norlelor.video.module.plugincenter.api.StartPluginCallback;

/**
 * Forwards every phase event to the wrapped callback after the base no-op. A null callback is
 * allowed; the wrapper then only tracks its own disposed flag.
 */
public class StartPluginCallbackWrapper extends SimpleStartPluginCallback{

    private final StartPluginCallback mStartPluginCallback;


    public StartPluginCallbackWrapper(final StartPluginCallback callback) {
        mStartPluginCallback = callback;
    }

    @Override
    public void onPhases1Ongoing() {
        super.onPhases1Ongoing();
        if (mStartPluginCallback != null) {
            mStartPluginCallback.onPhases1Ongoing();
        }
    }

    @Override
    public void onPhases1Complete() {
        super.onPhases1Complete();
        if (mStartPluginCallback != null) {
            mStartPluginCallback.onPhases1Complete();
        }
    }

    @Override
    public void onPhases1Error(int errCode) {
        super.onPhases1Error(errCode);
        if (mStartPluginCallback != null) {
            mStartPluginCallback.onPhases1Error(errCode);
        }
    }

    @Override
    public void onPhases2Ongoing() {
        super.onPhases2Ongoing();
        if (mStartPluginCallback != null) {
            mStartPluginCallback.onPhases2Ongoing();
        }
    }

    @Override
    public void onPhases2Over() {
        super.onPhases2Over();
        if (mStartPluginCallback != null) {
            mStartPluginCallback.onPhases2Over();
        }
    }

    @Override
    public void onPhases2Error(String errMsg) {
        super.onPhases2Error(errMsg);
        if (mStartPluginCallback != null) {
            mStartPluginCallback.onPhases2Error(errMsg);
        }
    }

    @Override
    public boolean isDisposed() {
        // The wrapper counts as disposed if either it or the wrapped callback was disposed.
        // Disposing the inner callback directly therefore also stops the wrapper.
        boolean disposed = super.isDisposed();
        if (mStartPluginCallback != null) {
            return disposed || mStartPluginCallback.isDisposed();
        }
        return disposed;
    }

    @Override
    public void dispose() {
        // Disposes both, so the wrapped callback also reports disposed if it is queried on its
        // own.
        super.dispose();
        if (mStartPluginCallback != null) {
            mStartPluginCallback.dispose();
        }
    }
}
