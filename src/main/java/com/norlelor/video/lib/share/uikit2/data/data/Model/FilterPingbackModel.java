package com.norlelor.video.lib.share.uikit2.data.data.Model;

import java.io.Serializable;

public class FilterPingbackModel
  implements Serializable
{
  /**
   * Fixed at 1, so stored instances stay readable as long as the field layout remains compatible.
   */
  private static final long serialVersionUID = 1L;
  private String block;
  private String rpage;
  private String rseat;
  private SOURCE source;
  
  public FilterPingbackModel() {}
  
  public SOURCE getSource()
  {
    return this.source;
  }
  
  public void setSource(SOURCE source)
  {
    this.source = source;
  }
  
  public String getRpage()
  {
    return this.rpage;
  }
  
  public void setRpage(String rpage)
  {
    this.rpage = rpage;
  }
  
  public String getBlock()
  {
    return this.block;
  }
  
  public void setBlock(String block)
  {
    this.block = block;
  }
  
  public String getRseat()
  {
    return this.rseat;
  }
  
  public void setRseat(String rseat)
  {
    this.rseat = rseat;
  }
  
  /**
   * Enum constants serialize by name, so renaming PT, PS or ZS breaks reading stored instances.
   */
  public static enum SOURCE
  {
    PT,
    PS,
    ZS;
    
    private SOURCE() {}
  }
}
