package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.tvapi.type.ContentType;

/**
 * One watch-track entry: album and tv ids, content type, play time, server time, action code, and
 * how many action-64 updates were merged into it.
 */
public class AIWatchTrackData {
    private int action;
    private long albumId;
    private ContentType contentType;
    private long playTime = 0;
    private int playCount = 0;
    private long serverTime = 0;
    private long tvId;

    /**
     * Used when loading from JSON, where each field is set afterwards. contentType stays null
     * until set.
     */
    public AIWatchTrackData() {
    }

    public AIWatchTrackData(ContentType contentType, long albumId, long tvId, long playTime, long serverTime, int action) {
        this.contentType = contentType;
        this.albumId = albumId;
        this.serverTime = serverTime;
        this.action = action;
        this.tvId = tvId;
        this.playTime = playTime;
        // A new record starts at play count 0; AIWatchTrackRecord adds one for each merged update.
        this.playCount = 0;
    }

    public ContentType getContentType() {
        return this.contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getTvId() {
        return this.tvId;
    }

    public void setTvId(long tvId) {
        this.tvId = tvId;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getAction() {
        return this.action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String toString() {
        return "AIWatchTrackData{mContentType=" + this.contentType + ", mAlbumId=" + this.albumId + ", mServerTime=" + this.serverTime + ", mAction=" + this.action + ", mTvId=" + this.tvId + ", mPlayTime=" + this.playTime + ", mPlayCount=" + this.playCount + '}';
    }
}
