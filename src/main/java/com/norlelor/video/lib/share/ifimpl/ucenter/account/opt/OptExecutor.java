/*
 * Provides one shared pool on which the opt tasks run one at a time, in the order they were
 * submitted. With a core size of zero, the lone worker exits after 60 seconds idle and a fresh,
 * freshly numbered thread is created when the next task arrives.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OptExecutor {
    /**
     * With max 1 and an unbounded queue, the pool never grows past one thread, so later tasks wait
     * in the queue instead of being rejected.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("token"));

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {

        private int threadCount;
        private final String prefix;

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, "opt-"+prefix+"-thread-" + threadCount);
            threadCount++;
            return t;
        }
    }
}
