/*
 * Holds one module error, built through Builder, which turns null inputs into "" or OTHER. The
 * constructor copies the extra values, so later changes to the builder's map do not reach the
 * record. toTracker makes a fresh error Tracker on each call, moving module, type and a non-empty
 * page into its value map.
 */
package com.norlelor.report.sdk.core.upload.tracker;

import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;

import java.util.HashMap;
import java.util.Map;

/**
 * An error a module reports (code, message, failing api, module, kind, page and extra values),
 * made with its {@link Builder}; {@link #toTracker()} turns it into the tracker report.
 */
public final class TrackerRecord {

    /** Module the error comes from. */
    public enum ECMODULE {
        PLAYER, EPG, LAUNCHER, PLUGIN, OTHER
    }

    /** Kind of error. */
    public enum ECTYPE {
        ERROR_SYSTEMPLAYER, ERROR_NATIVEPLAYER, ERROR_DATA, ERROR_NETWORK, OTHER
    }

    private final String errorCode;
    private final String errorMessage;
    private final String errorApiName;
    private final ECMODULE errorModule;
    private final ECTYPE errorType;
    private final String errorPage;
    /**
     * Never null: the constructor puts in an empty map when none was set.
     */
    private final Map<String, String> keyValueMaps;

    private TrackerRecord(Builder b) {
        errorCode = b.errorCode;
        errorMessage = b.errorMessage;
        errorApiName = b.errorApiName;
        errorModule = b.errorModule;
        errorType = b.errorType;
        errorPage = b.errorPage;
        // A copy, so the map passed to setKeyValueMaps can change after build() without affecting
        // this record.
        keyValueMaps = b.keyValueMaps != null ? new HashMap<>(b.keyValueMaps) : new HashMap<String, String>();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorApiName() {
        return errorApiName;
    }

    public ECMODULE getErrorModule() {
        return errorModule;
    }

    public ECTYPE getErrorType() {
        return errorType;
    }

    public String getErrorPage() {
        return errorPage;
    }

    public Map<String, String> getKeyValueMaps() {
        // Returns the record's own map, so changes made through it also show in later toTracker
        // results.
        return keyValueMaps;
    }

    /** The error tracker report of this record (module, type and page go into its values). */
    public Tracker toTracker() {
        // Always an error report with the error log, whatever the module or type.
        Tracker t = new Tracker(Tracker.BizType._BIZTYPE_ERROR, RecorderLogType.LOGRECORD_ERROR);
        t.errorCode = errorCode;
        // The error message is sent in the Tracker's exception field.
        t.exception = errorMessage;
        t.apiName = errorApiName;
        // Works on a copy, so adding module, type and page never changes the record's own map.
        Map<String, String> values = new HashMap<>(keyValueMaps);
        // Put after the copy, so these keys replace same-named extra values; for PLAYER the value
        // is "PLAYER".
        values.put("errorModule", String.valueOf(errorModule));
        values.put("errorType", String.valueOf(errorType));
        // An empty page is left out, while module and type are always sent, since the builder
        // defaults them to OTHER.
        if (errorPage != null && !errorPage.isEmpty()) {
            values.put("errorPage", errorPage);
        }
        t.keyValueMaps = values;
        return t;
    }

    @Override
    public String toString() {
        // Leaves out the message and the extra values, printing only identifying fields.
        return "TrackerRecord{code=" + errorCode + ", api=" + errorApiName + ", module=" + errorModule
                + ", type=" + errorType + ", page=" + errorPage + "}";
    }

    public static final class Builder {
        /**
         * Defaults "" and OTHER mean a record built with no setters still has no null fields apart
         * from the map.
         */
        private String errorCode = "";
        private String errorMessage = "";
        private String errorApiName = "";
        private ECMODULE errorModule = ECMODULE.OTHER;
        private ECTYPE errorType = ECTYPE.OTHER;
        private String errorPage = "";
        private Map<String, String> keyValueMaps;

        /**
         * Null becomes "", like the other text setters, so toTracker never copies null into the
         * Tracker.
         */
        public Builder setErroCode(String code) {
            errorCode = code != null ? code : "";
            return this;
        }

        public Builder setErrorMessage(String message) {
            errorMessage = message != null ? message : "";
            return this;
        }

        public Builder setErrorApiName(String apiName) {
            errorApiName = apiName != null ? apiName : "";
            return this;
        }

        public Builder setErrorModule(ECMODULE module) {
            errorModule = module != null ? module : ECMODULE.OTHER;
            return this;
        }

        public Builder setErrorType(ECTYPE type) {
            errorType = type != null ? type : ECTYPE.OTHER;
            return this;
        }

        public Builder setErrorPage(String page) {
            errorPage = page != null ? page : "";
            return this;
        }

        /**
         * Stores the reference only; the copy is made when build() runs, so changes before build()
         * are included.
         */
        public Builder setKeyValueMaps(Map<String, String> values) {
            keyValueMaps = values;
            return this;
        }

        /**
         * Each call makes an independent record, so one builder can produce several records with
         * differing values.
         */
        public TrackerRecord build() {
            return new TrackerRecord(this);
        }
    }
}
