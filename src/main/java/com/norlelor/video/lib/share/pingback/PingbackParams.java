package com.norlelor.video.lib.share.pingback;

public class PingbackParams {
    private  String uuid;
    private String sessionId;
    private String deviceId;
    private String userId;

    /**
     * getUserId/setUserId use the field named uuid, and getUuid/setUuid use userId. Each getter
     * reads the field its own setter writes, so keep the pairs together.
     */
    public String getUserId() {
        return uuid;
    }

    public void setUserId(String userId) {
        this.uuid = userId;
    }

    private static PingbackParams instance;

    private PingbackParams(){

    }
    public static PingbackParams getInstance(){
        if(instance==null){
          instance = new PingbackParams();
        }
        return instance;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUuid(String uuid) {
        this.userId = uuid;
    }

    public String getUuid() {
        return userId;
    }

    public String getSessionId(){
        return sessionId;
    }
}
