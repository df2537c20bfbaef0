package com.norlelor.imageprovider.util;

/**
 * Thread created with a requested stack size of 8 * 1024 = 8192 bytes. Unnamed instances are
 * called Thread8K-0, Thread8K-1, and so on.
 */
public class BigStackThread extends Thread {
    private static int threadCount = 0;
    private static final long STACK_SIZE = 8 * 1024;

    /**
     * Synchronized so that threads constructed concurrently get distinct numbers.
     */
    private static synchronized int nextId() {
        return threadCount++;
    }

    public BigStackThread() {
        super(null, null, "Thread8K-" + nextId(), STACK_SIZE);
    }

    public BigStackThread(Runnable target) {
        super(null, target, "Thread8K-" + nextId(), STACK_SIZE);
    }

    public BigStackThread(String threadName) {
        super(null, null, threadName, STACK_SIZE);
    }

    public BigStackThread(Runnable target, String threadName) {
        super(null, target, threadName, STACK_SIZE);
    }
}
