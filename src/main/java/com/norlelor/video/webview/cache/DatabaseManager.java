/*
 * Keeps one record per cached file in an SQLite file, web_cache.db, under the given directory. The
 * constructor creates the directory, database and table. If that fails the handle stays null, and
 * every call answers false, null or an empty map instead of throwing. Public calls synchronize on
 * the instance, and all reads go through query, which builds FileInfo objects keyed by name. After
 * closeDB, checkDatabaseValidation reports false because the database is no longer open.
 */
package com.norlelor.video.webview.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlelor.video.webview.utils.WebLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The database of the web cache's files (path, version, modify time), in the given directory.
 */
class DatabaseManager {
    private static final String TAG = "WebCacheDB";
    private static final String TABLE = "file_info";

    private SQLiteDatabase mDatabase;

    DatabaseManager(Context context, String directory) {
        try {
            File dir = new File(directory);
            dir.mkdirs();
            mDatabase = SQLiteDatabase.openOrCreateDatabase(new File(dir, "web_cache.db"), null);
            // Makes name the primary key, so there is at most one row per file path.
            mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + "(name TEXT PRIMARY KEY, version TEXT, modify_time TEXT)");
        } catch (RuntimeException e) {
            WebLog.e(TAG, "open database failed, ", e);
            mDatabase = null;
        }
    }

    boolean checkDatabaseValidation() {
        return mDatabase != null && mDatabase.isOpen();
    }

    void closeDB() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    private static ContentValues toValues(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("version", info.version);
        values.put("modify_time", info.modifyTime);
        return values;
    }

    synchronized boolean insertFileInfo(FileInfo info) {
        // CONFLICT_REPLACE turns the insert into an upsert: a row with the same name is replaced.
        // insertWithOnConflict returns -1 on error.
        return checkDatabaseValidation()
                && mDatabase.insertWithOnConflict(TABLE, null, toValues(info), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    synchronized boolean updateFileInfo(FileInfo info) {
        // Returns false when no row has that name; nothing is inserted in that case.
        return checkDatabaseValidation()
                && mDatabase.update(TABLE, toValues(info), "name = ?", new String[]{info.name}) > 0;
    }

    synchronized boolean deleteFileInfo(String name) {
        return checkDatabaseValidation() && mDatabase.delete(TABLE, "name = ?", new String[]{name}) > 0;
    }

    /**
     * Deletes each given row; the result tells per path whether it was deleted.
     */
    synchronized Map<String, Boolean> deletFileInfos(Map<String, FileInfo> infos) {
        Map<String, Boolean> result = new HashMap<>();
        // Only the map's keys are used. Each delete runs on its own, so rows removed before a
        // later failure stay removed.
        for (String name : infos.keySet()) {
            result.put(name, deleteFileInfo(name));
        }
        return result;
    }

    /**
     * Replaces all rows by the given ones, in one transaction.
     */
    synchronized boolean replaceFileInfos(ArrayList<FileInfo> infos) {
        if (!checkDatabaseValidation()) {
            return false;
        }
        // The delete-all and the inserts commit together. An exception before
        // setTransactionSuccessful makes endTransaction roll back, keeping the old rows.
        mDatabase.beginTransaction();
        try {
            mDatabase.delete(TABLE, null, null);
            for (FileInfo info : infos) {
                mDatabase.insert(TABLE, null, toValues(info));
            }
            mDatabase.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            WebLog.e(TAG, "replaceFileInfos failed, ", e);
            return false;
        } finally {
            mDatabase.endTransaction();
        }
    }

    synchronized FileInfo queryFileInfo(String name) {
        Map<String, FileInfo> infos = query("name = ?", new String[]{name});
        // Returns null when the name is absent or the database is invalid.
        return infos.get(name);
    }

    synchronized Map<String, FileInfo> getFileInfos() {
        return query(null, null);
    }

    private Map<String, FileInfo> query(String selection, String[] args) {
        // ConcurrentHashMap rejects null keys, hence the name check below before put.
        Map<String, FileInfo> result = new ConcurrentHashMap<>();
        if (!checkDatabaseValidation()) {
            return result;
        }
        // The column order is fixed here, so indices 0 to 2 below mean name, version and
        // modify_time.
        Cursor cursor = mDatabase.query(TABLE, new String[]{"name", "version", "modify_time"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                FileInfo info = new FileInfo();
                info.name = cursor.getString(0);
                info.version = cursor.getString(1);
                info.modifyTime = cursor.getString(2);
                if (info.name != null) {
                    result.put(info.name, info);
                }
            }
        } finally {
            // Closed in finally, so a failing read still releases the cursor.
            cursor.close();
        }
        return result;
    }
}
