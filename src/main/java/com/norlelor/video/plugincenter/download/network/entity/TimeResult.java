/*
 * Single public mutable field, set by the only constructor.
 */
package com.norlelor.video.plugincenter.download.network.entity;

/**
 * The server's clock, in milliseconds.
 */
public class TimeResult {
    public long time;

    public TimeResult(long time) {
        this.time = time;
    }
}
