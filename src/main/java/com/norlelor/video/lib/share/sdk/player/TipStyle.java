package com.norlelor.video.lib.share.sdk.player;

/**
 * Style values set by chained setters. The margins and gravity start at -1 rather than 0 until
 * set.
 */
public class TipStyle
{
  private String label;
  private int marginTop = -1;
  private int marginBottom = -1;
  private int gravity = -1;
  
  public TipStyle setLabel(String label)
  {
    this.label = label;
    return this;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public TipStyle setMarginTop(int marginTop)
  {
    this.marginTop = marginTop;
    return this;
  }
  
  public int getMarginTop()
  {
    return this.marginTop;
  }
  
  public TipStyle setMarginBottom(int marginBottom)
  {
    this.marginBottom = marginBottom;
    return this;
  }
  
  public int getMarginBottom()
  {
    return this.marginBottom;
  }
}
