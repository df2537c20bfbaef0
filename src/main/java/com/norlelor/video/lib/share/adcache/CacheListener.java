package com.norlelor.video.lib.share.adcache;

/**
 * Reports the result of ad caching: onFailed carries two strings and an int code, onFinish takes
 * nothing.
 */
public abstract interface CacheListener
{
  public abstract void onFailed(String paramString1, String paramString2, int paramInt);

  public abstract void onFinish();
}
