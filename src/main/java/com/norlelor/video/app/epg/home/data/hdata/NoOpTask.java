package com.norlelor.video.app.epg.home.data.hdata;

/**
 * A job whose execute does nothing, so running it has no effect.
 */
public class NoOpTask extends WorkJob {
    @Override
    protected void execute() {
    }
}
