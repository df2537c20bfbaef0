package com.norlelor.video.lib.share.data.viewmodel;

import android.os.Bundle;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.data.lifecycle.Lifecycle;
import com.norlelor.video.lib.share.data.viewinter.IViewLifecycle;
import com.norlelor.video.lib.share.data.viewinter.ViewTarget;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base view model that records which lifecycle events it has seen and turns its UiHandler on
 * between onCreate and onDestroy.
 */
public abstract class BaseViewModel<V extends ViewTarget>
  implements IViewLifecycle
{
  protected String TAG = "BaseViewModel";
  protected final Object mMutex;
  protected final V mView;
  protected final UiHandler mUiHandler;
  private boolean mActive;
  private static final boolean DEBUG = true;
  private static final AtomicLong GUID_PROVIDER = new AtomicLong(0L);
  
  public BaseViewModel(V view)
  {
    this.mView = view;
    this.mMutex = new Object();
    this.mUiHandler = new UiHandler();
  }
  
  /**
   * Event numbers map 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy; other values are
   * ignored and there is no save-state event.
   */
  public void onLifecycleChanged(Lifecycle data, int event, Object param)
  {
    switch (event)
    {
    case 1: 
      // CAST yields null when param is missing or not a Bundle, so onCreate must accept a null
      // bundle.
      onCreate(CAST(param, Bundle.class));
      break;
    case 3: 
      onResume();
      break;
    case 2: 
      onStart();
      break;
    case 5: 
      onStop();
      break;
    case 4: 
      onPause();
      break;
    case 6: 
      onDestroy();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    LogUtils.i(this.TAG, "onCreate called.");
    updateLifecycleState(1);
    // onActiveChanged(true) runs before the UI handler is enabled.
    setActive(true);
    this.mUiHandler.setEnabled(true);
  }
  
  public void onStart()
  {
    LogUtils.i(this.TAG, "onStart called.");
    updateLifecycleState(2);
  }
  
  public void onResume()
  {
    LogUtils.i(this.TAG, "onResume called.");
    updateLifecycleState(3);
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    LogUtils.i(this.TAG, "onSaveInstanceState called.");
  }
  
  public void onPause()
  {
    LogUtils.i(this.TAG, "onPause called.");
    
    updateLifecycleState(4);
  }
  
  public void onStop()
  {
    LogUtils.i(this.TAG, "onStop called.");
    
    updateLifecycleState(5);
  }
  
  public void onDestroy()
  {
    LogUtils.i(this.TAG, "onDestroy called.");
    // onActiveChanged(false) runs while the UI handler is still enabled, and both happen before
    // destroy is recorded.
    setActive(false);
    this.mUiHandler.setEnabled(false);
    
    updateLifecycleState(6);
  }
  
  public boolean isActive()
  {
    return this.mActive;
  }
  
  private void setActive(boolean active)
  {
    this.mActive = active;
    onActiveChanged(this.mActive);
  }
  
  protected void onActiveChanged(boolean isActive) {}
  
  public UiHandler getUiHandler()
  {
    return this.mUiHandler;
  }
  
  public Object getMutex()
  {
    return this.mMutex;
  }
  
  /**
   * Process-wide and thread-safe; the first call returns 1 and each later call returns one more.
   */
  public static long getGUID()
  {
    return GUID_PROVIDER.incrementAndGet();
  }
  
  // Bit mask of lifecycle events already seen, one bit per event number.
  private int mState = 0;
  
  /**
   * Event numbers must stay below 32: Java uses only the low five bits of a shift count, so event
   * 33 would set the same bit as event 1.
   */
  protected void updateLifecycleState(int lifecycleEvent)
  {
    if (lifecycleEvent >= 0) {
      this.mState |= 1 << lifecycleEvent;
    }
  }
  
  protected void removeLifecycleState(int lifecycle)
  {
    if (lifecycle >= 0) {
      // Shift binds tighter than XOR, so this clears just that bit; for event 3 the mask is all
      // ones except bit 3.
      this.mState &= (1 << lifecycle ^ 0xFFFFFFFF);
    }
  }
  
  private boolean isLifecycleCalled(int event)
  {
    if (event >= 0) {
      return (this.mState & 1 << event) != 0;
    }
    return false;
  }
  
  protected static <C> C CAST(Object o, Class<C> cls)
  {
    // Returns null instead of throwing when the object is null, the class is null or the types do
    // not match.
    if ((o == null) || (cls == null) || (!cls.isAssignableFrom(o.getClass()))) {
      return null;
    }
    return (C)o;
  }
}
