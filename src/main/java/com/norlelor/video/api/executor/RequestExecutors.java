package com.norlelor.video.api.executor;

public final class RequestExecutors
{
  /**
   * One shared instance is created when the class loads, and getDefault always returns it.
   */
  private static final RequestExecutor DEFAULT = new DefaultRequestExecutor("TVApi");

  public static RequestExecutor getDefault()
  {
    return DEFAULT;
  }

  private static RequestExecutor createExecutor(String paramString, int paramInt)
  {
    return new DefaultRequestExecutor(paramString, paramInt);
  }

  public static RequestExecutor getExecutor(String paramString)
  {
    // Returns a new executor on every call, always with pool size 2.
    return new DefaultRequestExecutor(paramString, 2);
  }

  private static RequestExecutor createSyncExecutor(String paramString, int paramInt, boolean paramBoolean)
  {
    return new DefaultRequestExecutor(paramString, paramInt, paramBoolean);
  }
}
