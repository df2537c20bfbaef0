package com.norlelor.report.sdk.core.upload.tracker;

public class TrackerConfig {
    static String collectLogUrl = "http://tracker.example/naja/log/collect_log";
    static String updateLogUrl = "http://tracker.example/naja/log/update_log";
	// cdn tracker ip api
	protected static String baseUrl = "http://data.example/";
    /**
     * Read by buildForm on every call to choose the f4v or ts lookup.
     */
    public static boolean preferF4v = true;
}
