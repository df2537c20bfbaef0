package com.norlelor.video.app.player.utils.b;

import java.util.List;

public class TrackInfo
{
  private List<Integer> ids;
  private int index;
  private String name;
  
  /**
   * Returns this, so calls can be chained.
   */
  public TrackInfo setName(String name)
  {
    this.name = name;
    return this;
  }
  
  public List<Integer> getIds()
  {
    return this.ids;
  }
  
  public int getIndex()
  {
    return this.index;
  }
  
  public String getName()
  {
    return this.name;
  }
}
