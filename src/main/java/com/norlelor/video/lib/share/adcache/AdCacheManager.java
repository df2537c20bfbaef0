package com.norlelor.video.lib.share.adcache;

import com.norlelor.sdk.player.IAdCacheManager;

/**
 * Queues ad cache tasks, reports through one CacheListener, and answers whether a given task is
 * already cached.
 */
public abstract interface AdCacheManager
{
  public abstract void addTask(IAdCacheManager.AdCacheTaskInfo taskInfo);

  public abstract void setAdCallback(CacheListener listener);

  public abstract void setMaxAdCacheNum(int adType, long maxNum);

  public abstract boolean isCached(IAdCacheManager.AdCacheTaskInfo taskInfo);
}
