package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

public class AuthVipVideo
  implements Serializable
{
  public String chl_u = null;
  public String cu = null;
  public String pt = null;
  public String prv = null;
  public String t = null;
  public String u_type = null;
  public String u = null;
  public String v_level = null;
  public String v_type = null;
  public String cid = null;
  public String v = null;

  /**
   * True only when prv is exactly "1"; null or any other value gives false.
   */
  public boolean canPreview()
  {
    return (this.prv != null) && (this.prv.equals("1"));
  }
}
