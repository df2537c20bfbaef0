package com.norlelor.video.lib.share.pingback;

/**
 * Shared holder for device, uid, bind and subscribe ids. Each stays null until its setter runs.
 * Unlike PingBackSession, the instance is never reset.
 */
public class PingBackIdentity {
    private String deviceId;
    private String uid;
    private String bindId;

    private PingBackIdentity() {
    }

    private static PingBackIdentity instance;

    public static PingBackIdentity getInstance() {
        if (instance == null) {
            instance = new PingBackIdentity();
        }

        return instance;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBindId() {
        return bindId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String subscribeId;

    public void setSubscribeId(String id) {
        this.subscribeId = id;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
