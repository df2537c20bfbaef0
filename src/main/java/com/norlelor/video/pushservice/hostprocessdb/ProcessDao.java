package com.norlelor.video.pushservice.hostprocessdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProcessDao {
    private ProcessDBOpenHelper openHelper;

    public ProcessDao(Context context) {
        this.openHelper = new ProcessDBOpenHelper(context);
        // Opening here makes the open helper create or upgrade the schema before any read or
        // write. The needUpgrade result is not used.
        checkDatabaseUpgrade();
    }

    /**
     * A negative type or null data is rejected with -1. Otherwise this returns the new row id, or
     * -1 on failure. Every call adds a new row, even when the type already has one.
     */
    public long insert(int dataType, String data) {
        long index = -1;
        if (dataType >= 0 && data != null) {
            Log.d("ProcessDao", "insert: dataType -> " + dataType + ", data -> " + data);
            try {
                SQLiteDatabase db = openHelper.openDatabase();
                
                if (db != null) {
                    ContentValues values = new ContentValues();
                    values.put(ProcessDBConstants.COL_DATA, data);
                    values.put(ProcessDBConstants.COL_DATA_TYPE, dataType);
                    index = db.insert(ProcessDBConstants.TABLE_NAME, null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("ProcessDao", "insert: dataType -> " + dataType);
        }
        return index;
    }

    /**
     * Rewrites every row of this type and returns how many changed. 0 means no row existed, and
     * nothing is inserted then.
     */
    public long update(int dataType, String data) {
        long index = -1;
        if (dataType >= 0 && data != null) {
            Log.d("ProcessDao", "update: dataType -> " + dataType + ", data -> " + data);
            try {
                SQLiteDatabase db = openHelper.openDatabase();
                if (db != null) {
                    ContentValues values = new ContentValues();
                    values.put(ProcessDBConstants.COL_DATA, data);
                    values.put(ProcessDBConstants.COL_DATA_TYPE, dataType);
                    index = db.update(ProcessDBConstants.TABLE_NAME, values,
                            ProcessDBConstants.COL_DATA_TYPE + "=?", new String[]{String.valueOf(dataType)});
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("ProcessDao", "update: dataType -> " + dataType);
        }
        return index;
    }

    /**
     * Removes all rows of this type and returns the count. Returns -1 for a negative type or on
     * error.
     */
    public long delete(int dataType) {
        long index = -1;
        Log.d("ProcessDao", "delete: dataType -> " + dataType);
        if (dataType >= 0) {
            try {
                SQLiteDatabase db = openHelper.openDatabase();
                index = db.delete(ProcessDBConstants.TABLE_NAME, ProcessDBConstants.COL_DATA_TYPE + "=?",
                        new String[]{String.valueOf(dataType)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    /**
     * Returns null for a negative type, "" when no row exists or the query fails, and otherwise
     * the data of the last matching row.
     */
    public String query(int dataType) {
        String data = null;
        Log.d("ProcessDao", "query: dataType -> " + dataType);
        if (dataType >= 0) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openHelper.openDatabase();
                if (db != null) {
                    cursor = db.rawQuery(ProcessDBConstants.SQL_QUERY_DATA_TYPE + dataType, new String[]{});
                    // When several rows share a type, the last row in cursor order wins.
                    if (cursor != null && cursor.moveToLast()) {
                        // The finally block still runs after this return, so the cursor is closed.
                        return cursor.getString(cursor.getColumnIndex(ProcessDBConstants.COL_DATA));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // no row found or query failed
            data = "";
        }
        return data;
    }

    private void checkDatabaseUpgrade() {
        try {
            this.openHelper.openDatabase().needUpgrade(ProcessDBConstants.DATABASE_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
