package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.type.UserType;

/**
 * Mutable holder; setters store values as given, with no checks, so null is accepted.
 */
public class UserInfoBean2
{
  private String avatarUrl;
  /**
   * Typed as the tv3 ApiException, so it cannot hold the exception AccountCallback.onError
   * receives.
   */
  private ApiException error;
  private boolean loggedIn;
  private String nickname;
  private String phone;
  private String token;
  private UserType userType;
  private String userId;
  private boolean vip;
  
  public String getAvatarUrl()
  {
    return this.avatarUrl;
  }
  
  public ApiException getError()
  {
    return this.error;
  }
  
  /**
   * False until setLoggedIn runs; error is set independently, so both may need checking.
   */
  public boolean getLoggedIn()
  {
    return this.loggedIn;
  }
  
  public String getNickname()
  {
    return this.nickname;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setAvatarUrl(String paramString)
  {
    this.avatarUrl = paramString;
  }
  
  public void setError(ApiException paramApiException)
  {
    this.error = paramApiException;
  }
  
  public void setLoggedIn(boolean paramBoolean)
  {
    this.loggedIn = paramBoolean;
  }
  
  public void setNickname(String paramString)
  {
    this.nickname = paramString;
  }
  
  public void setPhone(String paramString)
  {
    this.phone = paramString;
  }
  
  public void setToken(String paramString)
  {
    this.token = paramString;
  }
  
  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }
  
  public void setUserType(UserType paramUserType)
  {
    this.userType = paramUserType;
  }
  
  public void setVip(boolean paramBoolean)
  {
    this.vip = paramBoolean;
  }
}
