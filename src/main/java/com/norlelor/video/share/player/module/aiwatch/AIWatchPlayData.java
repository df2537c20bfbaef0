package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.tvapi.type.ContentType;

public class AIWatchPlayData {
    private ContentType contentType;
    /**
     * albumId and contentType have no setters. Only tvId and playTime change after construction,
     * when AIWatchPlayRecord updates a record in place.
     */
    private long albumId;
    private long tvId;
    private long playTime;

    /**
     * Leaves contentType null and all ids and the time at zero.
     */
    public AIWatchPlayData() {

    }

    public AIWatchPlayData(ContentType type, long albumId, long tvId, long playTime) {
        this.contentType = type;
        this.albumId = albumId;
        this.tvId = tvId;
        this.playTime = playTime;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTvId() {
        return tvId;
    }

    public void setTvId(long tvid) {
        this.tvId = tvid;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long time) {
        this.playTime = time;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return "AIWatchPlayData{" +
                "albumId=" + albumId +
                ", tvId=" + tvId +
                ", playtime=" + playTime +
                ", contentType=" + contentType +
                '}';
    }
}
