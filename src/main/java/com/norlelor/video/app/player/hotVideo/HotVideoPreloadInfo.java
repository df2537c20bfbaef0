package com.norlelor.video.app.player.hotVideo;

/**
 * Mutable holder for an album id, tv id and play time; the setters store any value unchecked.
 */
public class HotVideoPreloadInfo {
    private long mAlbumId;
    private long mTvId;
    private int mPlayTime;

    public long getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(long mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public long getTvId() {
        return mTvId;
    }

    public void setTvId(long mTvId) {
        this.mTvId = mTvId;
    }

    public int getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int mPlayTime) {
        this.mPlayTime = mPlayTime;
    }
}
