/*
 * Mutable record matching one row of DatabaseManager's table, keyed by name.
 */
package com.norlelor.video.webview.cache;

/**
 * A cached file: its path, the cache version it came with and its last-modified time.
 */
public class FileInfo {
    public String name;
    public String version;
    public String modifyTime;
}
