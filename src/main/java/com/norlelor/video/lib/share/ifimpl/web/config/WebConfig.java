package com.norlelor.video.lib.share.ifimpl.web.config;

import com.alibaba.fastjson.JSONObject;

public interface WebConfig
{
  public abstract String getParam(String key);

  public abstract String getParams();

  public abstract void setListener(Listener listener);

  /**
   * One onResult overload receives raw text and the other an already parsed JSON object.
   */
  public static abstract interface Listener
  {
    public abstract void onResult(String result);

    public abstract void onResult(JSONObject result);
  }
}
