/*
 * A device-side history store kept in step with the server. Single entries are looked up by album
 * qpId or video tvId, and the newest-entry lists are capped by count. Pages arrive through
 * IHistoryResultCallBack, and uploads can request a sync. The underlying SQLite helper is exposed
 * for direct access.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

import java.util.List;

/**
 * The watch history: kept on the device and synchronized with the user's history on the server.
 */
public interface IHistoryCacheManager extends IInterfaceWrapper {

    HistoryInfo getAlbumHistory(String qpId);

    HistoryInfo getTvHistory(String tvId);

    /** The newest entries, at most count of them. */
    List<HistoryInfo> getLatestVideoHistory(int count);

    /** The newest entries of long videos (not short clips), at most count of them. */
    List<HistoryInfo> getLatestLongVideoHistory(int count);

    /**
     * Delivers results through the callback rather than returning them; historyType, pageSize and
     * sortType shape the page.
     */
    void loadHistoryList(int historyType, int pageSize, int sortType, IHistoryResultCallBack callback);

    void uploadHistory(HistoryInfo historyInfo, boolean needSync);

    /** Records that the video tvId of album qipuId was watched up to timeMs. */
    void uploadHistory(int timeMs, String qipuId, String tvId);

    void synchronizeHistoryList();

    void synchronizeHistoryListFromCloudDelay();

    void synchronizeKidHistoryList();

    SQLiteOpenHelper getCacheSQLiteHelper();

    abstract class Wrapper implements IHistoryCacheManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IHistoryCacheManager asInterface(Object obj) {
            return obj instanceof IHistoryCacheManager ? (IHistoryCacheManager) obj : null;
        }
    }
}
