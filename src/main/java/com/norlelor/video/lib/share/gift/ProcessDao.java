package com.norlelor.video.lib.share.gift;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Rows live in table "gift", selected by the integer column data_type. Every method refuses
 * negative types.
 */
public class ProcessDao {
    private DatabaseHelper dbHelper;

    public ProcessDao(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        // Any failure here is caught inside upgrade, so this call never makes construction throw.
        upgrade();
    }

    public long insert(int dataType, String data) {
        long id = -1;
        if (dataType < 0) {
            LogUtils.d("ProcessDao", new Object[]{"insert: invalid dataType: ", Integer.valueOf(dataType)});
        } else if (data == null) {
            LogUtils.d("ProcessDao", new Object[]{"insert: dataType -> ", Integer.valueOf(dataType), ", data == null"});
        } else {
            Log.d("ProcessDao", "insert: dataType -> " + dataType + ", data -> " + data);
            try {
                SQLiteDatabase db = this.dbHelper.getDatabase();
                if (db != null) {
                    ContentValues value = new ContentValues();
                    value.put("data", data);
                    value.put("data_type", Integer.valueOf(dataType));
                    // Nothing limits a type to one row, so repeated inserts add rows and query
                    // reads only the last one. The result is the new row ID, or -1 when the insert
                    // fails.
                    id = db.insert("gift", null, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public long update(int dataType, String data) {
        long id = -1;
        if (dataType < 0) {
            LogUtils.d("ProcessDao", new Object[]{"update: invalid dataType: ", Integer.valueOf(dataType)});
        } else if (data == null) {
            LogUtils.d("ProcessDao", new Object[]{"update: dataType -> ", Integer.valueOf(dataType), ", data == null"});
        } else {
            Log.d("ProcessDao", "update: dataType -> " + dataType + ", data -> " + data);
            try {
                SQLiteDatabase db = this.dbHelper.getDatabase();
                if (db != null) {
                    ContentValues value = new ContentValues();
                    value.put("data", data);
                    value.put("data_type", Integer.valueOf(dataType));
                    // Every row with this type is rewritten, so the result is a count of changed
                    // rows, not a row ID. 0 means no row had the type, and nothing is added in
                    // that case.
                    id = (long) db.update("gift", value, "data_type=?", new String[]{String.valueOf(dataType)});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public long delete(int dataType) {
        long id = -1;
        Log.d("ProcessDao", "delete: dataType -> " + dataType);
        if (dataType < 0) {
            return -1;
        }
        try {
            // Returns the number of rows removed, 0 when no row has this type, and -1 for a
            // negative type or a failure.
            return (long) this.dbHelper.getDatabase().delete("gift", "data_type=?", new String[]{String.valueOf(dataType)});
        } catch (Exception e) {
            e.printStackTrace();
            return id;
        }
    }

    /**
     * Returns the latest stored data for the type, "" when none is found or the query fails,
     * and null for a negative type.
     */
    public String query(int dataType) {
        String data = null;
        Log.d("ProcessDao", "query: dataType -> " + dataType);
        if (dataType >= 0) {
            String sql = "SELECT * FROM gift WHERE data_type = " + dataType;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getDatabase();
                if (db != null) {
                    cursor = db.rawQuery(sql, new String[0]);
                    if (cursor != null && cursor.moveToLast()) {
                        // The value is read before the finally block closes the cursor, so
                        // returning from inside the try is fine.
                        return cursor.getString(cursor.getColumnIndex("data"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            data = "";
        }
        return data;
    }

    private void upgrade() {
        try {
            this.dbHelper.getDatabase().needUpgrade(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
