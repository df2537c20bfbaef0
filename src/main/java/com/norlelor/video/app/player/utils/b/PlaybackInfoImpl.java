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
  
  public void start()
  {
    this.startTime = SystemClock.uptimeMillis();
    this.started = true;
  }
  
  public void setStopped(boolean stopped)
  {
    // Measured on the uptime clock, which ignores wall-clock changes and deep sleep. It is
    // recomputed on every call, whether stopping or resuming.
    this.elapsedTime = (SystemClock.uptimeMillis() - this.startTime);
    this.stopped = stopped;
    // Fires after both fields are set, so the listener sees consistent state.
    notifyListener();
  }
  
  public void update(TrackInfo trackInfo)
  {
    // A null track, or one with no ids, keeps the previous ids, count and label.
    if ((trackInfo != null) && (!ListUtils.isEmpty(trackInfo.getIds())))
    {
      this.idList = toLongList(trackInfo.getIds());
      this.count = trackInfo.getIndex();
      this.label = trackInfo.getName();
    }
  }
  
  /**
   * Copies each Integer into a new list, so [3, 7] becomes [3L, 7L]. A null element throws on
   * unboxing.
   */
  private static final List<Long> toLongList(List<Integer> ids)
  {
    List<Long> longIds = new ArrayList<>();
    for (Integer id : ids) {
      longIds.add(Long.valueOf(id.intValue()));
    }
    return longIds;
  }
  
  @Override
  public void setListener(PlaybackInfo.Listener listener)
  {
    this.listener = listener;
  }
  
  private void notifyListener()
  {
    if (this.listener != null) {
      this.listener.onChanged(this);
    }
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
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
