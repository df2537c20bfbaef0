package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Key/value store for login data, one row per (class, key) pair in the "account" table.
 */
public class AccountDbCache
{
  private SQLiteOpenHelper dbHelper;

  public AccountDbCache(SQLiteOpenHelper paramSQLiteOpenHelper)
  {
    this.dbHelper = paramSQLiteOpenHelper;
  }

  /**
   * The composite primary key on (class, key) lets replace() in saveCookie overwrite the existing
   * row instead of adding a duplicate.
   */
  public static String buildCreateTableSql()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("CREATE TABLE IF NOT EXISTS ").append("account").append("(").append("class").append(" TEXT,").append("key").append(" TEXT,").append("value").append(" TEXT,").append("PRIMARY KEY(").append("class").append(",").append("key").append("))");
    return localStringBuilder.toString();
  }

  /**
   * Writes the cookie and an update_time row as two separate writes. A failure in the first does
   * not stop the second, so update_time can advance while the cookie row stays unchanged.
   */
  public void saveCookie(String paramString)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("class", "login");
    localContentValues.put("key", "cookie");
    localContentValues.put("value", paramString);
    try
    {
      if (this.dbHelper != null)
        this.dbHelper.getWritableDatabase().replace("account", null, localContentValues);
    }
    catch (SQLiteException localSQLiteException1)
    {
      LogUtils.e("AccountDbCache", "put(cookie) error! ", localSQLiteException1);
    }
    // Uses server time rather than the device clock, so the stamp is comparable with server-side
    // times.
    String str = String.valueOf(DeviceUtils.getServerTimeMillis());
    localContentValues = new ContentValues();
    localContentValues.put("class", "login");
    localContentValues.put("key", "update_time");
    localContentValues.put("value", str);
    try
    {
      if (this.dbHelper != null)
        this.dbHelper.getWritableDatabase().replace("account", null, localContentValues);
    }
    catch (SQLiteException localSQLiteException2)
    {
      LogUtils.e("AccountDbCache", "put(" + str + ") error! ", localSQLiteException2);
    }
  }

  /**
   * Returns "" when there is no helper, no row or a database error. It can return null when the
   * stored value is SQL NULL.
   */
  public String loadCookie()
  {
    Cursor localCursor = null;
    String str = "";
    try
    {
      if (this.dbHelper != null)
      {
        localCursor = this.dbHelper.getWritableDatabase().query("account", null, "class=? and key=?", new String[] { "login", "cookie" }, null, null, null);
        if ((localCursor != null) && (localCursor.moveToFirst()))
        {
          int j = localCursor.getColumnIndex("value");
          str = localCursor.getString(j);
        }
      }
    }
    catch (SQLiteException localSQLiteException)
    {
      LogUtils.e("AccountDbCache", "query cookie error! ", localSQLiteException);
    }
    catch (CursorIndexOutOfBoundsException localCursorIndexOutOfBoundsException)
    {
      LogUtils.e("AccountDbCache", "query cookie error!  CursorIndexOutOfBoundsException", localCursorIndexOutOfBoundsException);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    // the cookie itself is not written to the log
    if (LogUtils.mIsDebug)
      LogUtils.d("AccountDbCache", "query cookie length=" + (str == null ? 0 : str.length()));
    return str;
  }
}
