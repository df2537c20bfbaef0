package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Strings default to empty rather than null, so callers can read them without null checks;
 * vip_info alone starts null.
 */
public class CommonUserInfo
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public String accountType = "";
  public String birthday = "";
  public int city = 0;
  public String email = "";
  public String icon = "";
  public String nickname = "";
  public String phone = "";
  public String real_name = "";
  public String regip = "";
  public String suid = "";
  public String uid = "";
  public String user_name = "";
  public GalaVipInfo vip_info = null;

  /**
   * May return null when no vip info was set.
   */
  public GalaVipInfo getVipInfo()
  {
    return this.vip_info;
  }

  public void setVip_Info(GalaVipInfo paramGalaVipInfo)
  {
    this.vip_info = paramGalaVipInfo;
  }
}
