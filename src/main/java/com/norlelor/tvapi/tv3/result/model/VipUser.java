package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Either VipInfo field stays null when never assigned.
 */
public class VipUser
  implements Serializable
{
  public VipInfo tv_tennis_vip;
  public VipInfo tv_vip_info;
}
