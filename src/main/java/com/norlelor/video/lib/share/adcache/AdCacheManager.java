package com.norlelor.video.lib.share.adcache;

import com.norlelor.sdk.player.IAdCacheManager;

/**
 * Queues ad cache tasks, reports through one CacheListener, and answers whether a given task is
 * already cached.
 */
public abstract interface AdCacheManager
{
  public abstract void addTask(IAdCacheManager.AdCacheTaskInfo paramAdCacheTaskInfo);

  public abstract void setAdCallback(CacheListener paramCacheListener);

  public abstract void setMaxAdCacheNum(int paramInt, long paramLong);

  public abstract boolean isCached(IAdCacheManager.AdCacheTaskInfo paramAdCacheTaskInfo);
}
