/*
 * Two-step job life cycle; WorkJob starts every job as ENQUEUED.
 */
package com.norlelor.video.job;

/**
 * Where a job is: waiting to be scheduled, or running.
 */
public enum State {
    ENQUEUED,
    RUNNING
}
