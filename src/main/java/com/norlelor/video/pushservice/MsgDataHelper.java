/*
 * Stores messages in the messages table and reads them back, one open and close of the database
 * per operation through the shared database manager. A message goes in once with insertIMsg;
 * afterwards only its read and show columns change, and getDialogList returns the rows still
 * marked to be shown. init must run first: only getDialogList checks for a missing context.
 */
package com.norlelor.video.pushservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages: whether a message is known, read, and still waiting to be shown in a
 * dialog.
 */
public class MsgDataHelper {
    private static final String TAG = "iMsg/MsgDataHelper";
    /**
     * One shared instance for the process, so init once configures it for every caller.
     */
    private static final MsgDataHelper INSTANCE = new MsgDataHelper();

    private Context mContext;

    public static MsgDataHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private MsgDatabaseManager manager() {
        return MsgDatabaseManager.getInstance(mContext);
    }

    public void insertIMsg(IMsgContent content) {
        ContentValues values = new ContentValues();
        values.put(IMsgDBOpenHelper.COL_MSG_ID, content.msg_id);
        values.put(IMsgDBOpenHelper.COL_IS_READ, content.isRead ? 1 : 0);
        values.put(IMsgDBOpenHelper.COL_IS_SHOW, content.isShowDialog ? 1 : 0);
        values.put(IMsgDBOpenHelper.COL_CONTENT, JSON.toJSONString(content));
        // The database is closed in finally, so each open is matched by a close even when the
        // write throws.
        SQLiteDatabase db = manager().openDatabase();
        try {
            // Replacing on conflict rewrites the whole row, so inserting a known id again resets
            // its flags and JSON to this object's values.
            db.insertWithOnConflict(IMsgDBOpenHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            manager().closeDatabase();
        }
    }

    public boolean isMsgExist(IMsgContent content) {
        SQLiteDatabase db = manager().openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(IMsgDBOpenHelper.TABLE_NAME, new String[]{IMsgDBOpenHelper.COL_MSG_ID},
                    IMsgDBOpenHelper.COL_MSG_ID + " = ?", new String[]{String.valueOf(content.msg_id)}, null, null, null);
            // True when a row with this id exists, whatever its flags.
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            manager().closeDatabase();
        }
    }

    public void updateIsReadFlag(IMsgContent content) {
        // Sets the flag on the object as well as in the column; the JSON stored at insert keeps
        // the earlier value.
        content.isRead = true;
        ContentValues values = new ContentValues();
        values.put(IMsgDBOpenHelper.COL_IS_READ, 1);
        update(values, content);
    }

    /**
     * @param isShow 1 still to be shown in a dialog, 0 shown
     */
    public void updateIsShowFlag(int isShow, List<IMsgContent> contents) {
        // One update per message; an empty list changes nothing, and an id with no row changes no
        // row and raises no error.
        for (IMsgContent content : contents) {
            content.isShowDialog = isShow == 1;
            ContentValues values = new ContentValues();
            values.put(IMsgDBOpenHelper.COL_IS_SHOW, isShow);
            update(values, content);
        }
    }

    private void update(ContentValues values, IMsgContent content) {
        SQLiteDatabase db = manager().openDatabase();
        try {
            db.update(IMsgDBOpenHelper.TABLE_NAME, values, IMsgDBOpenHelper.COL_MSG_ID + " = ?",
                    new String[]{String.valueOf(content.msg_id)});
        } finally {
            manager().closeDatabase();
        }
    }

    /**
     * The stored messages still waiting for a dialog.
     */
    public List<IMsgContent> getDialogList() {
        List<IMsgContent> result = new ArrayList<>();
        // Returns an empty list instead of failing when init has not run.
        if (mContext == null) {
            return result;
        }
        SQLiteDatabase db = manager().openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(IMsgDBOpenHelper.TABLE_NAME, new String[]{IMsgDBOpenHelper.COL_CONTENT},
                    IMsgDBOpenHelper.COL_IS_SHOW + " = ?", new String[]{"1"}, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    // Messages are rebuilt from the JSON stored at insert, so their flag fields
                    // hold insert-time values, not those of later flag updates.
                    result.add(JSON.parseObject(cursor.getString(0), IMsgContent.class));
                } catch (RuntimeException e) {
                    Log.e(TAG, "bad stored message", e);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            manager().closeDatabase();
        }
        return result;
    }
}
