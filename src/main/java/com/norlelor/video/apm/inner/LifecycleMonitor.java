/*
 * Gives a monitor a start, a stop and a check of whether it runs.
 */
package com.norlelor.video.apm.inner;

/**
 * A monitor that can be started and stopped.
 */
public interface LifecycleMonitor {
    void start();

    void stop();

    boolean isAlive();
}
