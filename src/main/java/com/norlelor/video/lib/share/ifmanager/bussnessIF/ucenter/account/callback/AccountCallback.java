package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean2;

public abstract interface AccountCallback
{
  /**
   * This ApiException is com.norlelor.video.api's, not the tv3 type used by UserInfoCallback.
   */
  public abstract void onError(ApiException exception);
  
  public abstract void onSuccess(UserInfoBean2 userInfo);
}
