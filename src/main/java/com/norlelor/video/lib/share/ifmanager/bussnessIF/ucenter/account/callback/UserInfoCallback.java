package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;

public abstract interface UserInfoCallback
{
  /**
   * Takes com.norlelor.tvapi.tv3.ApiException, a different type from the one AccountCallback uses.
   */
  public abstract void onError(ApiException exception);
  
  public abstract void onSuccess3(UserInfoBean data);
}
