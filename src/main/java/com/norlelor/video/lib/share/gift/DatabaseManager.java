package com.norlelor.video.lib.share.gift;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide holder that shares one writable database among callers by counting opens.
 */
public class DatabaseManager
{
  private static DatabaseManager instance;
  private static SQLiteOpenHelper helper;
  private SQLiteDatabase database;
  private AtomicInteger refCount = new AtomicInteger();
  
  private static synchronized void init(SQLiteOpenHelper helper)
  {
    instance = new DatabaseManager();
    DatabaseManager.helper = helper;
  }
  
  public static synchronized DatabaseManager getInstance()
  {
    if (instance == null) {
      init(new DatabaseHelper(AppRuntimeEnv.get().getApplicationContext()));
    }
    return instance;
  }
  
  /**
   * Only the first open opens the database; each open must be matched by exactly one close.
   */
  public synchronized SQLiteDatabase open()
  {
    if (this.refCount.incrementAndGet() == 1) {
      this.database = helper.getWritableDatabase();
    }
    return this.database;
  }
  
  public synchronized void close()
  {
    // The database is closed only when the last outstanding open is released.
    if (this.refCount.get() > 0 && this.refCount.decrementAndGet() == 0) {
      this.database.close();
    }
  }

  /**
   * Closes the shared database whatever the open count, as the app does on exit; a later open
   * opens it again.
   */
  public synchronized void release()
  {
    if (this.database != null && this.database.isOpen()) {
      this.database.close();
    }
    this.refCount.set(0);
  }
}
