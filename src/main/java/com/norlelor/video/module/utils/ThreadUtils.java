package com.norlelor.video.module.utils;

import android.support.annotation.Keep;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread utils<br>
 * 线程工具类
 */
@Keep
public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Used until setThreadPool is called; a null pool is ignored, so this is never null.
     */
    private static IThreadPool sThreadPool = new DefaultThreadPool();

    public static void setThreadPool(IThreadPool threadPool) {
        if (threadPool != null) {
            sThreadPool = threadPool;
        }
    }

    /**
     * executes a runnable immediately
     *
     * @param runnable runnable
     * @param token    token
     * @see #cancel(Object)
     * @see java.util.concurrent.Executor#execute(Runnable)
     */
    public static void execute(Runnable runnable, Object token) {
        sThreadPool.execute(runnable, token);
    }

    /**
     * executes a runnable with a delay
     *
     * @param delayMillis delay millis
     * @param command     command
     * @param token       token
     * @see #cancel(Object)
     */
    public static void execute(Runnable command, long delayMillis, Object token) {
        sThreadPool.execute(command, delayMillis, token);
    }

    /**
     * cancels all runnables submitted with the specified token
     *
     * @param token token
     */
    public static void cancel(Object token) {
        sThreadPool.cancel(token);
    }

    @Keep
    public interface IThreadPool {

        /**
         * The token groups tasks for cancel(); whether it is honoured depends on the
         * implementation.
         */
        boolean execute(Runnable runnable, Object token);

        boolean execute(Runnable runnable, long delayMillis, Object token);

        boolean cancel(Object token);

    }

    @Keep
    public static class DefaultThreadPool implements IThreadPool {

        /**
         * One core thread with an unbounded queue. Tasks run one at a time, and a long task delays
         * every later one, including scheduled ones.
         */
        private static final int CORE_POOL_SIZE = 1;

        private final AtomicInteger index = new AtomicInteger(1);
        private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered from 1, e.g. "DefaultThreadPool#1".
                return new Thread(runnable, "DefaultThreadPool#" + index.getAndIncrement());
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                LogUtils.w("DefaultThreadPool", "rejectedExecution");
            }
        });

        @Override
        public boolean execute(Runnable runnable, Object token) {
            mExecutor.execute(runnable);
            return true;
        }

        @Override
        public boolean execute(Runnable runnable, long delayMillis, Object token) {
            mExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            return true;
        }

        @Override
        public boolean cancel(Object token) {
            return false;
        }

    }
}
