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
  
  public void setSource(SOURCE paramSOURCE)
  {
    this.source = paramSOURCE;
  }
  
  public String getRpage()
  {
    return this.rpage;
  }
  
  public void setRpage(String paramString)
  {
    this.rpage = paramString;
  }
  
  public String getBlock()
  {
    return this.block;
  }
  
  public void setBlock(String paramString)
  {
    this.block = paramString;
  }
  
  public String getRseat()
  {
    return this.rseat;
  }
  
  public void setRseat(String paramString)
  {
    this.rseat = paramString;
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
