/*
 * Holds one process-wide flag that init resets to false.
 */
package com.norlelor.video.app.epg.home.data;

/**
 * Whether the dynamic config of this home start has arrived; init clears it when a home page
 * starts.
 */
public class DynamicDataHolder {
    /**
     * volatile makes a write from a worker thread visible to readers on other threads.
     */
    public static volatile boolean dynamicReady = false;

    public static void init() {
        dynamicReady = false;
    }
}
