package com.norlelor.video.app.player.utils.b;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackInfoImpl implements PlaybackInfo
{
  private String label;
  private String url;
  private String title;
  private long startTime;
  private long elapsedTime;
  private long count;
  private boolean started;
  private boolean stopped;
  private List<Long> idList;
  private PlaybackInfo.Listener listener;
  
  @Override
  public boolean isStarted()
  {
    return this.started;
  }
  
  @Override
  public long getElapsedTime()
  {
    return this.elapsedTime;
  }
  
  @Override
  public List<Long> getIdList()
  {
    return this.idList;
  }
  
  @Override
  public long getCount()
  {
    return this.count;
  }
  
  @Override
  public boolean isStopped()
  {
    return this.stopped;
  }
  
  @Override
  public String getLabel()
  {
    return this.label;
  }
  
  public void setStopped(boolean paramBoolean)
  {
    // Measured on the uptime clock, which ignores wall-clock changes and deep sleep. It is
    // recomputed on every call, whether stopping or resuming.
    this.elapsedTime = (SystemClock.uptimeMillis() - this.startTime);
    this.stopped = paramBoolean;
    // Fires after both fields are set, so the listener sees consistent state.
    notifyListener();
  }
  
  public void update(TrackInfo paramTrackInfo)
  {
    // A null track, or one with no ids, keeps the previous ids, count and label.
    if ((paramTrackInfo != null) && (!ListUtils.isEmpty(paramTrackInfo.getIds())))
    {
      this.idList = toLongList(paramTrackInfo.getIds());
      this.count = paramTrackInfo.getIndex();
      this.label = paramTrackInfo.getName();
    }
  }
  
  /**
   * Copies each Integer into a new list, so [3, 7] becomes [3L, 7L]. A null element throws on
   * unboxing.
   */
  private static final List<Long> toLongList(List<Integer> paramList)
  {
    List<Long> localList = new ArrayList<>();
    for (Integer localInteger : paramList) {
      localList.add(Long.valueOf(localInteger.intValue()));
    }
    return localList;
  }
  
  @Override
  public void setListener(PlaybackInfo.Listener paramListener)
  {
    this.listener = paramListener;
  }
  
  private void notifyListener()
  {
    if (this.listener != null) {
      this.listener.onChanged(this);
    }
  }
  
  public void setUrl(String paramString)
  {
    this.url = paramString;
  }
  
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  @Override
  public String getUrl()
  {
    return this.url;
  }
  
  @Override
  public String getTitle()
  {
    return this.title;
  }
}
