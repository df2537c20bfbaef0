package com.norlelor.video.api.executor;

public final class LargeStackThread extends Thread
{
  private static final long STACK_SIZE = 8192L;
  private static int threadCounter = 0;

  private static synchronized int nextThreadId()
  {
    int threadId = threadCounter;
    threadCounter = threadId + 1;
    return threadId;
  }

  public LargeStackThread()
  {
    // Auto-named "Thread8K-n", numbered from 0 through a synchronized counter. 8192 is the
    // requested stack size in bytes, which the JVM may ignore.
    super(null, null, "Thread8K-" + nextThreadId(), STACK_SIZE);
  }

  private LargeStackThread(Runnable runnable)
  {
    super(null, runnable, "Thread8K-" + nextThreadId(), STACK_SIZE);
  }

  private LargeStackThread(String name)
  {
    super(null, null, name, STACK_SIZE);
  }

  public LargeStackThread(Runnable runnable, String name)
  {
    super(null, runnable, name, STACK_SIZE);
  }
}
