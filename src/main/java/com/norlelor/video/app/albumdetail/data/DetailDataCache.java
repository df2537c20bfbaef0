/*
 * An eagerly built singleton that keeps one AlbumInfo2. Each setDetailInfo replaces the previous
 * value, and passing null leaves it empty.
 */
package com.norlelor.video.app.albumdetail.data;

import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

/**
 * Process-wide holder of the detail info the detail page loaded last.
 */
public class DetailDataCache {
    private static final DetailDataCache INSTANCE = new DetailDataCache();
    /**
     * volatile, so a value written by a loader thread is seen by other threads without locking.
     */
    private volatile AlbumInfo2 detailInfo;

    public static DetailDataCache getInstance() {
        return INSTANCE;
    }

    public void setDetailInfo(AlbumInfo2 detailInfo) {
        this.detailInfo = detailInfo;
    }
}
