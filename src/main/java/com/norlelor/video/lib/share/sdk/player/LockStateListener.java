package com.norlelor.video.lib.share.sdk.player;

/**
 * Single callback carrying the new lock flag.
 */
public abstract interface LockStateListener
{
  public abstract void onLockChanged(boolean enable);
}
