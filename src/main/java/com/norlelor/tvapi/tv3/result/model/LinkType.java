package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Plain holder; every field stays null until assigned.
 */
public class LinkType
  implements Serializable
{
  public String aid;
  public String amount;
  public String cid;
  public String payautorenew;
  public String type;
  public String url;
  public String vipType;
}
