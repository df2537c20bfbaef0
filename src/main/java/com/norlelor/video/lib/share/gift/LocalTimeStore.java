package com.norlelor.video.lib.share.gift;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.norlelor.video.pushservice.MsgOrderIntervalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key-value store over ProcessDao, where each integer type identifies one record. An empty stored
 * value is treated as absent.
 */
public class LocalTimeStore
{
  private static LocalTimeStore instance = null;
  private String cachedEnterMode = null;
  
  private LocalTimeStore() {}
  
  public static LocalTimeStore getInstance()
  {
    if (instance == null) {
      synchronized (LocalTimeStore.class)
      {
        if (instance == null) {
          instance = new LocalTimeStore();
        }
      }
    }
    return instance;
  }
  
  /**
   * First write wins: an existing gift record is left as it is.
   */
  public void saveGiftActivityDetailResult(GiftActivityDetailResult giftActivityResult)
  {
    ProcessDao dao = new ProcessDao(AppRuntimeEnv.get().getApplicationContext());
    
    String data = dao.query(1);
    if (StringUtils.isEmpty(data)) {
      dao.insert(1, JSON.toJSONString(giftActivityResult));
    } else {
      LogUtils.d("iMsg/ProcessDaoHelper", "saveGiftActivityDetailResult: gift message existing.");
    }
  }
  
