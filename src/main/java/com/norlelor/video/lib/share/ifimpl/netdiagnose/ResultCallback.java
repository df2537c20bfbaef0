package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import java.util.Map;

public abstract interface ResultCallback
{
  /**
   * Receives one diagnose result as a map of named values.
   */
  public abstract void onResult(Map<String, Object> result);
}
