package com.norlelor.video.app.player.data.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.EpisodeDataManager;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.b.DelegatingPlaybackInfo;
import com.norlelor.video.app.player.utils.b.TrackInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the episode list of one album, fetched in three ways: a first list that stops at a given
 * episode, a last list that runs on from there, and a full list that pages on a worker thread.
 * Full lists are kept in EpisodeListCache.
 */
public class EpisodeListTask
{
  /**
   * Static, and set only when getInstance creates a new instance. A later call for the same album
   * does not change it.
   */
  private static int cacheCount;
  private static EpisodeListTask instance;
  private Album album;
  private List<EPGData> firstList = new CopyOnWriteArrayList();
  private int fullPos;
  private final Object fullWaitLock = new Object();
  private List<EPGData> fullList = new CopyOnWriteArrayList();
  private HandlerThread handlerThread;
  private Handler handler;
  private boolean hasMore = false;
  private DelegatingPlaybackInfo initStat = new DelegatingPlaybackInfo();
  private List<EPGData> lastList = new CopyOnWriteArrayList();
  private String logTag = "Player/Lib/Data/FetchEpisodeListTask@" + Integer.toHexString(hashCode());
  private int nextPos;
  private final int longEpisodeThreshold = 500;
  private final long cacheTtlMs = 3600000L;
  private final long tempCacheWindowMs = 300000L;
  private final long tempCacheMs = 10000L;
  private final Object fullLock = new Object();
  private int total;

  private DelegatingPlaybackInfo fullStat = new DelegatingPlaybackInfo();
  private DelegatingPlaybackInfo firstStat = new DelegatingPlaybackInfo();
  private DelegatingPlaybackInfo lastStat = new DelegatingPlaybackInfo();

  /**
   * Registers initStat and fullStat with EpisodeDataManager once per instance. A new instance is
   * made each time the album changes.
   */
  private EpisodeListTask(Album album)
  {
    LogUtils.d(this.logTag, new Object[] { "FetchEpisodeListTask albumId=", album.qpId });
    this.album = album;

    EpisodeDataManager.getInstance().register(this.initStat, this.fullStat);
  }

  /**
   * Creates a thread only when none is held. stopHandlerThread clears the field, so each full
   * fetch normally runs on a fresh thread.
   */
  private void startHandlerThread()
  {
    if (this.handlerThread == null) {
      this.handlerThread = new HandlerThread("handler-thread");
    }
    this.handlerThread.start();
  }

  private void stopHandlerThread()
  {
    if (this.handlerThread != null) {
      this.handlerThread.quit();
      this.handlerThread = null;
    }
  }

  /**
   * Returns null for a null album. Otherwise keeps one shared instance and replaces it when the
   * album qpId differs, so state from the previous album is dropped.
   */
  public static synchronized EpisodeListTask getInstance(Album album, int episodeCount)
  {
    if (album == null) {
      LogUtils.e("Player/Lib/Data/FetchEpisodeListTask@", new Object[] { "getInstance album is null" });
      return null;
    }
    if ((instance == null) || (instance.album == null) || (!StringUtils2.equalsNullSafe(instance.album.qpId, album.qpId))) {
      instance = new EpisodeListTask(album);
      cacheCount = episodeCount;
    }
    return instance;
  }

