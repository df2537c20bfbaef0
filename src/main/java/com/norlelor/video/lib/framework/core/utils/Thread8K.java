/*
 * Builds threads for short tasks, passing an 8 KB stack size and a null group to Thread's
 * four-argument constructor. Unnamed threads take numbers 0, 1, 2 from one static counter.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread with a small (8 KB) requested stack, for short one-off tasks. Unnamed ones are called
 * "Thread8K-n".
 */
public class Thread8K extends Thread {
    private static final long STACK_SIZE = 8 * 1024;
    private static final AtomicInteger COUNT = new AtomicInteger();

    public Thread8K(Runnable target) {
        super(null, target, "Thread8K-" + COUNT.getAndIncrement(), STACK_SIZE);
    }

    public Thread8K(Runnable target, String name) {
        super(null, target, name, STACK_SIZE);
    }
}
