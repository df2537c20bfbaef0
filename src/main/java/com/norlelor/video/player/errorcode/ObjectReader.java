package com.norlelor.video.player.errorcode;

/**
 * Reads the value stored under a string key.
 */
public abstract interface ObjectReader<T>
{
  public abstract T read(String key);
}
