package com.norlelor.video.api.executor;

public final class LargeStackThread extends Thread
{
  private static final long STACK_SIZE = 8192L;
  private static int threadCounter = 0;

  private static synchronized int nextThreadId()
  {
    int i = threadCounter;
    threadCounter = i + 1;
    return i;
  }

  public LargeStackThread()
  {
    // Auto-named "Thread8K-n", numbered from 0 through a synchronized counter. 8192 is the
    // requested stack size in bytes, which the JVM may ignore.
    super(null, null, "Thread8K-" + nextThreadId(), 8192L);
  }

  private LargeStackThread(Runnable paramRunnable)
  {
    super(null, paramRunnable, "Thread8K-" + nextThreadId(), 8192L);
  }

  private LargeStackThread(String paramString)
  {
    super(null, null, paramString, 8192L);
  }

  public LargeStackThread(Runnable paramRunnable, String paramString)
  {
    super(null, paramRunnable, paramString, 8192L);
  }
}
