/*
 * Names the log that goes with a report; toString returns the lowercase text the servers receive,
 * not the constant name.
 */
package com.norlelor.report.sdk.core.upload.recorder;

/**
 * Which log goes with a report; its text is what the servers receive.
 */
public enum RecorderLogType {
    LOGRECORD_MANUAL_FEEDBACK("manual_feedback"),
    LOGRECORD_SECOND_FEEDBACK("second_feedback"),
    LOGRECORD_LAST_FEEDBACK("last_feedback"),
    LOGRECORD_AUTO_FEEDBACK("auto_feedback"),
    LOGRECORD_CRASH("crash"),
    /**
     * Default log type of a Tracker and of every TrackerRecord report.
     */
    LOGRECORD_ERROR("error");

    private final String mName;

    RecorderLogType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
