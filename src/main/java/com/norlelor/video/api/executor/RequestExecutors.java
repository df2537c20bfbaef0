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

  private static RequestExecutor createExecutor(String name, int poolSize)
  {
    return new DefaultRequestExecutor(name, poolSize);
  }

  public static RequestExecutor getExecutor(String name)
  {
    // Returns a new executor on every call, always with pool size 2.
    return new DefaultRequestExecutor(name, 2);
  }

  private static RequestExecutor createSyncExecutor(String name, int poolSize, boolean syncMode)
  {
    return new DefaultRequestExecutor(name, poolSize, syncMode);
  }
}
