package com.norlelor.video.app.epg.home.pingback2;

public class PingBackSource {
    private String pageSource;
    private static PingBackSource instance = null;

    private PingBackSource() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PingBackSource getInstance() {
        if (instance == null) {
            instance = new PingBackSource();
        }
        return instance;
    }

    /**
     * Returns null until pageSource is assigned.
     */
    public String getPageSource() {
        return pageSource;
    }

}
