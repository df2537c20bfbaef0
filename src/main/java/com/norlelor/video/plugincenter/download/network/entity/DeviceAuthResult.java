package com.norlelor.video.plugincenter.download.network.entity;

/**
 * 设备注册授权结果
 */
public class DeviceAuthResult {
    public String secret;
    public long expiredIn;
    public String uniqueId;
    public int  drmEnabled;
    public long manId;
    public String subModId;
    public String relatedUuid;
    public String authorization;

    public DeviceAuthResult() {
    }

    public DeviceAuthResult(String secret, long expiredIn, String uniqueId, int drmEnabled, long manId, String subModId, String relatedUuid, String authorization) {
        this.secret = secret;
        this.expiredIn = expiredIn;
        this.uniqueId = uniqueId;
        this.drmEnabled = drmEnabled;
        this.manId = manId;
        this.subModId = subModId;
        this.relatedUuid = relatedUuid;
        this.authorization = authorization;
    }

    /**
     * Prints every field, secret and authorization included, so any log of this object contains
     * those values.
     */
    @Override
    public String toString() {
        return "DeviceAuthResult{" +
                "secret='" + secret + '\'' +
                ", expiredIn=" + expiredIn +
                ", uniqueId='" + uniqueId + '\'' +
                ", drmEnabled=" + drmEnabled +
                ", manId=" + manId +
                ", subModId='" + subModId + '\'' +
                ", relatedUuid='" + relatedUuid + '\'' +
                ", authorization='" + authorization + '\'' +
                '}';
    }
}
