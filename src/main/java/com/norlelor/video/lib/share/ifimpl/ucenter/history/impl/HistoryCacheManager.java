/*
 * Keeps the watch history in a lazily loaded in-memory list that mirrors the "history" table,
 * newest first with one entry per album id. Reads and saves go through the synchronized list(). A
 * save moves the album's entry to the front and replaces its row; an upload then reports it to the
 * server, with the user's cookie when signed in and the device's default user id otherwise.
 * Synchronising blocks the calling thread: it first merges the device's history into the user's,
 * then fetches the user's list, which replaces both the memory list and the table. The same open
 * helper also holds the kid-history and account tables.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.HistoryListResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.history.cache.AccountDbCache;
import com.norlelor.video.lib.share.ifimpl.ucenter.history.cache.HistoryInfoMapper;
import com.norlelor.video.lib.share.ifimpl.ucenter.history.cache.KidHistoryDbCache;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryCacheManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history: one entry per album, newest first, kept on the device ("history" table,
 * read back with HistoryInfoMapper) and reported to the history server, the signed-in user's
 * (setrc/getallrc, with the device's entries merged in on synchronising) or else the device's.
 */
public class HistoryCacheManager extends IHistoryCacheManager.Wrapper {
    private static final String TAG = "HistoryCacheManager";
    private static final String TABLE = "history";
    /**
     * The page size asked for when synchronising, so at most this many server entries replace the
     * local ones.
     */
    private static final int CLOUD_PAGE_SIZE = 200;
    /**
     * How long synchronizeHistoryListFromCloudDelay waits, in milliseconds (10 s), before
     * synchronising.
     */
    private static final long CLOUD_SYNC_DELAY_MS = 10 * 1000;

    private final SQLiteOpenHelper dbHelper;
    private final KidHistoryDbCache kidCache;
    /**
     * Filled only by list(), and changed afterwards only by save and replaceAll. It is guarded by
     * this object's lock; the synchronized methods below never hand it out directly.
     */
    private final List<HistoryInfo> histories = new ArrayList<>();
    /**
     * Set before the first query, so a load that throws is not tried again in this run; the list
     * keeps whatever rows had been read.
     */
    private boolean loaded;

