/*
 * Passes dialog-state and exit-state strings from the H5 function-dialog callback on to a
 * DialogStateCallback, logging each value before handing it on.
 */
package com.norlelor.video.app.epg.web.bridge;

import com.norlelor.video.app.epg.web.callback.DialogStateCallback;
import com.norlelor.video.app.epg.web.callback.H5Contracts;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class FunctionDialogHandler extends FunctionContext implements H5Contracts.FunctionDialogCallback {
    /**
     * Set once by the constructor and may be null, in which case both callbacks are only logged
     * and the state is dropped.
     */
    private DialogStateCallback listener;

    public FunctionDialogHandler(DialogStateCallback dialogStateCallback) {
        this.listener = dialogStateCallback;
    }

    @Override
    public void setDialogState(String state) {
        LogUtils.i("FunctionDialog", "setDialogState state: " + state);
        if (this.listener != null) {
            this.listener.setDialogState(state);
        }
    }

    @Override
    public void setOnExitState(String state) {
        LogUtils.i("FunctionDialog", "setOnExitState state: " + state);
        if (this.listener != null) {
            this.listener.setOnExitState(state);
        }
    }
}
