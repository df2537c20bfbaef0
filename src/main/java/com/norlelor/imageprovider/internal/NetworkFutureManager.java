package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageLog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkFutureManager {

    private static final String TAG = "ImageProvider/NFManager";

    private static final NetworkFutureManager instance = new NetworkFutureManager();

    /**
     * Keyed by AsyncHttpGet, so adding under an existing key replaces the earlier future. Add and
     * remove hold this object's lock.
     */
    private final Map<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>> futures
            = new HashMap<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>>(64);

    private ThreadPoolExecutor executor;
    /**
     * This override only logs, so a rejected task is dropped and nothing already queued is
     * evicted.
     */
    private ThreadPoolExecutor.DiscardOldestPolicy rejectedPolicy = new ThreadPoolExecutor.DiscardOldestPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            ImageLog.error(TAG, ">>>>> NetworkFutureManager rejectedExecution: r=" + r);
        }
    };
    private ThreadFactory threadFactory = new NamedThreadFactory(TAG);

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(1);
        private final String prefix;

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names are TAG plus a counter starting at 1, for example "ImageProvider/NFManager1".
            Thread t = new Thread(r, prefix + counter.getAndIncrement());
            // A new thread inherits daemon status and priority from its creator. Resetting both
            // keeps pool threads non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    public NetworkFutureManager() {
        // With zero core threads, tasks wait in the queue and a single thread runs them. A second
        // thread starts only when all 200 slots are full, and tasks beyond that are rejected. Idle
        // threads exit after 60 s.
        executor = new ThreadPoolExecutor(0, 2, 60, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(200),
                threadFactory,
                rejectedPolicy);
    }

    public static NetworkFutureManager getInstance() {
        return instance;
    }

    public synchronized void addFuture(AsyncHttpGet asyncHttpGet, ResultFuture<ByteArrayOutputStream> future) {
        if (ImageLog.debugEnabled) {
            ImageLog.info(TAG, "add: galaAsyncHttpGet=" + asyncHttpGet + " future=" + future);
        }

        // Null arguments are ignored, not stored.
        if (asyncHttpGet != null && future != null) {
            futures.put(asyncHttpGet, future);
        }
    }

    public synchronized void removeFuture(AsyncHttpGet asyncHttpGet) {
        if (ImageLog.debugEnabled) {
            ImageLog.info(TAG, "remove: galaAsyncHttpGet=" + asyncHttpGet);
        }

        if (asyncHttpGet != null) {
            futures.remove(asyncHttpGet);
        }
    }

    /**
     * Returns without waiting for cancellation. Cleared entries are no longer tracked, so a later
     * removeFuture for them finds nothing.
     */
    public void cancelAll() {
        long start = System.currentTimeMillis();
        Map<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>> backup = null;
        if (!futures.isEmpty()) {
            // Copy and clear under the lock so that cancelling runs outside it, and later adds
            // start from an empty map.
            synchronized (this) {
                if (!futures.isEmpty()) {
                    backup = new HashMap<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>>(futures.size());
                    backup.putAll(futures);
                    futures.clear();
                }
            }
        }
        long end = System.currentTimeMillis();
        if (ImageLog.debugEnabled) {
            ImageLog.info(TAG, "cancelAll: sync handle cost time " + (end - start) + " ms");
        }

        // the actual cancelling runs on the background executor
        if (backup != null && !backup.isEmpty()) {
            final Map<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>> finalBackup = backup;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    cancelFutures(finalBackup);
                }
            });
        }

        end = System.currentTimeMillis();
        if (ImageLog.debugEnabled) {
            ImageLog.info(TAG, "cancelAll: post runnable cost time " + (end - start) + " ms");
        }
    }

    private void cancelFutures(Map<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>> backup) {
        Set<Map.Entry<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>>> entrySet = backup.entrySet();
        if (entrySet == null || entrySet.size() <= 0) {
            return;
        }

        for (Map.Entry<AsyncHttpGet, ResultFuture<ByteArrayOutputStream>> entry : entrySet) {
            if (entry == null) {
                continue;
            }

            AsyncHttpGet key = entry.getKey();
            ResultFuture<ByteArrayOutputStream> value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }

            ImageRequest request = key.getImageRequest();
            if(request == null){
                continue;
            }

            // only requests that were stopped and marked to be killed get their network call cancelled
            if (request.getStopFlag() && request.getShouldBeKilled()) {
                    // Each cancel is caught on its own, so one failure does not stop the rest of
                    // the map.
                    try {
                        boolean result = value.cancel();
                        if (ImageLog.debugEnabled) {
                            ImageLog.info(TAG, ">>>>> NetworkFutureManager cancel network: result=" + result + " galaAsyncHttpGet=" + (key != null ? key.toString() : "null"));
                        }
                     } catch (Exception e) {
                        ImageLog.error(TAG, ">>>>> NetworkFutureManager cancel network: error  galaAsyncHttpGet=" + (key != null ? key.toString() : "null"), e);
                    }
            }
        }
    }
}
