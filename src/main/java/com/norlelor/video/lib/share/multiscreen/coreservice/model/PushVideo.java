/*
 * Plain public fields, all strings, including the ids and the timestamp, filled in when a plugin
 * push is converted. toString prints only the session, the ids and the title, so auth and the
 * other fields stay out of its text.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * A video a phone pushed to the TV to play, with the session it came through (dlna or gala).
 */
public class PushVideo {
    public String session;
    public String aid;
    public String tvid;
    public String collection_id;
    public String channel_id;
    public String res;
    public String boss;
    public String ctype;
    public String title;
    public String history;
    public String open_for_oversea;
    public String platform;
    public String auth;
    public String timestamp;
    public String v;
    public String uri;
    public String videoSource;
    public String mbversion;

    @Override
    public String toString() {
        return "PushVideo{session=" + session + ", aid=" + aid + ", tvid=" + tvid + ", title=" + title + '}';
    }
}
