package com.norlelor.video.api;

import java.util.List;

/**
 * Exposes a request's key and its parameter list.
 */
public abstract interface RequestInfo
{
  public abstract String getKey();

  public abstract List<String> getParams();
}
