package com.norlelor.video.lib.share.pingback;

public class SessionStore {

    private String sessionId;

    /**
     * The holder class creates the instance lazily on first use, without explicit locking.
     */
    private static final class SessionHolder{
        private static final SessionStore instance = new SessionStore();

    }
    public String getSessionId() {
        return sessionId;
    }

    private SessionStore() {
    }

    public static SessionStore getInstance(){
        return SessionHolder.instance;
    }

}
