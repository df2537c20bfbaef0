/*
 * Opens the on-device SQLite database at version 1 and creates its single table the first time the
 * database is made.
 */
package com.norlelor.video.app.epg.ui.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history database: one table, searchhistory, with the keyword, the qipu id and the
 * type of each search.
 */
public class SearchHistoryOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;

    public SearchHistoryOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless when onUpgrade calls it again, and
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS searchhistory (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, qpid TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with every stored row, so raising DB_VERSION erases
        // all existing history.
        db.execSQL("DROP TABLE IF EXISTS searchhistory");
        onCreate(db);
    }
}