  /**
   * Decides whether a cached list may stand in for a network fetch; fetchAll set turns off the
   * 5-minute window. Example: cacheCount 600, 600 cached items, 4 minutes old, fetchAll false
   * gives true. At 20 minutes old it gives true only if tvCount equals tvsets.
   */
  private boolean useCache2(EpisodeListCacheModel cacheModel, Album album, boolean fetchAll)
  {
    LogUtils.d(this.logTag, new Object[] { "useCache() cacheModel:", cacheModel });
    long now = SystemClock.elapsedRealtime();

    boolean isCountFitted = ListUtils2.size(cacheModel.getCacheEpisodeList()) == cacheCount;

    // Strictly greater than 500. A 500-episode album never uses the count-based cache.
    boolean isLongEpisode = cacheCount > 500;


    boolean isFinished = (album.tvCount == album.tvsets) && now - cacheModel.getTime() < 3600000L;

    boolean isFreshByTime = (!fetchAll) && now - cacheModel.getTime() < 300000L;


    // Any cache younger than 10 seconds is used, whatever its size or the album state.
    boolean isTempCache = now - cacheModel.getTime() < 10000L;


    // Age is measured with elapsedRealtime, which the cache also records, so the comparison is not
    // affected by wall-clock changes.
    boolean useCache = (isTempCache) || ((isCountFitted) && (isLongEpisode) && ((isFinished) || (isFreshByTime)));

    LogUtils.d(this.logTag, new Object[] { "useCache() count:", Integer.valueOf(cacheCount), " tvSet:", Integer.valueOf(album.tvsets), "; useCache:", Boolean.valueOf(useCache), "; tempCache:", Boolean.valueOf(isTempCache), "; cacheComplete:", Boolean.valueOf(isCountFitted), "; longEpisode:", Boolean.valueOf(isLongEpisode), "; finishEpisode:", Boolean.valueOf(isFinished), "; noWindowPlay:", Boolean.valueOf(isFreshByTime) });

    return useCache;
  }

  /**
   * paramBoolean1 is passed to useCache2; paramBoolean2 selects the VIP flag "1" or "2" in the
   * request. On a cache hit this returns fullList, not firstList.
   */
  public List<EPGData> getFirstEpisodeList2(boolean paramBoolean1, boolean paramBoolean2)
  {
    LogUtils.d(this.logTag, new Object[] { "getFirstEpisodeList() album is=", this.album.qpId, "; isVipAuthorized:", Boolean.valueOf(paramBoolean2), "/", paramBoolean2 ? "1" : "2" });
    synchronized (this.firstList)
    {
      boolean isCachedValid = false;
      EpisodeListCacheModel cacheModel = EpisodeListCache.getInstance().findModel(this.album.qpId);
      if (cacheModel != null) {
        isCachedValid = useCache2(cacheModel, this.album, paramBoolean1);
      }
      if (isCachedValid)
      {
        LogUtils.d(this.logTag, new Object[] { "getFirstEpisodeList() go cache" });
        this.fullList.clear();
        this.fullList.addAll(cacheModel.getCacheEpisodeList());
        return this.fullList;
      }

      // Paging restarts from 0. The callback chain then advances nextPos, and getLastEpisodeList2
      // continues from it.
      nextPos = 0;
      this.firstList.clear();


      this.firstStat.setUrlAndTitle("tv_episodeList", this.album.qpId);

      // The first page asks for 10 items; any further pages fetched by FirstListCallback ask for
      // 60.
      ITVApi.episodeListApi().callSync(
              new FirstListCallback(paramBoolean2, this.album.tvQid),
              this.album.qpId, String.valueOf(nextPos), String.valueOf(10),
                      paramBoolean2 ? "1" : "2", "1", GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "0");

      return this.firstList;
    }
  }

  /**
   * Fetches the episodes after the point where the first list stopped, page by page, until the
   * server reports no more.
   */
  public List<EPGData> getLastEpisodeList2(boolean paramBoolean)
  {
    LogUtils.d(this.logTag, new Object[] { "getLastEpisodeList() album is=", this.album.qpId, "; isVipAuthorized:", Boolean.valueOf(paramBoolean), "/", paramBoolean ? "1" : "2" });
    // Cleared before fetching. LastListCallback does not set this field.
    this.hasMore = false;
    synchronized (this.lastList)
    {
      this.lastList.clear();


      this.lastStat.setUrlAndTitle("tv_episodeList", this.album.qpId);

      ITVApi.episodeListApi().callSync(
              new LastListCallback(paramBoolean),
              this.album.qpId, String.valueOf(nextPos), String.valueOf(60),
                      paramBoolean ? "1" : "2", "1", GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "0");

      return this.lastList;
    }
  }

