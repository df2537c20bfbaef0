package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

/**
 * WeakUpgradeCallback implements this and forwards each event to a weakly held target.
 */
public abstract interface UpgradeCallback
{
  public abstract void onCancel();

  public abstract void onConfirm();
}