    HistoryCacheManager() {
        // Database version 1. onUpgrade does nothing, so the schema is whatever onCreate made on
        // first use.
        dbHelper = new SQLiteOpenHelper(context(), "history_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Creates three tables in the same file: the history table, the kid-history table
                // read through kidCache, and the account cache table.
                db.execSQL(createTableSql(TABLE));
                db.execSQL(createTableSql("history_kid"));
                db.execSQL(AccountDbCache.buildCreateTableSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        kidCache = new KidHistoryDbCache(dbHelper);
    }

    private static Context context() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /** The columns in HistoryInfoMapper's order, one row per album. */
    private static String createTableSql(String table) {
        // albumid is the primary key, which is why replace() in save swaps an album's old row for
        // its new one instead of adding a second row.
        return "CREATE TABLE IF NOT EXISTS " + table + "(" + TextUtils.join(",", HistoryInfoMapper.columns)
                + ",PRIMARY KEY(albumid))";
    }

    private synchronized List<HistoryInfo> list() {
        if (!loaded) {
            loaded = true;
            Cursor cursor = null;
            try {
                // Sorted by addtime DESC, so the memory list starts newest first. save keeps that
                // order by always inserting at index 0.
                cursor = dbHelper.getReadableDatabase().query(TABLE, HistoryInfoMapper.columns, null, null, null, null, "addtime DESC");
                while (cursor.moveToNext()) {
                    histories.add(HistoryInfoMapper.fromCursor(cursor));
                }
            } catch (SQLiteException e) {
                LogUtils.e(TAG, "load error ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return histories;
    }

    @Override
    public synchronized HistoryInfo getAlbumHistory(String qpId) {
        // Returns the first match, which is the newest; an empty or null id always gives null.
        for (HistoryInfo info : list()) {
            if (!StringUtils.isEmpty(qpId) && qpId.equals(info.getQpId())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public synchronized HistoryInfo getTvHistory(String tvId) {
        for (HistoryInfo info : list()) {
            if (!StringUtils.isEmpty(tvId) && tvId.equals(info.getTvId())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public synchronized List<HistoryInfo> getLatestVideoHistory(int count) {
        List<HistoryInfo> all = list();
        // Clamps count into [0, size] and returns a copy. Example: count 5 with 3 entries copies
        // all 3, and count -1 gives an empty list.
        return new ArrayList<>(all.subList(0, Math.max(0, Math.min(count, all.size()))));
    }

    @Override
    public synchronized List<HistoryInfo> getLatestLongVideoHistory(int count) {
        List<HistoryInfo> result = new ArrayList<>();
        for (HistoryInfo info : list()) {
            // Scans the whole list even after count is reached; with count 0 or less, nothing is
            // added.
            if (result.size() < count && HistoryAlbumHelper.isLongVideo(info.getAlbum())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * The signed-in user's history from the server (historyType is sent as only_long, sortType as
     * vp); the device's own entries when signed out or when the server can't be reached.
     */
    @Override
    public void loadHistoryList(int historyType, final int pageSize, int sortType, final IHistoryResultCallBack callback) {
        IGalaAccountManager account = GetInterfaceTools.getIGalaAccountManager();
        // Signed out, it answers at once from the device's list, without any request; the total is
        // the whole local count, not the page size.
        if (!account.isLogin(context())) {
            callback.onSuccess(localAlbums(pageSize), list().size());
            return;
        }
        ITVApi.getHistoryList().callAsync(new IApiCallback<HistoryListResult>() {
            @Override
            public void onSuccess(HistoryListResult result) {
                List<Album> albums = result.getAlbumList();
                // The total reported is the size of the list that came back, not a server-wide
                // count.
                callback.onSuccess(albums, albums.size());
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "history list failed: ", e == null ? null : e.getCode());
                // On failure the caller still gets onSuccess, with the local entries, so the
                // callback never hears of the error.
                callback.onSuccess(localAlbums(pageSize), list().size());
            }
        }, account.getAuthCookie(), "1", String.valueOf(pageSize), String.valueOf(sortType), String.valueOf(historyType));
    }

    private synchronized List<Album> localAlbums(int count) {
        List<Album> albums = new ArrayList<>();
        // Calls another synchronized method under the same lock, which works because Java monitors
        // are reentrant.
        for (HistoryInfo info : getLatestVideoHistory(count)) {
            albums.add(info.getAlbum());
        }
        return albums;
    }

    @Override
    public void uploadHistory(HistoryInfo historyInfo, boolean needSync) {
        // save matches on getQpId(), so an entry without an album or qp id is dropped before
        // anything is stored or sent.
        if (historyInfo == null || historyInfo.getAlbum() == null || StringUtils.isEmpty(historyInfo.getQpId())) {
            return;
        }
        save(historyInfo);
        if (needSync) {
            // Uploads after the local save, so the local entry stays even if the upload fails.
            upload(historyInfo.getTvId(), historyInfo.getPlayTime());
        }
    }

    /** A play position another module reports for a video (ms); the album's entry moves to it. */
    @Override
    public void uploadHistory(int timeMs, String qipuId, String tvId) {
        HistoryInfo old = getAlbumHistory(qipuId);
        // Reuses the existing entry's album, keeping its name and pictures; an unknown album
        // starts from an empty Album.
        Album album = old != null ? old.getAlbum() : new Album();
        album.qpId = qipuId;
        album.tvQid = tvId;
        // The play position is stored in whole seconds, truncated: 61500 ms becomes 61.
        album.playTime = timeMs / 1000;
        long now = System.currentTimeMillis() / 1000;
        // Both times are in seconds. Always saved and uploaded: needSync is true.
        uploadHistory(new HistoryInfo.Builder(GetInterfaceTools.getIGalaAccountManager().getUID()).album(album)
                .addedTime(now).uploadTime(now).isStopPlay(true).build(), true);
    }

    private synchronized void save(HistoryInfo info) {
        List<HistoryInfo> all = list();
        // Walks backwards so each removal leaves the indices still to visit unchanged. Example:
        // [A, B, C] saving B' becomes [A, C] and then [B', A, C].
        for (int i = all.size() - 1; i >= 0; i--) {
            if (info.getQpId().equals(all.get(i).getQpId())) {
                all.remove(i);
            }
        }
        all.add(0, info);
        try {
            // Written through even when memory was updated; a database failure is only logged, so
            // memory and table can differ until the next full load.
            dbHelper.getWritableDatabase().replace(TABLE, null, toValues(info));
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "save error ", e);
        }
    }

    /**
     * The keys must be column names from HistoryInfoMapper.columns, since fromCursor reads the
     * rows back by those columns.
     */
    private static ContentValues toValues(HistoryInfo info) {
        Album album = info.getAlbum();
        ContentValues values = new ContentValues();
        values.put("albumid", album.qpId);
        values.put("tvid", album.tvQid);
        values.put("playorder", album.order);
        values.put("playtime", album.playTime);
        values.put("addtime", info.getAddTime());
        values.put("uploadtime", info.getUploadTime());
        values.put("token", info.getCookie());
        values.put("vid", album.vid);
        values.put("name", album.name);
        values.put("duration", album.len);
        values.put("pic", album.pic);
        values.put("tvpic", album.tvPic);
        values.put("tvsets", album.tvsets);
        values.put("isseries", album.isSeries);
        values.put("channelid", album.chnId);
        values.put("tvname", album.tvName);
        values.put("type", album.type);
        values.put("committed", info.isCommitted() ? 1 : 0);
        // With no vipInfo, isvip is stored as 0.
        values.put("isvip", album.vipInfo == null ? 0 : album.vipInfo.isVip);
        values.put("tvcount", album.tvCount);
        values.put("reserved2", album.shortName);
        // contentType is stored as text.
        values.put("reserved3", String.valueOf(album.contentType));
        return values;
    }

    private void upload(String tvId, int playTime) {
        IApiCallback<ApiResult> callback = new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                LogUtils.d(TAG, "history uploaded");
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "history upload failed: ", e == null ? null : e.getCode());
            }
        };
        IGalaAccountManager account = GetInterfaceTools.getIGalaAccountManager();
        // The signed-in state is read at upload time, so an entry saved while signed out and
        // uploaded after sign-in goes to the user's history.
        if (account.isLogin(context())) {
            ITVApi.uploadHistory().callAsync(callback, account.getAuthCookie(), tvId, String.valueOf(playTime));
        } else {
            // Signed out, the upload goes under the device's default user id;
            // synchronizeHistoryList later merges that id's history into the user's.
            ITVApi.uploadHistoryAnonym().callAsync(callback, AppRuntimeEnv.get().getDefaultUserId(), tvId, String.valueOf(playTime));
        }
    }

    /**
     * For a signed-in user: the device's entries are merged into the user's on the server, and
     * the user's list replaces the device's.
     */
    @Override
    public void synchronizeHistoryList() {
        IGalaAccountManager account = GetInterfaceTools.getIGalaAccountManager();
        // Signed out, nothing happens: there is no user list to merge into.
        if (!account.isLogin(context())) {
            return;
        }
        // The cookie and uid are read once so that both requests and the rebuilt entries use the
        // same user.
        final String cookie = account.getAuthCookie();
        final String uid = account.getUID();
        // callSync blocks the current thread. The merge runs first so that the list fetched next
        // already includes the device's entries; a failed merge is only logged and the fetch still
        // runs.
        ITVApi.mergeHistory().callSync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "history merge failed: ", e == null ? null : e.getCode());
            }
        }, cookie, AppRuntimeEnv.get().getDefaultUserId());
        ITVApi.getHistoryList().callSync(new IApiCallback<HistoryListResult>() {
            @Override
            public void onSuccess(HistoryListResult result) {
                // Only a successful fetch replaces local data; on failure the local list and table
                // stay as they were.
                replaceAll(uid, result.getAlbumList());
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "history list failed: ", e == null ? null : e.getCode());
            }
        }, cookie, "1", String.valueOf(CLOUD_PAGE_SIZE), "1", "0");
    }

    private synchronized void replaceAll(String uid, List<Album> albums) {
        List<HistoryInfo> all = list();
        // Memory is cleared first, and the table is emptied and refilled in one transaction, so
        // another reader never sees the table half rebuilt.
        all.clear();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (Album album : albums) {
                // An addTime that does not parse becomes 0 and sorts last when the table is next
                // read.
                long addTime = StringUtils.parse(album.addTime, 0L);
                // Entries from the server are marked committed (1).
                HistoryInfo info = new HistoryInfo.Builder(uid).album(album).addedTime(addTime).uploadTime(addTime)
                        .isCommitted(1).build();
                all.add(info);
                db.replace(TABLE, null, toValues(info));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void synchronizeHistoryListFromCloudDelay() {
        // Waits on the main looper and then moves to a background task, because
        // synchronizeHistoryList blocks while it makes its two requests.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                GalaTask.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        synchronizeHistoryList();
                    }
                });
            }
        }, CLOUD_SYNC_DELAY_MS);
    }

    @Override
    public void synchronizeKidHistoryList() {
        // The kid history lives in its own table, loaded by kidCache through the same open helper.
        kidCache.load();
    }

    @Override
    public SQLiteOpenHelper getCacheSQLiteHelper() {
        // Hands out the shared helper so other caches work in the same database file.
        return dbHelper;
    }
}