  /**
   * Pages through the whole list on a HandlerThread while the calling thread blocks. The result is
   * then written to EpisodeListCache with the current time.
   */
  public List<EPGData> getFullEpisodeList2(boolean paramBoolean1, final boolean isVipAuthorized)
  {
    LogUtils.d(this.logTag, new Object[] { "getFullEpisodeList() album is=", this.album.qpId, "; isVipAuthorized:", Boolean.valueOf(isVipAuthorized), "/", isVipAuthorized ? "1" : "2" });
    synchronized (this.fullLock)
    {
      boolean use = false;
      EpisodeListCacheModel df = EpisodeListCache.getInstance().findModel(this.album.qpId);
      if (df != null) {
        use = useCache2(df, this.album, paramBoolean1);
      }
      if (use)
      {
        LogUtils.d(this.logTag, new Object[] { "getFullEpisodeList() go cache" });
        this.fullList.clear();
        this.fullList.addAll(df.getCacheEpisodeList());
        return this.fullList;
      }

      this.fullPos = 0;
      this.fullList.clear();


      this.fullStat.setUrlAndTitle("tv_episodeList", this.album.qpId);

      startHandlerThread();
      // 100 fetches the next page; 101 (done) and 102 (error) wake up the waiting caller
      this.handler = new Handler(this.handlerThread.getLooper())
      {
        public void handleMessage(Message paramAnonymousMessage)
        {
          super.handleMessage(paramAnonymousMessage);
          LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "handleMessage=" + paramAnonymousMessage.what });
          synchronized (EpisodeListTask.this.fullWaitLock)
          {
            if (paramAnonymousMessage.what == 100) {
              ITVApi.episodeListApi().callSync(
                      new FullListCallback(),
                      EpisodeListTask.this.album.qpId, String.valueOf(EpisodeListTask.this.fullPos), String.valueOf(60),
                              isVipAuthorized ? "1" : "2", "1", GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "0");
            }
            else if (paramAnonymousMessage.what == 101)
            {
              EpisodeListTask.this.stopHandlerThread();
              EpisodeListTask.this.fullWaitLock.notify();
            }
            else if (paramAnonymousMessage.what == 102)
            {
              EpisodeListTask.this.stopHandlerThread();
              EpisodeListTask.this.fullWaitLock.notify();
            }
          }
        }
      };
      // The wait lock is taken before message 100 is sent. The handler then cannot reach notify
      // until wait() has released the lock, so the wake-up is never lost.
      synchronized (this.fullWaitLock)
      {
        this.handler.sendEmptyMessage(100);
        try
        {
          LogUtils.d(this.logTag, new Object[] { "wait" });
          // Woken once, by message 101 or 102, or by an interrupt.
          this.fullWaitLock.wait();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
          stopHandlerThread();
        }
        LogUtils.d(this.logTag, new Object[] { "release wait" });
        // Reached after success, error or interrupt alike, so the cache then holds whatever pages
        // had arrived, stamped as fresh.
        EpisodeListCacheModel model = EpisodeListCache.getInstance().findModel(this.album.qpId);
        if (model == null)
        {
          model = new EpisodeListCacheModel();
          model.setTotal(this.total);
          model.setAlbumId(this.album.qpId);
          model.setTime(SystemClock.elapsedRealtime());
          model.setCacheEpisodeList(new CopyOnWriteArrayList(this.fullList));
          EpisodeListCache.getInstance().addModel(model);
        }
        else
        {
          model.setCacheEpisodeList(new CopyOnWriteArrayList(this.fullList));
          model.setTotal(this.total);
          model.setTime(SystemClock.elapsedRealtime());
        }
        LogUtils.d(this.logTag, new Object[] { "return FullEpisodeList size:", Integer.valueOf(this.fullList.size()) });
        return this.fullList;
      }
    }
  }

  public int getTotal()
  {
    return this.total;
  }

  public List<EPGData> getCachedEpisodeList()
  {
    return EpisodeListCache.getInstance().getEpisodeList(this.album.qpId);
  }

  public boolean hasMore()
  {
    return this.hasMore;
  }

  /**
   * True if any item's tvQid, turned into a string, equals tvQid. False for a null or empty
   * list.
   */
  private boolean containsTvQid(String tvQid, List<EPGData> episodes)
  {
    if (!ListUtils2.isEmpty(episodes))
    {
      Iterator iterator = episodes.iterator();
      do
      {
        if (!iterator.hasNext()) {
          return false;
        }
      } while (!StringUtils2.equalsNullSafe(tvQid, String.valueOf(((EPGData)iterator.next()).getTvQid())));
      return true;
    }
    return false;
  }

  /**
   * Keeps fetching 60-item pages from nextPos until the page holding tvQid has arrived or the
   * server reports no more. Each page is added to firstList.
   */
  private class FirstListCallback
          implements IApiCallback
  {
    private boolean isVipAuthorized;
    private String tvQid;

    public FirstListCallback(boolean paramBoolean, String paramString)
    {
      this.isVipAuthorized = paramBoolean;
      this.tvQid = paramString;
    }

    public void onSuccess(Object result)
    {
      handleResult((EpisodeListResult)result);
    }

    /**
     * The error code is only recorded. No further page is requested.
     */
    public void onException(ApiException exception)
    {
      TrackInfo info = new TrackInfo();
      info.setName(exception.getCode());
      EpisodeListTask.this.firstStat.update(info);
    }

    public void handleResult(EpisodeListResult evaluateResult)
    {
      if (evaluateResult == null) {
        LogUtils.e(EpisodeListTask.this.logTag, new Object[] { "result is null" });
        return;
      }
      TrackInfo trackInfo = new TrackInfo();
      EpisodeListTask.this.firstStat.stop(trackInfo);

      List epList = evaluateResult.getEPGList();

      if (ListUtils2.isEmpty(epList))
      {
        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "episode data is empty" });
      }
      else
      {

        StringBuilder tvIds = new StringBuilder();
        tvIds.append(",size=" + epList.size() + ",tvIds:");
        Iterator iterator = epList.iterator();
        while (iterator.hasNext())
        {
          EPGData epg = (EPGData)iterator.next();
          tvIds.append(epg.getTvQid());
          tvIds.append(",");
        }
        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "FetchFirstEpisodeList", tvIds.toString() });


        // Capped at 10000, so a server total of 12000 is stored as 10000.
        EpisodeListTask.this.total = Math.min(evaluateResult.total, 10000);
        EpisodeListTask.this.firstList.addAll(epList);
        EpisodeListTask.this.nextPos = evaluateResult.pos;
        EpisodeListTask.this.hasMore = evaluateResult.hasMore;
        // Stops as soon as the wanted episode is in the page just received, even when more pages
        // exist.
        if ((!EpisodeListTask.this.containsTvQid(this.tvQid, epList)) && (evaluateResult.hasMore))
        {
          try {
            // Waits 50 ms before each further page request.
            Thread.sleep(50L);
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }
          ITVApi.episodeListApi().callSync(
                  new FirstListCallback(this.isVipAuthorized, EpisodeListTask.this.album.tvQid),
                  EpisodeListTask.this.album.qpId, String.valueOf(EpisodeListTask.this.nextPos), String.valueOf(60),
                          this.isVipAuthorized ? "1" : "2", "1", GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "0");
        }
      }
    }
  }

  /**
   * Appends 60-item pages to lastList from nextPos for as long as the server reports more.
   */
  private class LastListCallback
          implements IApiCallback
  {
    private boolean isVipAuthorized;

    public LastListCallback(boolean paramBoolean)
    {
      this.isVipAuthorized = paramBoolean;
    }

    public void onSuccess(Object result)
    {
      handleResult((EpisodeListResult)result);
    }

    public void onException(ApiException exception)
    {
      TrackInfo info = new TrackInfo();
      info.setName(exception.getCode());
      EpisodeListTask.this.lastStat.update(info);
    }

    public void handleResult(EpisodeListResult evaluateResult)
    {
      if (evaluateResult == null) {
        LogUtils.e(EpisodeListTask.this.logTag, new Object[] { "result is null" });
        return;
      }
      TrackInfo trackInfo = new TrackInfo();
      EpisodeListTask.this.lastStat.stop(trackInfo);

      List epList = evaluateResult.getEPGList();

      if (ListUtils2.isEmpty(epList))
      {
        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "episode data is empty" });
      }
      else
      {
        StringBuilder tvIds = new StringBuilder();
        tvIds.append(",size=" + epList.size() + ",tvIds:");
        Iterator iterator = epList.iterator();
        while (iterator.hasNext())
        {
          EPGData epg = (EPGData)iterator.next();
          tvIds.append(epg.getTvQid());
          tvIds.append(",");
        }
        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "FetchLastEpisodeList", tvIds.toString() });


        EpisodeListTask.this.total = Math.min(evaluateResult.total, 10000);
        EpisodeListTask.this.lastList.addAll(epList);
        boolean hasMore = evaluateResult.hasMore;
        EpisodeListTask.this.nextPos = evaluateResult.pos;
        if (hasMore)
        {
          try {
            Thread.sleep(50L);
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }
          ITVApi.episodeListApi().callSync(
                  new LastListCallback(this.isVipAuthorized),
                  EpisodeListTask.this.album.qpId, String.valueOf(EpisodeListTask.this.nextPos), String.valueOf(60),
                          this.isVipAuthorized ? "1" : "2", "1", GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "0");
        }
      }
    }
  }

  /**
   * Runs each page request from the handler thread. Every outcome posts either 100 (next page),
   * 101 (done) or 102 (error), which keeps the waiting caller from blocking forever.
   */
  private class FullListCallback
          implements IApiCallback
  {
    public FullListCallback() {}

    public void onSuccess(Object result)
    {
      handleResult((EpisodeListResult)result);
    }

    /**
     * Message 102 ends the fetch; the pages received so far stay in fullList.
     */
    public void onException(ApiException exception)
    {
      LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "MyCallbackEx.onException(" + exception + ")" });

      TrackInfo info = new TrackInfo();
      info.setName(exception.getCode());
      EpisodeListTask.this.fullStat.update(info);
      if (EpisodeListTask.this.handler != null) {
        EpisodeListTask.this.handler.sendEmptyMessage(102);
      }
    }

    public void handleResult(EpisodeListResult evaluateResult)
    {
      // A null result is treated as an error and also ends the wait.
      if (evaluateResult == null) {
        LogUtils.e(EpisodeListTask.this.logTag, new Object[] { "result is null" });
        if (EpisodeListTask.this.handler != null) {
          EpisodeListTask.this.handler.sendEmptyMessage(102);
        }
        return;
      }

      TrackInfo trackInfo = new TrackInfo();
      EpisodeListTask.this.fullStat.stop(trackInfo);

      List epList = evaluateResult.getEPGList();

      // An empty page ends paging as a normal finish, even if earlier pages reported more.
      if (ListUtils2.isEmpty(epList))
      {
        if (EpisodeListTask.this.handler != null) {
          EpisodeListTask.this.handler.sendEmptyMessage(101);
        }
        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "episode data is empty" });
      }
      else
      {
        StringBuilder sb = new StringBuilder();
        sb.append(",size=" + epList.size() + ",tvIds:");
        Iterator localIterator = epList.iterator();
        while (localIterator.hasNext())
        {
          EPGData epg = (EPGData)localIterator.next();
          sb.append(epg.getTvQid());
          sb.append(",");
        }
        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "FetchFullEpisodeList", sb.toString() });


        EpisodeListTask.this.total = Math.min(evaluateResult.total, 10000);
        EpisodeListTask.this.fullList.addAll(epList);

        boolean hasMore = evaluateResult.hasMore;
        // The next request starts at the position the server returned, not at the count received
        // so far.
        EpisodeListTask.this.fullPos = evaluateResult.pos;

        LogUtils.d(EpisodeListTask.this.logTag, new Object[] { "onSuccess() pos:", Integer.valueOf(EpisodeListTask.this.fullPos), ", has:", Boolean.valueOf(hasMore) });
        if (hasMore)
        {
          try {
            Thread.sleep(50L);
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }
          if (EpisodeListTask.this.handler != null) {
            EpisodeListTask.this.handler.sendEmptyMessage(100);
          }
        }
        else if (EpisodeListTask.this.handler != null)
        {
          EpisodeListTask.this.handler.sendEmptyMessage(101);
        }
      }
    }
  }
}
