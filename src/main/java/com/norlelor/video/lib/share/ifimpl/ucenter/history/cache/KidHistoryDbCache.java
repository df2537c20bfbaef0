package com.norlelor.video.lib.share.ifimpl.ucenter.history.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class KidHistoryDbCache
{
  private SQLiteOpenHelper dbHelper;
  /**
   * In-memory copy of the history_kid rows. Callers of getHistoryList get this same list, not a
   * copy.
   */
  private List<HistoryInfo> historyList = new ArrayList<>(200);

  public KidHistoryDbCache(SQLiteOpenHelper paramSQLiteOpenHelper)
  {
    this.dbHelper = paramSQLiteOpenHelper;
  }

  public List<HistoryInfo> getHistoryList()
  {
    return this.historyList;
  }

  /**
   * The list is cleared only when a helper exists. If a read fails partway through, the rows read
   * so far stay in the list.
   */
  public List<HistoryInfo> load2()
  {
    Cursor localCursor = null;
    try
    {
      if (this.dbHelper != null)
      {
        this.historyList.clear();
        localCursor = this.dbHelper.getWritableDatabase().query("history_kid", null, null, null, null, null, null);
        if (localCursor != null)
          if ((localCursor.getCount() > 0) && (localCursor.moveToFirst()))
            do
              this.historyList.add(HistoryInfoMapper.fromCursor(localCursor));
            while (localCursor.moveToNext());
      }
    }
    catch (SQLiteException localSQLiteException)
    {
      LogUtils.e("KidHistoryDbCache", "load() error! ", localSQLiteException);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    if (LogUtils.mIsDebug)
      LogUtils.d("KidHistoryDbCache", "reload() return " + this.historyList.size());
    return this.historyList;
  }

  /**
   * An empty id does nothing. The in-memory entries are removed even when the database delete
   * failed or there is no helper.
   */
  public void removeAlbum2(String paramString)
  {
    if (!StringUtils.isEmpty(paramString))
    {
      int i;
      try
      {
        if (this.dbHelper != null)
          i = this.dbHelper.getWritableDatabase().delete("history_kid", "albumid=?", new String[] { paramString });
        else
          i = -2147483648;
      }
      catch (SQLiteException localSQLiteException)
      {
        LogUtils.e("KidHistoryDbCache", "removeAlbum(" + paramString + ") error!", localSQLiteException);
        i = -2147483648;
      }
      if (!ListUtils.isEmpty(this.historyList))
        for (int j = -1 + this.historyList.size(); j >= 0; j--)
          if (paramString.equals(this.historyList.get(j).getQpId()))
            this.historyList.remove(j);
      if (LogUtils.mIsDebug)
        LogUtils.d("KidHistoryDbCache", "removeAlbum(" + paramString + ") " + i);
    }
  }

  public void clear()
  {
    try
    {
      if (this.dbHelper != null)
        this.dbHelper.getWritableDatabase().execSQL("DELETE FROM history_kid;");
    }
    catch (SQLiteException localSQLiteException)
    {
      LogUtils.e("KidHistoryDbCache", "clear error!", localSQLiteException);
    }
    // The memory list is emptied even if the database delete failed.
    this.historyList.clear();
  }
}
