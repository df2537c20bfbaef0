package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

import java.lang.ref.WeakReference;

// Forwards callbacks to the target only while it is still reachable.
public abstract class WeakUpgradeCallback<T>
  implements UpgradeCallback
{
  /**
   * Held weakly so the target can be collected while the upgrade flow still holds this callback.
   * After that, events are dropped.
   */
  private WeakReference<T> callbackRef;

  public WeakUpgradeCallback(T callback)
  {
    this.callbackRef = new WeakReference<>(callback);
  }

  protected abstract void dispatchCancel(T callback);

  protected abstract void dispatchConfirm(T callback);

  @Override
  public void onCancel()
  {
    // The target is read once into a local so it cannot be cleared between the check and the
    // dispatch.
    T t = this.callbackRef.get();
    if (t != null)
      dispatchCancel(t);
  }

  @Override
  public void onConfirm()
  {
    T t = this.callbackRef.get();
    if (t != null)
      dispatchConfirm(t);
  }
}
