package com.norlelor.sdk.player;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ads.cache.BaseAdCacheManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton that keeps the Java list of cache strategies and forwards strategies,
 * tasks and the info listener to native code.
 */
public class AdCacheManagerImpl
  extends BaseAdCacheManager
{
  private static final String TAG = "AdCacheManagerImpl@";
  private static AdCacheManagerImpl mInstance;
  /**
   * Strategies are kept in registration order, and getRootPath returns the path of the first one
   * that matches.
   */
  private List<IAdCacheManager.IAdCacheStrategy> mAdCacheStrategies = new CopyOnWriteArrayList();
  private IAdCacheManager.OnAdCacheInfoListener mInfoListener;
  private AtomicBoolean isInitializedListener = new AtomicBoolean(false);

  private AdCacheManagerImpl()
  {
  }

  public static synchronized AdCacheManagerImpl getInstance()
  {
    if (mInstance == null)
      mInstance = new AdCacheManagerImpl();
    return mInstance;
  }

  @Override
  public synchronized String getRootPath(int cacheType)
  {
    if (this.mAdCacheStrategies != null)
    {
      Iterator iterator = this.mAdCacheStrategies.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          break;
        IAdCacheManager.IAdCacheStrategy strategy = (IAdCacheManager.IAdCacheStrategy)iterator.next();
        // A strategy matches when its type shares at least one bit with cacheType. For example, a
        // cacheType of 3 matches a strategy of type 2.
        if ((cacheType & strategy.getAdCacheType()) != 0)
        {
          String path = strategy.getCachePath();
          return path;
        }
      }
    }
    // Returns an empty string, not null, when there are no strategies or none match.
    return "";
  }

  @Override
  public synchronized void setOnAdCacheInfoListenter(IAdCacheManager.OnAdCacheInfoListener listener)
  {
    LogUtils.i("AdCacheManagerImpl@", ">>setOnAdCacheInfoListenter isInitializedListener = :" + this.isInitializedListener.get());
    // Only the first non-null listener is kept and registered with native code. Later calls, and
    // null arguments, change nothing.
    if ((listener != null) && (!this.isInitializedListener.get()))
    {
      this.mInfoListener = listener;
      native_setupAdCacheInfoListener(new WeakReference(this));
      this.isInitializedListener.set(true);
    }
  }

  @Override
  public synchronized void addCacheStrategy(IAdCacheManager.IAdCacheStrategy strategy)
  {
    LogUtils.i("AdCacheManagerImpl@", ">>addAdCacheStrategy stragety = :" + strategy);
    if (!this.mAdCacheStrategies.contains(strategy))
      this.mAdCacheStrategies.add(strategy);
    // This runs even when the strategy is already in the list, so native code sees every call,
    // including duplicates.
    native_addAdCacheStrategy(strategy);
  }

  @Override
  public void addTask(IAdCacheManager.AdCacheTaskInfo taskInfo)
  {
    if (taskInfo != null)
    {
      LogUtils.i("AdCacheManagerImpl@", ">>addTask task = :" + taskInfo.toJsonString());
      native_addCacheTask(taskInfo.toJsonString());
    }
  }

  @Override
  public String getRenameFileName(String fileName, int cacheType)
  {
    // Cache type 8 masks the ".mp4" extension in the file name
    switch (cacheType)
    {
    case 8:
      // Every ".mp4" in the name is replaced, so "a.mp4" becomes "a_mp4". For this type, fileName
      // must be non-null.
      fileName = fileName.replace(".mp4", "_mp4");
      break;
    default:
      break;
    }
    return fileName;
  }

  private native void native_addAdCacheStrategy(IAdCacheManager.IAdCacheStrategy strategy);

  private native void native_addCacheTask(String taskJson);

  private native void native_setupAdCacheInfoListener(WeakReference<AdCacheManagerImpl> managerRef);

  // Called from native code with the cache info as JSON
  private synchronized void notifyAdCacheInfoFromNative(String infoJson)
  {
    LogUtils.i("AdCacheManagerImpl@", ">>notifyAdCacheInfoFromNative infoJson = :" + infoJson);
    // A callback that arrives before any listener is set is logged and then dropped.
    if (this.mInfoListener != null)
      this.mInfoListener.onAdCacheInfo(infoJson);
  }
}
