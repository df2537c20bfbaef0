package com.norlelor.video.lib.share.ifimpl.netdiagnose;

public abstract interface CompletionCallback
{
  /**
   * Completion signal only; it takes no arguments, so it carries no result.
   */
  public abstract void onComplete();
}
