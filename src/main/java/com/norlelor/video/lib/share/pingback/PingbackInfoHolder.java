package com.norlelor.video.lib.share.pingback;

public class PingbackInfoHolder {

    private String info;

    private static PingbackInfoHolder instance;

    private PingbackInfoHolder() {

    }

    /**
     * Lazily created without synchronization, so first access should come from a single thread.
     */
    public static PingbackInfoHolder getInstance() {
        if (instance == null) {
            instance = new PingbackInfoHolder();
        }
        return instance;
    }

    public String getInfo() {
        return info;
    }
}
