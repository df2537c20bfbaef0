/*
 * Declares what an upload carries besides the report: an implementation fills three flags from a
 * Boolean option map, and the getters then report logcat, trace and ads log.
 */
package com.norlelor.report.sdk.core.upload.config;

import java.util.Map;

/**
 * What an upload includes besides the report itself (logcat, traces, ads log).
 */
public interface UploadOption {

    /** Takes the options of the map (keys ISUPLOADLOGCAT, ISUPLOADTRACE, ISUPLOADADSLOG: Boolean). */
    void parseUploadOptionMap(Map<String, Object> optionMap);

    boolean isUploadLogcat();

    boolean isUploadTrace();

    boolean isUploadAdsLog();
}
