package com.norlelor.video.app.player.utils.b;

import java.util.List;

/**
 * Forwards every read to one PlaybackInfoImpl that it creates and owns.
 */
public class DelegatingPlaybackInfo implements PlaybackInfo
{
  private PlaybackInfoImpl source = new PlaybackInfoImpl();
  
  public void setUrlAndTitle(String url, String title)
  {
    this.source.setUrl(url);
    this.source.setTitle(title);
    this.source.start();
  }
  
  /**
   * The track is applied before setStopped because setStopped notifies the listener, which must
   * see the new track data.
   */
  public void update(TrackInfo trackInfo)
  {
    this.source.update(trackInfo);
    this.source.setStopped(false);
  }
  
  /**
   * Same order as update. Elapsed time is taken at the moment of this call.
   */
  public void stop(TrackInfo trackInfo)
  {
    this.source.update(trackInfo);
    this.source.setStopped(true);
  }
  
  @Override
  public String getLabel()
  {
    return this.source.getLabel();
  }
  
  @Override
  public List<Long> getIdList()
  {
    return this.source.getIdList();
  }
  
  @Override
  public long getCount()
  {
    return this.source.getCount();
  }
  
  @Override
  public String getTitle()
  {
    return this.source.getTitle();
  }
  
  @Override
  public String getUrl()
  {
    return this.source.getUrl();
  }
  
  @Override
  public long getElapsedTime()
  {
    return this.source.getElapsedTime();
  }
  
  @Override
  public boolean isStarted()
  {
    return this.source.isStarted();
  }
  
  @Override
  public boolean isStopped()
  {
    return this.source.isStopped();
  }
  
  @Override
  public void setListener(PlaybackInfo.Listener listener)
  {
    this.source.setListener(listener);
  }
}
