/*
 * Receives the start and stop notices that Plugin itself sends.
 */
package com.norlelor.video.apm.base;

/**
 * Told when a plugin starts or stops.
 */
public interface PluginListener {
    void onStart(Plugin plugin);

    void onStop(Plugin plugin);
}
