/*
 * Creates and upgrades the messages database: one table keyed by message id, with read and show
 * flags as 0 or 1 and the whole message stored as JSON text.
 */
package com.norlelor.video.pushservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The messages table: each message as JSON with the flags the dialogs and the centre update.
 */
public class IMsgDBOpenHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "imsg.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE_NAME = "imsg";
    static final String COL_MSG_ID = "msg_id";
    static final String COL_IS_READ = "is_read";
    static final String COL_IS_SHOW = "is_show";
    static final String COL_CONTENT = "content";

    public IMsgDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // msg_id is the INTEGER PRIMARY KEY, so one row per message id; a second insert with that
        // id has to replace or fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COL_MSG_ID + " INTEGER PRIMARY KEY, "
                + COL_IS_READ + " INTEGER, " + COL_IS_SHOW + " INTEGER, " + COL_CONTENT + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored message and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
