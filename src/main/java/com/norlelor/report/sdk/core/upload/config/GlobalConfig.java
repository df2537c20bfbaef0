package com.norlelor.report.sdk.core.upload.config;

/**
 * Settings shared by the log-record SDK's uploads.
 */
public class GlobalConfig {
    /** Keep uploading only the in-memory log buffer, not log files. */
    public boolean isUploadOnlyBuffer;
    /** Largest upload body, in bytes. */
    public int maxUploadSize = 4 * 1024 * 1024;
    /** Connect and read timeout of the upload requests, in milliseconds. */
    public int timeoutMs = 30000;
}
