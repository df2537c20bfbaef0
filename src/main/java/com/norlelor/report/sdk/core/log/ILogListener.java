/*
 * Bare notifications without arguments; only initialization has a failure callback.
 */
package com.norlelor.report.sdk.core.log;

/**
 * Told about the log core's state (XLogCore.init and its recording).
 */
public interface ILogListener {

    void initSuccess();

    void initFail();

    void onStartRecordSuccess();

    void onStopRecordSuccess();
}
