package com.norlelor.video.lib.share.common.configs;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStateManager
{
  private static DeviceStateManager instance = null;
  private int state;
  /**
   * Copy-on-write lets notifyStateChanged iterate while listeners are added or removed, without a
   * ConcurrentModificationException.
   */
  private final List<StateListener> listeners = new CopyOnWriteArrayList();
  private Context context;
  
  /**
   * Only the first creation counts: if getInstance ran earlier, the instance is already bound to
   * the application context and this call does nothing.
   */
  public static synchronized void init(Context context)
  {
    if (instance == null) {
      instance = new DeviceStateManager(context);
    }
  }
  
  public static synchronized DeviceStateManager getInstance()
  {
    if (instance == null) {
      instance = new DeviceStateManager(AppRuntimeEnv.get().getApplicationContext());
    }
    return instance;
  }
  
  private DeviceStateManager(Context context)
  {
    this.context = context;
  }
  
  /**
   * Listeners are notified on every call, even when the value is unchanged, and they run on the
   * caller's thread.
   */
  public void setState(int state)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("DeviceManager", "setState(" + state + ")");
    }
    this.state = state;
    notifyStateChanged(this.state);
  }
  
  private void notifyStateChanged(int state)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d("DeviceManager", "notifyStateChanged(" + state + ")");
    }
    for (StateListener listener : this.listeners) {
      listener.onStateChanged(state);
    }
  }
  
  public static abstract interface StateListener
  {
    public abstract void onStateChanged(int state);
  }
}
