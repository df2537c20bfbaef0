package com.norlelor.video.app.epg.newgiantad;

public class GiantAdWrapper {
    public NewGiantAdData adData;
    /**
     * Zero unless a caller sets it.
     */
    public long timeOffset = 0;
}
