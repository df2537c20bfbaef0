package com.norlelor.video.player.ui.ad;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;

/**
 * Base of the web bridge functions. It serves the JSON params and signals finish through the
 * listener.
 */
public class WebFunctionBase
  implements WebSDKFunContract.IFunBase
{
  private JSONObject params;
  private AdWebCallback statusListener;
  /**
   * getLogTag is called during construction, before a subclass's own fields are set, so an
   * override must return a constant.
   */
  protected final String logTag = getLogTag();

  public WebFunctionBase(JSONObject json)
  {
    params = json;
  }

  @Override
  public String getParams()
  {
    // With no params, an empty string is returned, not null.
    String ret = "";
    if (params != null) {
      LogUtils.d(logTag, "getParams() json=" + params);
      ret = params.toJSONString();
    }

    return ret;
  }

  @Override
  public String getSupportMethodList(String data)
  {
    return "";
  }

  @Override
  public String getUserInfoParams(String data)
  {
    return "";
  }

  @Override
  public void finish()
  {
    LogUtils.d(logTag, "finish()");
    if (statusListener != null)
      statusListener.onShow();
  }

  protected String getLogTag()
  {
    return "Player/FunctionSDKBase";
  }

  public void setStatusListener(AdWebCallback listener)
  {
    statusListener = listener;
  }
}
