/*
 * Listens to the log core's start and recording results. Every outcome is only logged, except a
 * failed start, which turns the log record off through LogRecordStore.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord;

import android.content.Context;

import com.norlelor.report.sdk.core.log.ILogListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.store.LogRecordStore;

/**
 * Hears how the log core's start and recording went: a core that failed to start leaves the log
 * record switched off, so nothing asks it for logs.
 */
class LogCoreListener implements ILogListener {
    private static final String TAG = "LogCoreListener";
    private final Context context;

    LogCoreListener(Context context) {
        this.context = context;
    }

    @Override
    public void initSuccess() {
        LogUtils.i(TAG, "log core started");
    }

    @Override
    public void initFail() {
        LogUtils.w(TAG, "log core failed to start, log record off");
        // This is written to shared preferences, so the record stays off on later runs until
        // something enables it again.
        LogRecordStore.setEnabled(false);
    }

    @Override
    public void onStartRecordSuccess() {
        LogUtils.i(TAG, "recording started");
    }

    @Override
    public void onStopRecordSuccess() {
        LogUtils.i(TAG, "recording stopped");
    }
}
