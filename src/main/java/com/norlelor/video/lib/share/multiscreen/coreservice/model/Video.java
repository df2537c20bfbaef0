/*
 * Plain string fields, a subset of PushVideo's fields without session and the request details.
 * toString shows the ids, title and history.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * One video of a list a phone sent to the TV.
 */
public class Video {
    public String aid;
    public String tvid;
    public String collection_id;
    public String channel_id;
    public String boss;
    public String ctype;
    public String title;
    public String history;

    @Override
    public String toString() {
        return "Video{aid=" + aid + ", tvid=" + tvid + ", title=" + title + ", history=" + history + '}';
    }
}
