/*
 * Two fixed-size executors built from NamedThreadFactory. The load pool's work queue is
 * mWaitingQueue.queue, so tasks not yet started can be found and pulled out by url or
 * ImageRequest. The decode pool has its own unbounded queue. cancelRequest and the WaitingQueue
 * methods reach only queued tasks, never one already running, and setThreadSize resizes the load
 * pool only.
 */
package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.BigStackThread;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The threads of the image loads: load tasks (disk read, then download) wait in mWaitingQueue
 * for mThreadPoolExecutor and are kept in mRunningQueue while they run; downloaded bytes are
 * decoded on the decode pool.
 */
public class BitmapThreadPool {
    private static final int DEFAULT_THREAD_SIZE = 3;
    private static final int DECODE_THREAD_SIZE = 2;

    protected final WaitingQueue mWaitingQueue = new WaitingQueue();
    protected final BitmapRunningQueue mRunningQueue = new BitmapRunningQueue();
    /**
     * Core equals maximum and the queue is unbounded, so the pool never grows beyond its core size
     * and never rejects; extra tasks wait in the queue.
     */
    protected final ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(DEFAULT_THREAD_SIZE, DEFAULT_THREAD_SIZE,
            30L, TimeUnit.SECONDS, mWaitingQueue.queue, new NamedThreadFactory("ImageProvider-load-"));
    protected final ThreadPoolExecutor mDecodeThreadPoolExecutor = new ThreadPoolExecutor(DECODE_THREAD_SIZE, DECODE_THREAD_SIZE,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("ImageProvider-decode-"));

    protected ThreadPoolExecutor getDecodeThreadPool() {
        return mDecodeThreadPoolExecutor;
    }

    /**
     * Drops the waiting load of request.
     */
    public void cancelRequest(ImageRequest request) {
        mWaitingQueue.remove(request);
    }

    public void setThreadSize(int size) {
        if (size > 0) {
            // The order keeps setMaximumPoolSize from throwing for a maximum below core: growing
            // raises the maximum first, and shrinking lowers core first. E.g. 3 to 5 sets max 5
            // then core 5, and 3 to 1 sets core 1 then max 1. A size of zero or less is ignored.
            if (size > mThreadPoolExecutor.getMaximumPoolSize()) {
                mThreadPoolExecutor.setMaximumPoolSize(size);
                mThreadPoolExecutor.setCorePoolSize(size);
            } else {
                mThreadPoolExecutor.setCorePoolSize(size);
                mThreadPoolExecutor.setMaximumPoolSize(size);
            }
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        /**
         * One counter per factory starting at 1, so threads are named "ImageProvider-load-1",
         * "ImageProvider-load-2" and so on.
         */
        private final AtomicInteger counter = new AtomicInteger(1);
        private final String prefix;

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new BigStackThread(r, prefix + counter.getAndIncrement());
        }
    }

    /**
     * The load tasks waiting for a thread.
     */
    protected static final class WaitingQueue {
        /**
         * LinkedBlockingQueue's weakly consistent iterator allows removal while the executor takes
         * tasks. A task taken in the meantime is simply missed.
         */
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

        /**
         * Drops the waiting tasks of url.
         */
        public boolean remove(String url) {
            boolean removed = false;
            for (Iterator<Runnable> it = queue.iterator(); it.hasNext(); ) {
                Runnable r = it.next();
                // Every matching BitmapHttpTask is removed, not just the first, and other
                // Runnables are kept.
                if (r instanceof BitmapHttpTask && ((BitmapHttpTask) r).isEquals(url)) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        }

        /**
         * Drops the waiting tasks of request.
         */
        public boolean remove(ImageRequest request) {
            boolean removed = false;
            for (Iterator<Runnable> it = queue.iterator(); it.hasNext(); ) {
                Runnable r = it.next();
                if (r instanceof BitmapHttpTask && ((BitmapHttpTask) r).isEquals(request)) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        }

        /**
         * Drops the waiting tasks that may be killed. True when none is left, so the running ones
         * may be stopped too.
         */
        public boolean clear() {
            boolean allCleared = true;
            for (Iterator<Runnable> it = queue.iterator(); it.hasNext(); ) {
                // Runnables that are not a BitmapHttpTask are removed too, and any one kept task
                // makes the result false. E.g. [killable task, unkillable task, other Runnable]
                // leaves only the unkillable one and returns false. An empty queue returns true.
                Runnable r = it.next();
                if (r instanceof BitmapHttpTask && !((BitmapHttpTask) r).mImageRequest.getShouldBeKilled()) {
                    allCleared = false;
                } else {
                    it.remove();
                }
            }
            return allCleared;
        }
    }
}
