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

  public KidHistoryDbCache(SQLiteOpenHelper dbHelper)
  {
    this.dbHelper = dbHelper;
  }

  public List<HistoryInfo> getHistoryList()
  {
    return this.historyList;
  }

  /**
   * The list is cleared only when a helper exists. If a read fails partway through, the rows read
   * so far stay in the list.
   */
  public List<HistoryInfo> load()
  {
    Cursor cursor = null;
    try
    {
      if (this.dbHelper != null)
      {
        this.historyList.clear();
        cursor = this.dbHelper.getWritableDatabase().query("history_kid", null, null, null, null, null, null);
        if (cursor != null)
          if ((cursor.getCount() > 0) && (cursor.moveToFirst()))
            do
              this.historyList.add(HistoryInfoMapper.fromCursor(cursor));
            while (cursor.moveToNext());
      }
    }
    catch (SQLiteException e)
    {
      LogUtils.e("KidHistoryDbCache", "load() error! ", e);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    if (LogUtils.mIsDebug)
      LogUtils.d("KidHistoryDbCache", "reload() return " + this.historyList.size());
    return this.historyList;
  }

  /**
   * An empty id does nothing. The in-memory entries are removed even when the database delete
   * failed or there is no helper.
   */
  public void removeAlbum(String albumId)
  {
    if (!StringUtils.isEmpty(albumId))
    {
      int deletedRows;
      try
      {
        if (this.dbHelper != null)
          deletedRows = this.dbHelper.getWritableDatabase().delete("history_kid", "albumid=?", new String[] { albumId });
        else
          deletedRows = Integer.MIN_VALUE;
      }
      catch (SQLiteException e)
      {
        LogUtils.e("KidHistoryDbCache", "removeAlbum(" + albumId + ") error!", e);
        deletedRows = Integer.MIN_VALUE;
      }
      if (!ListUtils.isEmpty(this.historyList))
        for (int j = -1 + this.historyList.size(); j >= 0; j--)
          if (albumId.equals(this.historyList.get(j).getQpId()))
            this.historyList.remove(j);
      if (LogUtils.mIsDebug)
        LogUtils.d("KidHistoryDbCache", "removeAlbum(" + albumId + ") " + deletedRows);
    }
  }

  public void clear()
  {
    try
    {
      if (this.dbHelper != null)
        this.dbHelper.getWritableDatabase().execSQL("DELETE FROM history_kid;");
    }
    catch (SQLiteException e)
    {
      LogUtils.e("KidHistoryDbCache", "clear error!", e);
    }
    // The memory list is emptied even if the database delete failed.
    this.historyList.clear();
  }
}
