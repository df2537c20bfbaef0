/*
 * A plain mutable bean filled through setters. Only userIp has a getter, so the other five fields
 * are read back only through toString. Any field never set stays null and prints as null.
 */
package com.norlelor.video.player.feedback.tracker.bean;

/**
 * What the echo server tells of this device's connection: the user's ip, the dispatch ip, the
 * zone ip, a marker, the time and the server version.
 */
public class EchoInfo {
    /**
     * Each field holds its text exactly as set, with no parsing or checking.
     */
    private String userIp;
    private String dispIp;
    private String zIp;
    private String m;
    private String time;
    private String version;

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setDispIp(String dispIp) {
        this.dispIp = dispIp;
    }

    public void setZIp(String zIp) {
        this.zIp = zIp;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "EchoInfo{userIp=" + userIp + ", dispIp=" + dispIp + ", zIp=" + zIp + ", m=" + m + ", time=" + time
                + ", version=" + version + '}';
    }
}
