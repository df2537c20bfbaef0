package com.norlelor.video.plugincenter.download.downloader;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载分发类, 负责将下载任务放到线程池的一个线程中执行下载
 */
 class DownloadDispatcher {
    public static final String TAG = "DownloadDispatcher";
    /**
     * Idle threads above the core size end after 5 seconds.
     */
    private static final int KEEP_ALIVE_SECONDS = 5;
    private final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "DownloadDispatcher #" + mCount.getAndIncrement());
            return thread;
        }
    };

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 CPUs give max(2, 6) = 6 core threads and a maximum of 13; 1 CPU gives 2 and
     * 5.
     */
    private static int CORE_POOL_SIZE = Math.max(2, (CPU_COUNT - 1) * 2);
    /**
     * With the unbounded LinkedBlockingQueue used by the pool, the executor never starts threads
     * beyond the core size.
     */
    private static int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;

    /**
     * Takes effect only if called before getInstance first creates the dispatcher, because the
     * pool reads these values when it is built. Non-positive sizes are ignored; 3 gives core 3 and
     * maximum 7.
     */
    static void setPoolSize(int poolSize) {
        if (poolSize > 0) {
            CORE_POOL_SIZE = poolSize;
            MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;
        }
    }

    /**
     * 线程池
     */
    private final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), sThreadFactory);


    private DownloadDispatcher() {
    }

    public static DownloadDispatcher getInstance() {
        // The holder class creates the instance on first use, without explicit locking.
        return SingleHoler.sInstance;
    }

    private static class SingleHoler {
        private static final DownloadDispatcher sInstance = new DownloadDispatcher();
    }

    /**
     * 将IDownloadTask 下载任务执行线程池中
     */
    public void addTask(IDownloadTask task) {
        PluginDebugLog.runtimeLog(TAG, "add task: " + task.toString());
        THREAD_POOL_EXECUTOR.execute(task);
    }


    /**
     * 尝试删除pending中的任务, 如果已经在执行了，立即返回,false
     *
     * @return true 提交的任务删除成功, false 提交的任务删除失败, 可能已经执行了
     */
    public boolean removePendingTask(IDownloadTask task) {
        PluginDebugLog.runtimeLog(TAG, "remove task: " + task.toString());
        // ThreadPoolExecutor.remove succeeds only for a task still in the queue.
        return THREAD_POOL_EXECUTOR.remove(task);
    }
}
