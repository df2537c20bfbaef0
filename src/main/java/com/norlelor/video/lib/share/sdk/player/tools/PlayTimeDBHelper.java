/*
 * Keeps each video's play time in one SQLite table keyed by tv id, and answers sums over it. Every
 * sum covers only rows stamped at or after the start of the given time's day, as
 * TimeUtils.getDayStartTimeStamp computes it, optionally filtered by tv, channel or album id.
 * clearOldData deletes what lies before that point. tvid is the primary key, so hasRecord tells a
 * writer whether to update or insert. Every public method catches database errors, logs them and
 * returns 0, false or nothing instead of throwing.
 */
package com.norlelor.video.lib.share.sdk.player.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The day's play time per video, in a database: one row per tv id with its channel, album, the
 * time played (ms) and when it was saved. Sums count only rows saved on the asked time's day.
 */
public class PlayTimeDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "player/PlayTimeDBHelper";
    private static final String DB_NAME = "single_day_play_time.db";
    private static final String TABLE = "playtime";

    public PlayTimeDBHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which discards all saved play time.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (tvid TEXT PRIMARY KEY, channelid TEXT, albumid TEXT, playtime INTEGER, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table rather than migrating it, so an upgrade loses every row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The time played on that time's day, of every video. */
    public long getSavedPlayTime(long currentTime) {
        return sum(null, null, currentTime);
    }

    /** The time that video was played on that time's day. */
    public long getLastPlayTime(String tvId, long currentTime) {
        return sum("tvid", tvId, currentTime);
    }

    public long getChannelIdSavedPlayTime(String channelId, long currentTime) {
        return sum("channelid", channelId, currentTime);
    }

    public long getAlbumIdSavedPlayTime(String albumId, long currentTime) {
        return sum("albumid", albumId, currentTime);
    }

    private long sum(String column, String value, long currentTime) {
        // Rows stamped before this boundary belong to earlier days and are left out of every sum.
        String dayStart = String.valueOf(TimeUtils.getDayStartTimeStamp(currentTime));
        // column is spliced into the SQL text, so only the fixed column names used by the callers
        // above may be passed; values go in as bound arguments. Example: sum("tvid", id, t) builds
        // SELECT SUM(playtime) FROM playtime WHERE timestamp >= ? AND tvid = ?.
        String sql = "SELECT SUM(playtime) FROM " + TABLE + " WHERE timestamp >= ?" + (column == null ? "" : " AND " + column + " = ?");
        // A null value is bound as "", which matches only rows stored with an empty id.
        String[] args = column == null ? new String[]{dayStart} : new String[]{dayStart, value == null ? "" : value};
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } catch (Exception e) {
            LogUtils.e(TAG, "sum failed: ", e);
            // Any failure, such as the database not opening, reads as 0 ms played.
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Drops the rows saved before that time's day. */
    public void clearOldData(long currentTime) {
        try {
            // Uses the same day start as the sums, so it removes exactly the rows they already
            // ignore.
            getWritableDatabase().delete(TABLE, "timestamp < ?", new String[]{String.valueOf(TimeUtils.getDayStartTimeStamp(currentTime))});
        } catch (Exception e) {
            LogUtils.e(TAG, "clearOldData2 failed: ", e);
        }
    }

    public boolean hasRecord(String tvId) {
        Cursor cursor = null;
        try {
            // Matches a row for the id whatever its timestamp, unlike the sums.
            cursor = getReadableDatabase().query(TABLE, new String[]{"tvid"}, "tvid = ?", new String[]{tvId == null ? "" : tvId}, null, null, null);
            return cursor.moveToFirst();
        } catch (Exception e) {
            LogUtils.e(TAG, "hasRecord failed: ", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void update(ContentValues values, String tvId) {
        try {
            // When no row has that id, nothing changes and nothing is reported.
            getWritableDatabase().update(TABLE, values, "tvid = ?", new String[]{tvId == null ? "" : tvId});
        } catch (Exception e) {
            LogUtils.e(TAG, "update failed: ", e);
        }
    }

    public void insert(ContentValues values) {
        try {
            // A tvid that already exists violates the primary key, so no row is added; update is
            // the path for an existing id.
            getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            LogUtils.e(TAG, "insert failed: ", e);
        }
    }
}
