package com.norlelor.video.player.errorcode;

import java.util.Map;

public class TypeUtils2
{
  /**
   * Unchecked cast: the caller picks T, and nothing checks it at runtime.
   */
  public static <T> Class<T> mapClass()
  {
    return (Class<T>) Map.class;
  }
}
