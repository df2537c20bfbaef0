/*
 * Mutable report sent to the tracker server, where each non-empty field becomes a form parameter.
 * Defaults describe an error report, and the two-argument constructor switches kind and log type
 * together. keyValueMaps carries extra parameters and stays null until some code creates it.
 */
package com.norlelor.report.sdk.core.upload.tracker;

import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;

import java.util.Map;

/**
 * An automatic report (crash, error, automatic feedback) as sent to the tracker server: every
 * non-empty field becomes a parameter of the form (TrackerSender.buildForm).
 */
public class Tracker {

    /** Kind of report; its text is the form's _bizType. */
    public enum BizType {
        _BIZTYPE_FEEDBACK("feedback"),
        _BIZTYPE_CRASH("crash"),
        _BIZTYPE_ERROR("error");

        private final String mName;

        BizType(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Defaults mark an untyped Tracker as an error with the error log, matching what
     * TrackerRecord.toTracker sets explicitly.
     */
    public BizType bizType = BizType._BIZTYPE_ERROR;
    public RecorderLogType logType = RecorderLogType.LOGRECORD_ERROR;
    /**
     * Text fields default to "", so an unset field counts as empty and is left out of the form.
     */
    public String hardInfo = "";
    public String uuid = "";
    public String macAddress = "";
    public String versionCode = "";
    public String qyid = "";
    /** Text sent instead of the log file for automatic feedback. */
    public String logContent = "";
    public String messagePushID = "";
    public String exception = "";
    public String crashType = "";
    public String crashDetail = "";
    public String crashDetailAll = "";
    public String apiName = "";
    public String errorCode = "";
    /** More parameters (String keys and values). */
    public Map<String, String> keyValueMaps;

    public Tracker() {
    }

    /**
     * Only kind and log type are set; the text fields keep their "" defaults.
     */
    public Tracker(BizType bizType, RecorderLogType logType) {
        this.bizType = bizType;
        this.logType = logType;
    }
}
