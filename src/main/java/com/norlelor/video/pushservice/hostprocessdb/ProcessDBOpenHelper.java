package com.norlelor.video.pushservice.hostprocessdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProcessDBOpenHelper extends SQLiteOpenHelper {

    public ProcessDBOpenHelper(Context context) {
        super(context, ProcessDBConstants.DATABASE_NAME, null, ProcessDBConstants.DATABASE_VERSION);
    }

    /**
     * Fresh installs get the version 2 table directly, so upgradeTables never runs for them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ProcessDBConstants.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeTables(db);
    }

    /**
     * The order matters: both columns must exist before the UPDATE copies into them. Any failure
     * skips setTransactionSuccessful, so all three steps roll back, and the exception is only
     * printed.
     */
    private void upgradeTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(ProcessDBConstants.SQL_ADD_COLUMN_DATA);
            db.execSQL(ProcessDBConstants.SQL_ADD_COLUMN_DATA_TYPE);
            db.execSQL(ProcessDBConstants.SQL_UPDATE_GIFT_RESULT_TO_DATA);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally  {
            db.endTransaction();
        }
    }

    /**
     * Goes through ProcessDBManager's shared handle, not this helper's own connection. Returns
     * null if opening throws.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = ProcessDBManager.getInstance().openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public synchronized void closeDatabase() {
        ProcessDBManager.getInstance().closeDatabase();
    }

}
