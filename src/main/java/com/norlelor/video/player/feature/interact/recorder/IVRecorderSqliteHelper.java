package com.norlelor.video.player.feature.interact.recorder;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

// Manages a version control of the database
public class IVRecorderSqliteHelper extends SQLiteOpenHelper {
    private final String logTag = "IVRecorderSqliteHelper@" + Integer.toHexString(hashCode());

    IVRecorderSqliteHelper(Context context, String dbname, int dbVersion) {
        super(context, dbname, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are looked up by album_id and launchtvid. An insert with null in any NOT
        // NULL column fails.
        db.execSQL("CREATE TABLE playback_block_history "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "album_id TEXT NOT NULL, " + "launchtvid TEXT NOT NULL, "
                + "launchvideo_script_url TEXT NOT NULL, "
                + "tvid TEXT NOT NULL, " + "block_id TEXT NOT NULL, "
                + "combine_block_id TEXT, " + "type TEXT, " + "playtime TEXT, "
                + "title TEXT "
                + ")");

        db.execSQL("CREATE TABLE active_story_line_history "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "album_id TEXT NOT NULL, "
                + "launchtvid TEXT NOT NULL, " + "tvid TEXT NOT NULL, "
                + "block_id TEXT NOT NULL, " + "combine_block_id TEXT, "
                + "playtime TEXT, " + "type TEXT, " + "title TEXT,"
                + "ending_status INTEGER," + "pre_block_id TEXT, "
                + "next_block_id TEXT "
                + ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a move from version 1 or below rebuilds the tables, and that throws away all stored
        // history. Higher old versions are left unchanged.
        if (oldVersion <= 1)
        {
            // For old versions, drop both tables and recreate them
            db.execSQL("DROP TABLE IF EXISTS playback_block_history");
            db.execSQL("DROP TABLE IF EXISTS active_story_line_history");
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade throws away both tables and recreates them empty. An SQL error here is
        // only logged.
        if (newVersion == 0 || oldVersion > newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS playback_block_history");
                db.execSQL("DROP TABLE IF EXISTS active_story_line_history");
                onCreate(db);
            } catch (SQLException e) {
                LogUtils.e(logTag, "onDowngrade", e);
            }
        }
    }
}
