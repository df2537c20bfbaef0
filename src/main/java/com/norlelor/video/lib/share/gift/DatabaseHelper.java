package com.norlelor.video.lib.share.gift;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper
  extends SQLiteOpenHelper
{
  public DatabaseHelper(Context context)
  {
    // Schema version 2; raising it makes SQLiteOpenHelper call onUpgrade.
    super(context, "gift.db", null, 2);
  }
  
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE IF NOT EXISTS gift(id INTEGER PRIMARY KEY AUTOINCREMENT, data_type INTEGER, time VARCHAR(32), data VARCHAR(32));");
  }
  
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Runs the same alteration whatever the old and new versions are.
    alterTable(db);
  }
  
  private void alterTable(SQLiteDatabase db)
  {
    db.beginTransaction();
    try
    {
      db.execSQL("ALTER TABLE gift ADD data VARCHAR(256);");
      db.execSQL("ALTER TABLE gift ADD data_type int;");
      db.execSQL("UPDATE gift SET data = GiftActivityDetailResult, data_type = 1");
      db.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      // On failure the transaction is not marked successful, so endTransaction rolls all three
      // statements back.
      e.printStackTrace();
      throw new RuntimeException(e);
    }
    finally
    {
      db.endTransaction();
    }
  }
  
  public SQLiteDatabase getDatabase()
  {
    SQLiteDatabase database = null;
    try
    {
      // Takes one reference on the shared manager; callers must release it with
      // DatabaseManager.close.
      database = DatabaseManager.getInstance().open();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Null when opening failed.
    return database;
  }
}
