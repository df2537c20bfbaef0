package com.norlelor.video.lib.share.pingback;

public class PingbackParamHolder {

    private String sessionId;

    private static PingbackParamHolder instance;

    private PingbackParamHolder() {

    }

    /**
     * Creation is unsynchronized, so first access should come from a single thread to get one
     * instance.
     */
    public static PingbackParamHolder getInstance() {
        if (instance == null) {
            instance = new PingbackParamHolder();
        }
        return instance;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
