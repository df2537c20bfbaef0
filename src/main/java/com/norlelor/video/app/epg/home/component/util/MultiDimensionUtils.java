package com.norlelor.video.app.epg.home.component.util;

import android.util.Log;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData;

import java.util.ArrayList;
import java.util.List;

public class MultiDimensionUtils {
    private static final String TAG = "MultiDimensionUtils";
    /**
     * Returns null for null input and for OTHERS. PERSON and PLAYLIST both resolve to the first
     * entry of epgData.epg.
     */
    public static Album convertToAlbum(MultiDimensionSmallWindowData multiItem) {
        Album album = null;
        EPGData epgData = null;
        MultiDimensionSmallWindowData.OriDataSourceType type = null;
        if (multiItem != null) {
            epgData = multiItem.epgData;
            type = multiItem.dataSourceType;
            switch (type) {
            case ALBUM:
                Log.d(TAG, "processAlbum");
                album = convertEpgAlbum(epgData);
                break;
            case PERSON:
            case PLAYLIST:
                Log.d(TAG, "processPlayList");
                album = convertPlaylist(epgData);
                break;
            case OTHERS:
                Log.d(TAG, "process Nothing!!! qipuId:" + epgData.qipuId);
                break;
            }
        }
        return album;
    }

    /**
     * Play fields come from local history when usable, otherwise from the first entry of
     * epgData.epg, otherwise they stay as toAlbum set them. Albums with sourceCode > 0 never use
     * history, because getLocalHistoryAlbum returns null for them.
     */
    private static Album convertEpgAlbum(EPGData epgData) {
        Album album = epgData.toAlbum();
        Album firstAlbum = null;
        if (!ListUtils.isEmpty(epgData.epg)) {
            Log.d(TAG, "firstAlbum not null");
            firstAlbum = epgData.epg.get(0).toAlbum();
        }
        Album resultAlbum = null;
        if (epgData.sourceCode > 0) {
            Log.d(TAG, "album is source");
            resultAlbum = getLocalHistoryAlbum(epgData.albumId + "", true);
        } else {
            Log.d(TAG, "album not source");
            resultAlbum = getLocalHistoryAlbum(epgData.albumId + "", false);
        }
        if (resultAlbum !=null) {
            copyAlbumInfo(album, resultAlbum);
        } else {
            copyAlbumInfo(album, firstAlbum);
        }
        album.type = 1;
        return album;
    }
    /**
     * Copies only play-related fields. A null source leaves album unchanged.
     */
    private static void copyAlbumInfo(Album album, Album source){
        if (source != null) {
            album.tvQid = source.tvQid;
            album.tvName = source.tvName;
            album.time = source.time;
            album.playTime = source.playTime;
            album.drm = source.drm;
            album.initIssueTime = source.initIssueTime;
        }
    }
    /**
     * Every entry is converted, but only the first is returned.
     */
    private static Album convertPlaylist(EPGData epgData) {
        List<Album> albums = new ArrayList<Album>();
        for (int i = 0; i < epgData.epg.size(); i++) {
            albums.add(epgData.epg.get(i).toAlbum());
        }
        return albums.isEmpty() ? null : albums.get(0);
    }
    
    /**
     * Builds a new Album holding only play fields from the history cache. tvQid comes from the
     * history's tv id. Returns null for source albums, for missing history and for a tv id that
     * fails isValidTvId2.
     */
    private static Album getLocalHistoryAlbum(String albumId, boolean isSource) {
        if (!isSource) {
            Album album = new Album();
            HistoryInfo historyCache = GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(albumId);
            if (historyCache != null) {
                String title = historyCache.getAlbum().tvName;
                String tvId2 = historyCache.getTvId();
                if (isValidTvId2(tvId2)) {
                    Album historyAlbum = historyCache.getAlbum();
                    album.tvQid = tvId2;
                    album.tvName = title;
                    album.time = historyAlbum.time;
                    album.playTime = historyAlbum.playTime;
                    album.drm = historyAlbum.drm;
                    album.initIssueTime = historyAlbum.initIssueTime;
                    Log.d(TAG, "fetch album local history successful,play time:" + historyAlbum.time);
                } else {
                    Log.d(TAG, "fetch album local history failed. error:not validTvId");
                    return null;
                }
                return album;
            } else {
                Log.d(TAG, "fetch album local history failed. error:no local history");
                return null;
            }
        }
       return null;
    }

    /**
     * A tv id is valid only when non-empty and parsing to a positive long. Parse failure falls
     * back to -1, so "abc" and "0" are rejected and "123" passes.
     */
    private static boolean isValidTvId2(final String tvid) {
        boolean bVerify = false;

        if (!StringUtils.isEmpty(tvid) && StringUtils.parse(tvid, -1L) > 0) bVerify = true;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isValidTvId(" + tvid + ") return " + bVerify);
        }

        return bVerify;
    }
}
