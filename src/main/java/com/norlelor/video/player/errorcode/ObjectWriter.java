package com.norlelor.video.player.errorcode;

/**
 * Stores a value under a string key for later reading.
 */
public abstract interface ObjectWriter<T>
{
  public abstract void write(String key, T value);
}
