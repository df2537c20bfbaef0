package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin.PartnerVideoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin.SccnPluginTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class PartnerHistoryDbCache
{
    /**
     * Order is a contract: it gives the 1-based bind indices in replaceAll and the 0-based cursor
     * indices in createInfoFromCursor. uploadTime must stay last because buildInsertSql writes
     * that name itself.
     */
    private static final String[] COLUMN_NAMES =
    { "token", "albumId", "videoId", "albumName", "videoName", "shortName", "playTime", "playOrder", "tvCount", "epPayMarkUrl", "albumPic",
            "videoPic", "isSeries", "sourceCode", "score", "publishTime", "type", "exclusive", "contentType", "channelId", "length", "extendStr",
            "addTime", "uploadTime" };
    private final Context context = AppRuntimeEnv.get().getApplicationContext();
    private SQLiteOpenHelper dbHelper;
    private SQLiteStatement insertStatement;

    public PartnerHistoryDbCache()
    {
        // Version 1. Raising it calls onUpgrade, which only logs, so existing rows and schema
        // stay. Lowering it calls onDowngrade, which wipes the table.
        this.dbHelper = new DatabaseHelper(context, "partner_history_cache.db", 1);
    }

    /**
     * Compiled once and reused by every replaceAll call. Synchronized so two threads cannot both
     * see null and compile twice.
     */
    private synchronized void prepareInsertStatement()
    {
        if (this.insertStatement == null)
            this.insertStatement = this.dbHelper.getWritableDatabase().compileStatement(buildInsertSql());
    }

    /**
     * Appends all names but the last with commas, then uploadTime with no comma. With 24 names
     * that gives 23 "name," plus uploadTime, and 23 "?," plus "?", so 24 placeholders.
     */
    private static String buildInsertSql()
    {
        StringBuilder buff = new StringBuilder();
        buff.append("INSERT INTO ").append("video_history").append("(");
        for (int i = 0; i < COLUMN_NAMES.length - 1; i++)
            buff.append(COLUMN_NAMES[i]).append(",");
        buff.append("uploadTime");
        buff.append(")").append("VALUES").append("(");
        for (int i = 0; i < COLUMN_NAMES.length - 1; i++)
            buff.append("?,");
        buff.append("?").append(");");
        return buff.toString();
    }

    /**
     * The primary key (albumId, token) allows one row per album per user. replace() in put and
     * merge depends on it to overwrite that row instead of adding a second.
     */
    public static String buildCreateTableSql()
    {
        StringBuilder buff = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        buff.append("video_history").append("(").append("token").append(" TEXT,").append("albumId").append(" TEXT,").append("videoId")
                .append(" TEXT,").append("albumName").append(" TEXT,").append("videoName").append(" TEXT,").append("shortName").append(" TEXT,")
                .append("playTime").append(" INTEGER,").append("playOrder").append(" INTEGER,").append("tvCount").append(" INTEGER,")
                .append("epPayMarkUrl").append(" TEXT,").append("albumPic").append(" TEXT,").append("videoPic").append(" TEXT,").append("isSeries")
                .append(" INTEGER,").append("sourceCode").append(" TEXT,").append("score").append(" TEXT,").append("publishTime").append(" TEXT,")
                .append("type").append(" TEXT,").append("exclusive").append(" INTEGER,").append("contentType").append(" TEXT,").append("channelId")
                .append(" INTEGER,").append("length").append(" TEXT,").append("extendStr").append(" TEXT,").append("addTime").append(" INTEGER,")
                .append("uploadTime").append(" INTEGER,").append("PRIMARY KEY(").append("albumId").append(",").append("token")
                .append(")").append(")");
        return buff.toString();
    }

    /**
     * Only PartnerVideoModel albums are stored; any other album is dropped without a log. An
     * existing row for the same albumId and token is overwritten.
     */
    public void put(HistoryInfo info)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("PartnerHistoryDbCache", "put(" + info + ")");
        }
        Album album = info.getAlbum();
        if (!(album instanceof PartnerVideoModel))
        {
            return;
        }
        PartnerVideoModel videoModel = (PartnerVideoModel) album;

        ContentValues values = new ContentValues();
        values.put("token", info.getCookie());
        values.put("albumId", videoModel.qpId);
        values.put("videoId", videoModel.tvQid);
        values.put("albumName", info.getAlbum().name);
        values.put("videoName", info.getAlbum().tvName);
        values.put("shortName", info.getAlbum().shortName);
        values.put("playTime", Long.valueOf(info.getPlayTime()));
        values.put("playOrder", Integer.valueOf(info.getPlayOrder()));
        values.put("tvCount", Integer.valueOf(info.getAlbum().tvCount));
        values.put("epPayMarkUrl", info.getAlbum().vipInfo == null ? null : info.getAlbum().vipInfo.epPayMarkUrl);
        values.put("albumPic", info.getAlbum().pic);
        values.put("videoPic", info.getAlbum().tvPic);
        values.put("isSeries", Integer.valueOf(info.getAlbum().isSeries));
        values.put("sourceCode", info.getAlbum().sourceCode);
        values.put("score", info.getAlbum().score);
        values.put("publishTime", info.getAlbum().time);
        values.put("type", Integer.valueOf(info.getAlbum().type));
        values.put("exclusive", Integer.valueOf(info.getAlbum().exclusive));
        values.put("contentType", String.valueOf(info.getAlbum().contentType));
        values.put("channelId", Integer.valueOf(info.getAlbum().chnId));
        values.put("length", info.getAlbum().len);
        values.put("extendStr", getExtendStr(info));
        values.put("addTime", Long.valueOf(info.getAddTime()));
        values.put("uploadTime", Long.valueOf(info.getUploadTime()));
        // Long.MIN_VALUE in the log below means replace threw; -1 means replace reported failure.
        long id = Long.MIN_VALUE;
        try
        {
            id = this.dbHelper.getWritableDatabase().replace("video_history", "uploadTime", values);
        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "put(" + info + ") error! ", e);
        }
        LogUtils.d("PartnerHistoryDbCache", "put(" + info + ") add " + id);
    }

    /**
     * Always returns non-null: an empty or null extendStr, or a non-partner album, gives "".
     */
    private String getExtendStr(HistoryInfo info)
    {
        Album album = info.getAlbum();
        if ((album instanceof PartnerVideoModel))
        {
            PartnerVideoModel videoModel = (PartnerVideoModel) album;
            if (!TextUtils.isEmpty(videoModel.extendStr))
            {
                return videoModel.extendStr;
            }
        }
        return "";
    }

    /**
     * Looks up the partner uid's row first. When an account is logged in, it also looks up the
     * default local user's row and returns whichever was added later. Returns null for an empty
     * albumId, when neither row exists, or on a query error.
     */
    public HistoryInfo getFromAlbum(String albumId)
    {
        HistoryInfo result = null;
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("PartnerHistoryDbCache", "getFromAlbum(" + albumId + ")");
        }
        if (StringUtils.isEmpty(albumId))
        {
            return result;
        }
        Cursor c = null;
        try
        {
            c = this.dbHelper.getWritableDatabase().query("video_history", COLUMN_NAMES, "albumId=? and token=? ", new String[]
            { albumId, getSccnUid() }, null, null, null);

            HistoryInfo sccnInfo = null;
            if ((c != null) && (c.moveToFirst()))
                sccnInfo = createInfoFromCursor(c);
            result = sccnInfo;
            if (c != null)
                c.close();

            // The default-user row is considered only while logged in; otherwise the partner row
            // alone is returned.
            if (GetInterfaceTools.getIGalaAccountManager().isLogin(context))
            {
                c = this.dbHelper.getWritableDatabase().query("video_history", COLUMN_NAMES, "albumId=? and token=? ", new String[]
                { albumId, getLocalUserId() }, null, null, null);
                HistoryInfo defaultUserInfo = null;
                if ((c != null) && (c.moveToFirst()))
                {
                    defaultUserInfo = createInfoFromCursor(c);
                }

                // The default user's record wins when there is no partner record or it was added later
                if ((sccnInfo == null) || ((defaultUserInfo != null) && (defaultUserInfo.getAddTime() > sccnInfo.getAddTime())))
                {
                    result = defaultUserInfo;
                }
                else
                {
                    result = sccnInfo;
                }

            }
            else
            {
                result = sccnInfo;
            }
            if (c != null)
            {
                c.close();
            }
            if (LogUtils.mIsDebug)
            {
                LogUtils.d("PartnerHistoryDbCache", "getFromAlbum(" + albumId + ") return " + result);
            }

            return result;
        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "getFromAlbum(" + albumId + ") error!", e);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("PartnerHistoryDbCache", "getFromAlbum(" + albumId + ") return " + result);
        }

        return result;
    }

    /**
     * Logged in reads rows keyed by the account uid; otherwise rows keyed by the default local
     * user id.
     */
    public List<HistoryInfo> getHistoryList()
    {
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()))
        {
            return loadAccountHistory();
        }
        return loadDefaultUserHistory();
    }

    public List<HistoryInfo> loadAccountHistory()
    {
        return loadByToken(getAccountUid());
    }

    public List<HistoryInfo> loadDefaultUserHistory()
    {
        return loadByToken(getLocalUserId());
    }

    /**
     * Never returns null: no matching rows or a query error give an empty list.
     */
    private List<HistoryInfo> loadByToken(String token)
    {
        LogUtils.d("PartnerHistoryDbCache", "reload(): token=" + token);
        List list = new ArrayList();

        Cursor c = null;
        try
        {
            c = this.dbHelper.getWritableDatabase().query("video_history", COLUMN_NAMES, "token=? ", new String[]
            { token }, null, null, null);
            if (c != null)
            {
                if ((c.getCount() > 0) && (c.moveToFirst()))
                {
                    do
                    {
                        list.add(createInfoFromCursor(c));
                    }
                    while (c.moveToNext());
                }
            }

        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "load() error! ", e);
        }
        finally
        {
            if (c != null)
                c.close();
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("PartnerHistoryDbCache", "reload() return " + list.size());
        }
        return list;
    }

    /**
     * Replaces all rows of one token with the given list inside a single transaction. The token is
     * taken from the first entry only, so every entry is expected to carry the same cookie. A null
     * or empty list leaves the table untouched.
     */
    public void replaceAll(List<HistoryInfo> infos)
    {
        if ((infos == null) || (infos.isEmpty()))
        {
            return;
        }
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("PartnerHistoryDbCache", "update() " + infos.size());
        }
        SQLiteDatabase db = null;
        try
        {
            prepareInsertStatement();
            db = this.dbHelper.getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "update db, but getting writable database failed");
        }
        // Both are needed: prepareInsertStatement may have thrown before db was assigned.
        if ((this.insertStatement != null) && (db != null))
        {
            // Rows of other tokens are kept; only this token's rows are deleted before the
            // inserts.
            String cookie = infos.get(0).getCookie();
            try
            {
                db.beginTransaction();
                db.execSQL("DELETE FROM video_history WHERE token=?;", new String[]
                { cookie });
            }
            catch (SQLiteException e)
            {
                LogUtils.e("PartnerHistoryDbCache", "update() error!", e);
            }
            for (HistoryInfo info : infos)
            {
                long id = Long.MIN_VALUE;
                try
                {
                    if ((info == null) || (info.getAlbum() == null))
                    {
                        LogUtils.e("PartnerHistoryDbCache", "update:info or album is null ");

                        continue;
                    }
                    Album album = info.getAlbum();
                    if (!(album instanceof PartnerVideoModel))
                    {
                        LogUtils.e("PartnerHistoryDbCache", new Object[] { "update:invalid data type, album= ", album.getClass().getName() });

                        continue;
                    }

                    // Indices follow COLUMN_NAMES order starting at 1. Nullable strings are
                    // replaced with "" because bindString rejects null.
                    this.insertStatement.bindString(1, info.getCookie() == null ? "" : info.getCookie());

                    this.insertStatement.bindString(2, album.qpId == null ? "" : album.qpId);
                    this.insertStatement.bindString(3, album.tvQid == null ? "" : album.tvQid);
                    this.insertStatement.bindString(4, info.getAlbum().name == null ? "" : info.getAlbum().name);
                    this.insertStatement.bindString(5, info.getAlbum().tvName == null ? "" : info.getAlbum().tvName);
                    this.insertStatement.bindString(6, info.getAlbum().shortName == null ? "" : info.getAlbum().shortName);
                    this.insertStatement.bindLong(7, info.getPlayTime());
                    this.insertStatement.bindLong(8, info.getPlayOrder());
                    this.insertStatement.bindLong(9, info.getAlbum().tvCount);
                    VipInfo vipInfo = info.getAlbum().vipInfo;
                    this.insertStatement.bindString(10, (vipInfo == null) || (vipInfo.epPayMarkUrl == null) ? "" : vipInfo.epPayMarkUrl);
                    this.insertStatement.bindString(11, info.getAlbum().pic == null ? "" : info.getAlbum().pic);
                    this.insertStatement.bindString(12, info.getAlbum().tvPic == null ? "" : info.getAlbum().tvPic);
                    this.insertStatement.bindLong(13, info.getAlbum().isSeries);
                    this.insertStatement.bindString(14, info.getAlbum().sourceCode == null ? "" : info.getAlbum().sourceCode);
                    this.insertStatement.bindString(15, info.getAlbum().score == null ? "" : info.getAlbum().score);
                    this.insertStatement.bindString(16, info.getAlbum().time == null ? "" : info.getAlbum().time);
                    this.insertStatement.bindLong(17, info.getAlbum().type);
                    this.insertStatement.bindLong(18, info.getAlbum().exclusive);
                    this.insertStatement.bindString(19, String.valueOf(info.getAlbum().contentType));
                    this.insertStatement.bindLong(20, info.getAlbum().chnId);
                    this.insertStatement.bindString(21, info.getAlbum().len == null ? "" : info.getAlbum().len);
                    this.insertStatement.bindString(22, getExtendStr(info));
                    this.insertStatement.bindLong(23, info.getAddTime());
                    this.insertStatement.bindLong(24, info.getUploadTime());

                    // This is a plain INSERT. A second entry with the same albumId and cookie
                    // breaks the primary key and throws. The catch below logs it, and the
                    // remaining entries are still inserted.
                    id = this.insertStatement.executeInsert();
                    if (LogUtils.mIsDebug)
                        LogUtils.d("PartnerHistoryDbCache", "update() insert count " + id);
                }
                catch (Exception e)
                {
                    LogUtils.e("PartnerHistoryDbCache", "update() error! " + info, e);
                }
            }
            try
            {

                db.setTransactionSuccessful();
                db.endTransaction();
            }
            catch (SQLiteException e)
            {
                LogUtils.e("PartnerHistoryDbCache", "update() error!", e);
            }
            catch (IllegalStateException e)
            {
                LogUtils.e("PartnerHistoryDbCache", "update() error!", e);
            }
            if (LogUtils.mIsDebug)
            {
                LogUtils.d("PartnerHistoryDbCache", "update() end.");
            }
        }
    }

    /**
     * Cursor indices follow COLUMN_NAMES order, starting with token at 0.
     */
    private HistoryInfo createInfoFromCursor(Cursor cursor)
    {
        PartnerVideoModel album = new PartnerVideoModel();
        album.qpId = cursor.getString(1);
        album.tvQid = cursor.getString(2);
        album.name = cursor.getString(3);
        album.tvName = cursor.getString(4);
        album.shortName = cursor.getString(5);
        // playTime is stored as INTEGER but narrowed to int here.
        album.playTime = (int) cursor.getLong(6);
        album.order = cursor.getInt(7);
        album.tvCount = cursor.getInt(8);
        album.setEpPayMarkUrl(cursor.getString(9));
        album.pic = cursor.getString(10);
        album.tvPic = cursor.getString(11);
        album.isSeries = cursor.getInt(12);
        album.sourceCode = cursor.getString(13);

        album.time = cursor.getString(15);
        album.type = cursor.getInt(16);
        album.exclusive = cursor.getInt(17);
        String contentType = cursor.getString(18);
        // contentType is stored as text (see String.valueOf on write) and parsed back to int.
        album.contentType = parseContentType(contentType);
        album.chnId = cursor.getInt(19);
        album.len = cursor.getString(20);
        album.extendStr = cursor.getString(21);

        // The token column becomes the HistoryInfo's cookie.
        HistoryInfo result = new HistoryInfo.Builder(cursor.getString(0)).setAlbum(album).addedTime(cursor.getLong(22)).uploadTime(cursor.getLong(23)).build();
        if (LogUtils.mIsDebug)
        {
            LogUtils.d("PartnerHistoryDbCache", "createInfoFromCursor() return " + result);
        }
        return result;
    }

    /**
     * Empty or null text gives -1; otherwise StringUtils.parse is called with -1 as its default.
     */
    private int parseContentType(String contentType)
    {
        int ret = -1;
        if (!StringUtils.isEmpty(contentType))
        {
            ret = StringUtils.parse(contentType, -1);
        }
        return ret;
    }

    /**
     * Deletes only the partner uid's row for this album; rows of the account or default user are
     * kept. Integer.MIN_VALUE in the log means delete threw.
     */
    public void removeAlbum(String albumId)
    {
        LogUtils.d("PartnerHistoryDbCache", "removeAlbum(" + albumId + ")");
        int count = Integer.MIN_VALUE;
        try
        {
            count = this.dbHelper.getWritableDatabase().delete("video_history", "albumId=? and token=? ", new String[]
            { albumId, getSccnUid() });
        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "removeAlbum(" + albumId + ") error!", e);
        }
        LogUtils.d("PartnerHistoryDbCache", "removeAlbum(" + albumId + ") " + count);
    }

    /**
     * Clears only the partner uid's rows.
     */
    public void clear()
    {
        String token = getSccnUid();
        LogUtils.d("PartnerHistoryDbCache", "clear db token=" + token);
        try
        {
            this.dbHelper.getWritableDatabase().execSQL("DELETE FROM video_history WHERE token=?;", new String[] { token });
        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "clear() error!", e);
        }
    }

    /**
     * Unlike replaceAll, existing rows not in the list are kept. Each entry overwrites its
     * (albumId, token) row through replace, and all run in one transaction, so a SQLiteException
     * keeps none of them.
     */
    public void merge(List<HistoryInfo> HistoryInfos)
    {
        if ((HistoryInfos == null) || (HistoryInfos.isEmpty()))
            return;
        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            LogUtils.e("PartnerHistoryDbCache", "merge db, but getting writable database failed");
        }

        if (db != null)
            try
            {
                db.beginTransaction();
                for (HistoryInfo historyInfo : HistoryInfos)
                {
                    ContentValues values = new ContentValues();
                    values.put("token", historyInfo.getCookie());

                    // Unlike put, albumId comes from Album.qpId for any album type and videoId
                    // from HistoryInfo.getTvId.
                    values.put("albumId", historyInfo.getAlbum().qpId);
                    values.put("videoId", historyInfo.getTvId());
                    values.put("albumName", historyInfo.getAlbum().name);
                    values.put("videoName", historyInfo.getAlbum().tvName);
                    values.put("shortName", historyInfo.getAlbum().shortName);
                    values.put("playTime", Long.valueOf(historyInfo.getPlayTime()));
                    values.put("playOrder", Integer.valueOf(historyInfo.getPlayOrder()));
                    values.put("tvCount", Integer.valueOf(historyInfo.getAlbum().tvCount));
                    values.put("epPayMarkUrl", historyInfo.getAlbum().vipInfo == null ? null : historyInfo.getAlbum().vipInfo.epPayMarkUrl);
                    values.put("albumPic", historyInfo.getAlbum().pic);
                    values.put("videoPic", historyInfo.getAlbum().tvPic);
                    values.put("isSeries", Integer.valueOf(historyInfo.getAlbum().isSeries));
                    values.put("sourceCode", historyInfo.getAlbum().sourceCode);
                    values.put("score", historyInfo.getAlbum().score);
                    values.put("publishTime", historyInfo.getAlbum().time);
                    values.put("type", Integer.valueOf(historyInfo.getAlbum().type));
                    values.put("exclusive", Integer.valueOf(historyInfo.getAlbum().exclusive));
                    values.put("contentType", String.valueOf(historyInfo.getAlbum().contentType));
                    values.put("channelId", Integer.valueOf(historyInfo.getAlbum().chnId));
                    values.put("length", historyInfo.getAlbum().len);
                    values.put("extendStr", getExtendStr(historyInfo));
                    values.put("addTime", Long.valueOf(historyInfo.getAddTime()));
                    values.put("uploadTime", Long.valueOf(historyInfo.getUploadTime()));

                    // Runs inside the transaction begun on db.
                    this.dbHelper.getWritableDatabase().replace("video_history", "uploadTime", values);
                }
                db.setTransactionSuccessful();
            }
            catch (SQLiteException e)
            {
                // The unfinished transaction is rolled back by endTransaction
                return;
            }
            finally
            {
                db.endTransaction();
            }
    }

    private String getSccnUid()
    {
        return SccnPluginTools.getUID();
    }

    private String getAccountUid()
    {
        return GetInterfaceTools.getIGalaAccountManager().getUID();
    }

    private String getLocalUserId()
    {
        return AppRuntimeEnv.get().getDefaultUserId();
    }

    /**
     * SQLiteOpenHelper calls onCreate for a new file, onUpgrade when the version goes up and
     * onDowngrade when it goes down.
     */
    private class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context, String name, int version)
        {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            LogUtils.e("PartnerHistoryDbCache", "database on create!");
            // The drop lets the create statement always build the current schema.
            db.execSQL("DROP TABLE IF EXISTS video_history;");
            db.execSQL(PartnerHistoryDbCache.buildCreateTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            LogUtils.d("PartnerHistoryDbCache", new Object[] { "sccn history database upgrade!", Integer.valueOf(oldVersion), " to ", Integer.valueOf(newVersion) });
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            LogUtils.e("PartnerHistoryDbCache", "sccn history database downgrade!");
            try
            {
                db.execSQL("DROP TABLE IF EXISTS video_history;");
                db.execSQL(PartnerHistoryDbCache.buildCreateTableSql());
            }
            catch (SQLException e)
            {
                LogUtils.e("PartnerHistoryDbCache", "on downgrade database exception ", e);
            }
        }
    }
}
