package com.norlelor.video.lib.share.pingback;

/**
 * Description:  管理pingback 的sessionid
 */
public class PingBackSession {
    private String sessionId;

    private PingBackSession() {
    }

    private static PingBackSession instance;

    public static PingBackSession getInstance() {
        if (instance == null) {
            instance = new PingBackSession();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The next getInstance builds a fresh instance with a null id. References taken earlier still
     * point at the old one.
     */
    public static void clearInstance(){
        instance = null;
    }
}
