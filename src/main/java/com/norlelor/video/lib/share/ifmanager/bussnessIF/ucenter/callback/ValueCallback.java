package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback;

public abstract interface ValueCallback
{
  /**
   * Delivers a string with an int in one call; neither is validated here.
   */
  public abstract void onResult(String qpId, int value);
}
