package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean;

/**
 * Plain public fields; unset status is 0, vip false, strings null.
 */
public class AccountInfo
{
  public String avatarUrl;
  public String email;
  public String phone;
  public String sessionId;
  public int status;
  public String token;
  public String username;
  public boolean vip;
}
