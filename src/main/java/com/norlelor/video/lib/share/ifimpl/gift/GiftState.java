package com.norlelor.video.lib.share.ifimpl.gift;

public class GiftState
{
  /**
   * volatile, so writes from API callbacks are visible to other threads.
   */
  private static volatile boolean signSucceeded;
  private static volatile int cachedSignDays;

  public static void setCachedSignDays(int signDays)
  {
    cachedSignDays = signDays;
  }

  public static void setSignSucceeded(boolean succeeded)
  {
    signSucceeded = succeeded;
  }
}
