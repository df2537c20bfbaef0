package com.norlelor.video.app.albumdetail.data.cache;

import android.util.Log;

import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

/**
 * Process-wide holder for one album's info with a five-minute lifetime. The cached info is static,
 * so only one album is held at a time.
 */
public class AlbumInfoCacheManager {
    private static AlbumInfoCacheManager instance = null;
    private static AlbumInfo2 cachedInfo = null;
    private long cacheTime = -1;
    private long cacheTimeout = 5*60 * 1000;
    private String sourceUpdateTime = "";
    private AlbumInfoCacheManager() {

    }

    public static synchronized AlbumInfoCacheManager getInstance() {
        if (null == instance) {
            instance = new AlbumInfoCacheManager();
        }

        return instance;
    }

    /**
     * 获取AlbumInfo,5分钟过期
     * */
    public AlbumInfo2 getAlbumInfo(String albumId) {
        AlbumInfo2 albumInfo = null;
        if (cacheTime == -1 || System.currentTimeMillis() - cacheTime >= cacheTimeout) {
            cachedInfo = null;
        } else {
            albumInfo = this.getAlbumInfoById(albumId);
        }
        return albumInfo;
    }

    /**
     * 设置AlbumInfo缓存
     */
    public synchronized void setAlbumInfo(AlbumInfo2 cache) {
        cachedInfo = cache;
        cacheTime = System.currentTimeMillis();
        sourceUpdateTime = cachedInfo.getAlbum().time;
    }

    /**
     * 根据专辑id，获取专辑信息
     */
    public AlbumInfo2 getAlbumInfoById(String albumId) {
        if (cachedInfo != null && albumId.equals(cachedInfo.getAlbum().qpId)) {
            return cachedInfo;
        } else {
            return null;
        }
    }

    public String getSourceUpdateTime() {
        Log.v("AlbumDetail/AlbumInfo/AlbumInfoCacheManager", "sourceUpdateTime = getSourceUpdateTime" + sourceUpdateTime);
        return sourceUpdateTime;
    }
}