  public GiftActivityDetailResult fetchGiftActivityDetailResult(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    
    String data = dao.query(1);
    if (!StringUtils.isEmpty(data))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetchGiftActivityDetailResult： data -> ", data });
      try
      {
        // Returns null when nothing is stored or the JSON does not parse.
        return (GiftActivityDetailResult)JSON.parseObject(data, GiftActivityDetailResult.class);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  public void savePointMessage(String strStartTime, String strEndTime, String poster)
  {
    if ((!StringUtils.isEmpty(strStartTime)) && (!StringUtils.isEmpty(strEndTime)))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "savePointMessage: startTime -> ", strStartTime, ", endTime -> ", strEndTime });
      long startTime = TimeUtils.parseDateTime(strStartTime);
      long endTime = TimeUtils.parseDateTime(strEndTime);
      // Both times must parse to non-negative values, otherwise nothing is stored and nothing is
      // logged.
      if ((startTime >= 0L) && (endTime >= 0L))
      {
        JSONObject jsonObject = new JSONObject();
        // Times are stored as decimal strings of the parsed values; poster may be null.
        jsonObject.put("startTime", String.valueOf(startTime));
        jsonObject.put("endTime", String.valueOf(endTime));
        jsonObject.put("poster", poster);
        
        ProcessDao dao = new ProcessDao(AppRuntimeEnv.get().getApplicationContext());
        
        String data = dao.query(2);
        if (StringUtils.isEmpty(data))
        {
          dao.insert(2, jsonObject.toJSONString());
        }
        else
        {
          dao.update(2, jsonObject.toJSONString());
        }
      }
    }
    else
    {
      LogUtils.d("iMsg/ProcessDaoHelper", "savePointMessage: startTime or endTime is null.");
    }
  }
  
  public Map<String, String> fetchPointMessage(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    
    String data = dao.query(2);
    if (!StringUtils.isEmpty(data))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetchPointMessage： data -> ", data });
      try
      {
        JSONObject jsonObject = JSON.parseObject(data);
        String strStartTime = jsonObject.getString("startTime");
        String strEndTime = jsonObject.getString("endTime");
        String poster = jsonObject.getString("poster");
        
        // Keys missing from the stored JSON map to null values.
        Map<String, String> map = new HashMap();
        map.put("startTime", strStartTime);
        map.put("endTime", strEndTime);
        map.put("poster", poster);
        
        return map;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Null when nothing is stored or the JSON does not parse.
    return null;
  }
  
  public void clearPointMessage(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    dao.delete(2);
  }
  
  public long getNewUserTimestamp(Context context)
  {
    return fetchNewUserTimestamp(context);
  }
  
  public void saveMsgDialogPopFlag(Context context, boolean isPoped)
  {
    LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveMsgDialogPopFlag： data -> ", Boolean.valueOf(isPoped) });
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(4);
    LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveMsgDialogPopFlag： data before -> ", data });
    if (StringUtils.isEmpty(data))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveMsgDialogPopFlag： data insert -> ", Boolean.valueOf(isPoped) });
      // Stored as the text "true" or "false".
      dao.insert(4, String.valueOf(isPoped));
    }
    else
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveMsgDialogPopFlag： data update -> ", Boolean.valueOf(isPoped) });
      dao.update(4, String.valueOf(isPoped));
    }
  }
  
  public void saveMsgOrderInterval(Context context, String data)
  {
    saveOrUpdate(context, 5, data);
  }
  
  public MsgOrderIntervalModel fetchMsgOrderInterval(Context context)
  {
    MsgOrderIntervalModel orderInterval = null;
    ProcessDao dao = new ProcessDao(context);
    
    String data = dao.query(5);
    if (!StringUtils.isEmpty(data))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetch message order and interval： data -> ", data });
      try
      {
        orderInterval = (MsgOrderIntervalModel)JSON.parseObject(data, MsgOrderIntervalModel.class);
      }
      catch (Exception e)
      {
        LogUtils.e("iMsg/ProcessDaoHelper", "Failed to get message order and interval", e);
      }
    }
    // Never returns null: the default model stands in when nothing is stored or parsing fails.
    if (orderInterval == null) {
      orderInterval = MsgOrderIntervalModel.createDefaultModel();
    }
    return orderInterval;
  }
  
  private void saveOrUpdate(Context context, int type, String data)
  {
    ProcessDao dao = new ProcessDao(context);
    String preData = dao.query(type);
    // Inserts when nothing readable is stored for the type, otherwise updates in place.
    if (StringUtils.isEmpty(preData)) {
      dao.insert(type, data);
    } else {
      dao.update(type, data);
    }
  }
  
  public void saveNewUserTimestamp(Context context, long timestamp)
  {
    // Negative timestamps are ignored, which keeps -1 free to mean "none" when reading.
    if (timestamp >= 0L) {
      saveOrUpdate(context, 6, String.valueOf(timestamp));
    }
  }
  
  public long fetchNewUserTimestamp(Context context)
  {
    long timestamp = -1L;
    ProcessDao dao = new ProcessDao(context);
    
    String data = dao.query(6);
    if (!TextUtils.isEmpty(data))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetch new user timestamp： timestamp = ", data });
      // -1 is the default passed to the parser, the same value returned when nothing is stored.
      timestamp = StringUtils.parse(data, -1L);
    }
    return timestamp;
  }
  
  public void saveStartAppStamp(Context context, long stamp)
  {
    // Measured only so the log can report how long the write took.
    long startTime = SystemClock.elapsedRealtime();
    if (stamp >= 0L)
    {
      saveOrUpdate(context, 7, String.valueOf(stamp));
      Log.d("iMsg/ProcessDaoHelper", "saveStartAppStamp: costTime -> " + (SystemClock.elapsedRealtime() - startTime));
    }
  }
  
  public long fetchStartAppStamp(Context context)
  {
    long timestamp = -1L;
    ProcessDao dao = new ProcessDao(context);
    
    String data = dao.query(7);
    if (!TextUtils.isEmpty(data))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetch new user timestamp： timestamp = ", data });
      timestamp = StringUtils.parse(data, -1L);
    }
    return timestamp;
  }
  
  public void saveEnterMode(Context context, String enterMode)
  {
    if (!StringUtils.isEmpty(enterMode)) {
      saveOrUpdate(context, 10, String.valueOf(enterMode));
    } else {
      // An empty mode deletes the record rather than storing an empty value.
      new ProcessDao(context).delete(10);
    }
  }
  
  // Reads the stored enter mode once, caches it and clears the stored value.
  public String getEnterMode(Context context)
  {
    if (this.cachedEnterMode == null)
    {
      ProcessDao dao = new ProcessDao(context);
      
      // If the query gives null, nothing is cached and the next call queries and deletes again.
      this.cachedEnterMode = dao.query(10);
      saveEnterMode(context, "");
    }
    return this.cachedEnterMode;
  }
  
  public void syncEnterModeToPingback(final Context context)
  {
    // Runs on a worker thread because getEnterMode reads and deletes the database record.
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        PingBack.InitParams params = PingBack.getInstance().getPingbackInitParams();
        String enterMode = LocalTimeStore.this.getEnterMode(context);
        if (!StringUtils.isEmpty(enterMode))
        {
          LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "PingbackParams.enterMode = ", params.enterMode, ", msg enterMode = ", enterMode });
          // Pingback is reinitialised only when the mode actually differs.
          if (!params.enterMode.equals(enterMode))
          {
            params.enterMode = enterMode;
            PingBack.getInstance().initialize(context, params);
          }
        }
      }
    });
  }
  
  public void saveActivityType(Context context, int activityType)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(11);
    if (StringUtils.isEmpty(data))
    {
      dao.insert(11, String.valueOf(activityType));
    }
    else
    {
      // Once a type is stored, only -1 may replace it; any other value is kept and only logged.
      if (-1 == activityType) {
        dao.update(11, String.valueOf(activityType));
      }
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveActivityType: activity type existing. ", data });
    }
  }
  
  public int getActivityType(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(11);
    // -2 means nothing stored, so it cannot be confused with the -1 reset value.
    return !StringUtils.isEmpty(data) ? StringUtils.parseInt(data) : -2;
  }
  
  public void saveFreeAdDays(Context context, int daysLeft)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(12);
    // First write wins: an existing day count is never overwritten.
    if (StringUtils.isEmpty(data)) {
      dao.insert(12, String.valueOf(daysLeft));
    } else {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveFreeAdDays: free ad days existing. ", data });
    }
  }
  
  public int getFreeAdDays(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(12);
    return !StringUtils.isEmpty(data) ? StringUtils.parseInt(data) : 0;
  }
  
  /**
   * Forces a re-read, but the stored value was deleted on the first read, so only a mode saved
   * since then will be found.
   */
  public void clearCachedEnterMode()
  {
    this.cachedEnterMode = null;
  }
  
  public int getStoredCount(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(17);
    return !StringUtils.isEmpty(data) ? StringUtils.parseInt(data) : 0;
  }
  
  public void saveStoredCount(Context context, int count)
  {
    saveOrUpdate(context, 17, String.valueOf(count));
  }
  
  public long getStoredTimestamp(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(18);
    return !StringUtils.isEmpty(data) ? StringUtils.parseLong(data) : 0L;
  }
  
  public void saveStoredTimestamp(Context context, long timestamp)
  {
    saveOrUpdate(context, 18, String.valueOf(timestamp));
  }
  
  public boolean isStoredFlagOn(Context context)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(19);
    boolean isFlagOn = false;
    if (!StringUtils.isEmpty(data)) {
      // Only a stored 1 counts as on; any other number counts as off.
      isFlagOn = 1 == StringUtils.parseInt(data);
    }
    return isFlagOn;
  }
  
  public void saveStoredFlag(Context context, int flag)
  {
    saveOrUpdate(context, 19, String.valueOf(flag));
  }
  
  public void saveStoredInt20(Context context, int value)
  {
    ProcessDao dao = new ProcessDao(context);
    String preData = dao.query(20);
    if (StringUtils.isEmpty(preData)) {
      dao.insert(20, String.valueOf(value));
    } else {
      dao.update(20, String.valueOf(value));
    }
  }
  
  public int getStoredInt(Context context, int dataType)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(dataType);
    // Falls back to 2 for every data type when nothing is stored.
    return !StringUtils.isEmpty(data) ? StringUtils.parseInt(data) : 2;
  }
  
  public void saveInterRecomABTestType(Context context, int value)
  {
    saveOrUpdate(context, 21, String.valueOf(value));
    LogUtils.d("iMsg/ProcessDaoHelper", "Player/InterRecom/saveInterRecomABTestValue: ABTest type=" + value);
  }
  
  public void saveInterRecomABTestValue(Context context, int dataType, int value)
  {
    // The caller chooses the type, so it must not collide with any other type number used in this
    // class.
    saveOrUpdate(context, dataType, String.valueOf(value));
    LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "Player/InterRecom/saveInterRecomABTestValue: ABTest dataType=", Integer.valueOf(dataType), "value=", Integer.valueOf(value) });
  }
  
  public void saveFocusedPreviewABTestValue(Context context, String value)
  {
    saveOrUpdate(context, 25, value);
    LogUtils.d("iMsg/ProcessDaoHelper", "saveFocusedPreviewABTestValue: ABTest value=" + value);
  }
  
  public int getFocusedPreviewABTestValue(Context context, int defaultValue)
  {
    ProcessDao dao = new ProcessDao(context);
    String data = dao.query(25);
    // Saved as text but read back as an int; defaultValue is used when nothing is stored or
    // parsing fails.
    return !StringUtils.isEmpty(data) ? StringUtils.parse(data, defaultValue) : defaultValue;
  }
  
  public void saveEpisodeInterceptUnlockAlbum(Context context, String episodeInterceptAlbumIdsStr)
  {
    // An empty string is ignored and leaves the previous list in place.
    if (!StringUtils.isEmpty(episodeInterceptAlbumIdsStr))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "saveEpisodeInterceptUnlockAlbum json = ", episodeInterceptAlbumIdsStr });
      saveOrUpdate(context, 26, episodeInterceptAlbumIdsStr);
    }
    else
    {
      LogUtils.d("iMsg/ProcessDaoHelper", "saveEpisodeInterceptUnlockAlbum json is empty");
    }
  }
  
  public List<String> fetchEpisodeInterceptUnlockAlbum(Context context)
  {
    List<String> data = null;
    ProcessDao dao = new ProcessDao(context);
    
    String dataStr = dao.query(26);
    if (!StringUtils.isEmpty(dataStr))
    {
      LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetch episode unlock intercept albumlist： data -> ", dataStr });
      try
      {
        data = JSON.parseArray(dataStr, String.class);
      }
      catch (Exception e)
      {
        LogUtils.e("iMsg/ProcessDaoHelper", "Failed to get episode unlock intercept albumlist", e);
      }
    }
    // Never returns null: an empty list stands in when nothing is stored or the JSON array does
    // not parse.
    if (data == null) {
      data = new ArrayList();
    }
    LogUtils.d("iMsg/ProcessDaoHelper", new Object[] { "fetchEpisodeInterceptUnlockAlbum： data size = ", Integer.valueOf(data.size()) });
    
    return data;
  }
}
