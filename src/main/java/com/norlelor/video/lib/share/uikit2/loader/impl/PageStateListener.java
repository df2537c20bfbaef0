package com.norlelor.video.lib.share.uikit2.loader.impl;

/**
 * Callbacks from PageStateDispatcher; every registered listener receives each one.
 */
public abstract interface PageStateListener
{
  public abstract void onActive();

  public abstract void onInactive();

  public abstract void onKeyActiveChanged();

  public abstract void onResumed();
}
